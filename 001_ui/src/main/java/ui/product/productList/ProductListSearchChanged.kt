/*
 * Adapts a receiver into a one-argument function that passes each query string on to
 * onSearchChanged.
 */
package ui.product.productList

import kotlin.jvm.internal.FunctionReferenceImpl

class ProductListSearchChanged(
    receiver: Any
) : FunctionReferenceImpl(
    1,
    receiver,
    ProductListInterActor::class.java,
    "onSearchChanged",
    "onSearchChanged(Ljava/lang/String;)V",
    0
), kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    fun invokeSearchChanged(query: String) {
        (this.receiver as ProductListInterActor).onSearchChanged(query)
    }
    /**
     * The arity of 1 given to the superclass matches this single query parameter.
     */
    override fun invoke(query: String) = invokeSearchChanged(query)
}
