/*
 * Immutable insights screen state that starts out loading, on the Overview tab, with no data,
 * error or expanded attention cards.
 */
package ui.insights

import data.network.dto.BenchmarksDto

internal data class InsightsUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val insights: InstituteInsights? = null,
    val benchmarks: BenchmarksDto? = null,
    val tab: InsightsTab = InsightsTab.Overview,
    /** Attention cards that are currently expanded. */
    val expandedAttention: Set<Int> = emptySet(),
    val appUse: AppUse? = null,
)
