/*
 * Pairs a parsed pasted question with an include flag that defaults to true.
 */
package ui.quiz.editor

import ui.quiz.common.QuizPasteParser

data class PasteRow(val parsed: QuizPasteParser.Parsed, val include: Boolean = true)
