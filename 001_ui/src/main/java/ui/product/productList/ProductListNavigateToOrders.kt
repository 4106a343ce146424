/*
 * Adapts a receiver into a no-argument function that calls navigateToOrders on it.
 */
package ui.product.productList

import kotlin.jvm.internal.FunctionReferenceImpl

class ProductListNavigateToOrders(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    ProductListInterActor::class.java,
    "navigateToOrders",
    "navigateToOrders()V",
    0
), kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * The cast fails if the receiver is not a ProductListInterActor.
     */
    fun invokeNavigateToOrders() {
        (this.receiver as ProductListInterActor).navigateToOrders()
    }
    override fun invoke() = invokeNavigateToOrders()
}
