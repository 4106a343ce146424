/*
 * Holds the entries the More screen lists; empty by default.
 */
package ui.more

data class MoreUiState(
    val entries: List<MoreEntry> = emptyList(),
)
