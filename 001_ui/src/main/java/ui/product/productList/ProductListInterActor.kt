/*
 * Declares the product list screen's actions: navigation, search, and the create and delete dialog
 * flows.
 */
package ui.product.productList

interface ProductListInterActor {
    fun backPress()
    fun navigateToProduct(productId: Int)
    fun navigateToOrders()
    fun onSearchChanged(query: String)
    // Create dialog
    fun toggleCreateDialog()
    /**
     * Takes every form field as a raw string, price and stock included.
     */
    fun updateCreateForm(name: String, desc: String, price: String, stock: String, category: String)
    fun setCreateImage(byteArray: ByteArray)
    fun createProduct()
    // Delete
    fun toggleDeleteDialog(productId: Int?)
    fun deleteProduct()
}
