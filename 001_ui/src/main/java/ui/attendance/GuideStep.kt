package ui.attendance

import org.jetbrains.compose.resources.StringResource

/**
 * Private, so only this file can build steps pairing one corner with one caption.
 */
private data class GuideStep(val corner: Corner, val caption: StringResource)
