/*
 * Wraps the order list receiver's backPress call as a no-argument function value.
 */
package ui.product.orderList

internal class ProductOrderListBackPress(
    private val receiver: OrderListInterActor
) : () -> Unit {
    override fun invoke() {
        receiver.backPress()
    }
}
