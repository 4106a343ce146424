/*
 * Immutable snapshot of the store screen's state: the product catalog, the user's orders, and the
 * order dialog's progress.
 */
package ui.studentApp.store

import data.domain.model.Product
import data.domain.model.ProductOrder

/**
 * Starts in a loading state with empty lists; orderQuantity is kept as raw text, starting at "1".
 */
data class StudentStoreUiState(
    val isLoading: Boolean = true,
    val products: List<Product> = emptyList(),
    val myOrders: List<ProductOrder> = emptyList(),
    val productNameMap: Map<Int, String> = emptyMap(),
    val orderDialogProduct: Product? = null,
    val orderQuantity: String = "1",
    val isPlacingOrder: Boolean = false
)
