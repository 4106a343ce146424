/*
 * Product detail actions: going back, image upload, edit dialog toggling, form field updates and
 * saving.
 */
package ui.product.productDetail

interface ProductDetailInterActor {
    fun backPress()
    fun uploadImage(byteArray: ByteArray)
    fun toggleEditDialog()
    fun updateEditForm(name: String, desc: String, price: String, stock: String, category: String)
    fun saveProduct()
}
