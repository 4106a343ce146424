/*
 * Turns the detail receiver's backPress into a no-argument callable.
 */
package ui.product.productDetail

internal class ProductDetailBackPress(
    private val receiver: ProductDetailInterActor
) : () -> Unit {
    override fun invoke() {
        receiver.backPress()
    }
}
