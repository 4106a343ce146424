/*
 * Holds the immutable state of a feature-request board screen: loaded requests and bug reports,
 * vote budget and remaining votes, the sort, scope, status-filter and tab choices, and the
 * create-dialog form fields. Two computed properties rebuild views from requests on every access.
 * shippedRequests gives shipped items newest first, and boardSections groups the remaining
 * non-terminal items. Neither property reads bugReports.
 */
package ui.featureRequest.list

import data.network.dto.FeatureRequestDto
import data.network.dto.FeatureSearchItem

// Display order for the actionable board sections.
val BOARD_SECTION_ORDER = listOf("in_progress", "approved", "open")

/**
 * Items with these statuses never appear in boardSections; of them, only "shipped" items get their
 * own list.
 */
val TERMINAL_FEATURE_STATUSES = setOf("shipped", "rejected", "duplicate")

data class FeatureRequestListUiState(
    val isLoading: Boolean = false,
    val requests: List<FeatureRequestDto> = emptyList(),
    // Bug reports, kept apart from the feature requests.
    val bugReports: List<FeatureRequestDto> = emptyList(),
    val voteBudget: Int = 10,
    val remainingVotes: Int = 10,
    val sort: FeatureSort = FeatureSort.Top,
    val scope: FeatureScope = FeatureScope.All,
    val statusFilter: FeatureStatusFilter = FeatureStatusFilter.All,
    val tab: FeatureBoardTab = FeatureBoardTab.Board,
    val votingId: Int? = null,
    val showCreateDialog: Boolean = false,
    val createTitle: String = "",
    val createTitleError: String = "",
    val createDescription: String = "",
    val createDescriptionError: String = "",
    val createSimilar: List<FeatureSearchItem> = emptyList(),
    val createType: FeatureRequestType = FeatureRequestType.Feature,
    val isSaving: Boolean = false,
) {
    // Shipped items, newest first.
    val shippedRequests: List<FeatureRequestDto>
        get() = requests
            .filter { it.status == "shipped" }
            .sortedByDescending { it.createdAt }

    // Non-terminal items grouped by status in BOARD_SECTION_ORDER; unknown statuses go
    // under "open", and empty sections are left out.
    val boardSections: List<Pair<String, List<FeatureRequestDto>>>
        get() {
            val actionable = requests.filter { it.status !in TERMINAL_FEATURE_STATUSES }
            return BOARD_SECTION_ORDER.mapNotNull { status ->
                val items = actionable.filter {
                    // For statuses "approved", "triage" and "shipped", "triage" is neither
                    // terminal nor in the order, so it falls under "open", giving [approved,
                    // open].
                    it.status == status || (status == "open" && it.status !in BOARD_SECTION_ORDER)
                }
                // If every request is terminal, the result is an empty list.
                if (items.isEmpty()) null else status to items
            }
        }
}
