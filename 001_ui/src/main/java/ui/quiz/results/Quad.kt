package ui.quiz.results

import ui.common.DialogType

/** Dialog content (type, title, body, button text) for a [DialogType]. */
private data class Quad(val type: DialogType, val title: String, val body: String, val button: String)
