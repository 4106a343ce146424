package utils.documentHelper

/**
 * The colour palette for an ID card.
 */
internal data class CardTheme(
    val pageBackground: String,
    val headerBackground: String,
    val accent: String,
    val nameColor: String,
    val roleColor: String,
    val labelColor: String,
    val valueColor: String,
    val rowBackground: String,
    val footerBackground: String,
    val footerText: String,
)
