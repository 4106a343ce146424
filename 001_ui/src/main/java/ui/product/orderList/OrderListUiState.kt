package ui.product.orderList

import data.domain.model.ProductOrder

/**
 * isLoading starts true, so the first state shows loading rather than an empty order list. Each
 * dialog pairs a visibility flag with the order id it targets.
 */
data class OrderListUiState(
    val isLoading: Boolean = true,
    val orders: List<ProductOrder> = emptyList(),
    val productNameMap: Map<Int, String> = emptyMap(), // productId -> product name
    val studentNameMap: Map<Int, String> = emptyMap(), // userId -> student name
    val error: String? = null,
    val showStatusDialog: Boolean = false,
    val selectedOrderId: Int? = null,
    val newStatus: String = "",
    val isUpdatingStatus: Boolean = false,
    val showDeleteDialog: Boolean = false,
    val deleteOrderId: Int? = null,
    val isDeleting: Boolean = false,
    // The order the owner may record as income. Non-null while
    // the "Record income?" prompt is open.
    val recordIncomeFor: ProductOrder? = null,
    val isRecordingIncome: Boolean = false
)
