/*
 * This holds the fee-payment screen's state, including which fee relation is being processed and
 * the fee bearer type.
 */
package ui.studentApp.onlinePayment

import data.domain.model.DueItemDataForQuery

data class StudentPayFeesUiState(
    val isLoading: Boolean = false,
    val dueFees: List<DueItemDataForQuery> = emptyList(),
    val processingFeeRelationId: Int? = null,
    val feeBearerType: String = "admin",
)
