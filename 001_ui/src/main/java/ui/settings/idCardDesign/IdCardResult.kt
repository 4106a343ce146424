package ui.settings.idCardDesign

/**
 * Outcome of one run: how many cards succeeded and how many failed.
 */
data class IdCardResult(val done: Int, val failed: Int)
