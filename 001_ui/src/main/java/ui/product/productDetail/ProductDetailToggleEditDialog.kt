/*
 * Lets the edit dialog toggle be passed wherever a no-argument function is expected.
 */
package ui.product.productDetail

internal class ProductDetailToggleEditDialog(
    private val receiver: ProductDetailInterActor
) : () -> Unit {
    override fun invoke() {
        receiver.toggleEditDialog()
    }
}
