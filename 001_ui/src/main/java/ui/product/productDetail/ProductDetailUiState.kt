/*
 * Immutable snapshot of the product detail screen, whose defaults describe the first load with no
 * product, no error and empty edit fields.
 */
package ui.product.productDetail

import data.domain.model.Product

/**
 * Price and stock are kept as raw strings, just as the form passes them in.
 */
data class ProductDetailUiState(
    val isLoading: Boolean = true,
    val product: Product? = null,
    val error: String? = null,
    val isUploading: Boolean = false,
    val showEditDialog: Boolean = false,
    val editName: String = "",
    val editNameError: String = "",
    val editDesc: String = "",
    val editPrice: String = "",
    val editPriceError: String = "",
    val editStock: String = "",
    val editStockError: String = "",
    val editCategory: String = "",
    val isUpdating: Boolean = false
)
