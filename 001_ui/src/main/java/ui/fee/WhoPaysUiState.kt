package ui.fee

/**
 * UI state for the "Who Pays" board.
 *
 * @property rows Rows the user can see.
 * @property allRows Unfiltered base set.
 * @property query Current text filter.
 * @property canCollect Whether the current user can collect payments.
 * @property isLoading True while the data is still loading.
 */
data class WhoPaysUiState(
    val rows: List<WhoPaysRow> = emptyList(),
    val allRows: List<WhoPaysRow> = emptyList(),
    val query: String = "",
    val canCollect: Boolean = true,
    val isLoading: Boolean = true
)
