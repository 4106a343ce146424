/*
 * Wraps a receiver as a no-argument function that calls backPress on it.
 */
package ui.product.productList

import kotlin.jvm.internal.FunctionReferenceImpl

class ProductListBackPress(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    ProductListInterActor::class.java,
    "backPress",
    "backPress()V",
    0
), kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * Throws ClassCastException if the receiver is not a ProductListInterActor.
     */
    fun invokeBackPress() {
        (this.receiver as ProductListInterActor).backPress()
    }
    override fun invoke() = invokeBackPress()
}
