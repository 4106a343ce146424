/*
 * Checks the board's grouping on a plain FeatureRequestListUiState, with no view model or network
 * involved.
 */
package ui.featureRequest

import data.network.dto.FeatureRequestDto
import kotlin.test.Test
import kotlin.test.assertEquals
import ui.featureRequest.list.FeatureRequestListUiState

class FeatureBoardTest {
    @Test
    fun boardGroupsOpenWorkBySectionAndKeepsShippedApartNewestFirst() {
        fun req(id: Int, status: String, at: Long = 0) = FeatureRequestDto(featureRequestId = id, status = status, createdAt = at)
        val state = FeatureRequestListUiState(
            requests = listOf(req(1, "open"), req(2, "triaged"), req(3, "in_progress"), req(4, "shipped", 5), req(5, "rejected"), req(6, "shipped", 9)),
        )
        // in_progress comes first, triaged is grouped with open, and rejected request 5 appears in
        // neither list.
        assertEquals(
            listOf("in_progress" to listOf(3), "open" to listOf(1, 2)),
            state.boardSections.map { (s, items) -> s to items.map { it.featureRequestId } },
        )
        // Shipped requests are ordered by createdAt, 9 before 5.
        assertEquals(listOf(6, 4), state.shippedRequests.map { it.featureRequestId })
    }
}
