package ui.common

/** A line of a card's breakdown: a title with optional detail and value. */
data class CardBreakdownLine(
    val title: String,
    val detail: String? = null,
    val value: String? = null,
)
