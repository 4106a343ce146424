/*
 * Adapts a receiver into a no-argument function that calls toggleCreateDialog on it.
 */
package ui.product.productList

import kotlin.jvm.internal.FunctionReferenceImpl

class ProductListToggleCreateDialog(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    ProductListInterActor::class.java,
    "toggleCreateDialog",
    "toggleCreateDialog()V",
    0
), kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * The stored receiver is cast on each call, so a wrong type fails only when invoked.
     */
    fun invokeToggleCreateDialog() {
        (this.receiver as ProductListInterActor).toggleCreateDialog()
    }
    override fun invoke() = invokeToggleCreateDialog()
}
