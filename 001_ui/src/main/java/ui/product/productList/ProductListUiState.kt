/*
 * Holds the product list screen state, keeping the create and delete dialogs' fields alongside the
 * full product list.
 */
package ui.product.productList

import data.domain.model.Product

data class ProductListUiState(
    val isLoading: Boolean = true,
    val allProducts: List<Product> = emptyList(),
    val searchQuery: String = "",
    val error: String? = null,
    // Create dialog
    val showCreateDialog: Boolean = false,
    val createName: String = "",
    val createNameError: String = "",
    val createDesc: String = "",
    val createPrice: String = "",
    val createPriceError: String = "",
    val createStock: String = "",
    val createStockError: String = "",
    val createCategory: String = "",
    val createImageUrl: String? = null,
    val isUploadingCreateImage: Boolean = false,
    val isCreating: Boolean = false,
    // Delete dialog
    val showDeleteDialog: Boolean = false,
    val deleteProductId: Int? = null,
    val isDeleting: Boolean = false
) {
    /**
     * Recomputed on every read: a blank query returns allProducts unchanged, otherwise only items
     * whose name or category contains the query, ignoring case; for example query "sho" keeps a
     * product in category "Shoes".
     */
    val products: List<Product>
        get() = if (searchQuery.isBlank()) allProducts
        else allProducts.filter {
            it.name.contains(searchQuery, ignoreCase = true) ||
            it.category.contains(searchQuery, ignoreCase = true)
        }
}
