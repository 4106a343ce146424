/*
 * Immutable state for the batches screen; defaults give a loading, empty Running view with no
 * query and with time sorting, fees and creation all off.
 */
package ui.batch

import data.domain.useCaseModel.BatchListItem
import ui.attendance.tab.BatchDay

data class BatchesUiState(
    val batches: List<BatchDay> = emptyList(),
    val closed: List<BatchListItem> = emptyList(),
    val owes: Map<Int, Double> = emptyMap(),
    val query: String = "",
    val view: BatchView = BatchView.Running,
    val sortByTime: Boolean = false,
    val showFees: Boolean = false,
    val canCreate: Boolean = false,
    val isLoading: Boolean = true,
)
