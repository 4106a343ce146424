package ui.insights

/**
 * Data class equality compares all four fields, including every entry in people.
 */
data class AttentionItem(
    val level: AttentionLevel,
    val title: String,
    val detail: String,
    /** People this item concerns; empty by default. */
    val people: List<NamedValue> = emptyList(),
)
