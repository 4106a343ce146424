/*
 * Wraps a receiver as a () -> Unit that calls its backPress method each time it is invoked.
 */
package ui.adminProfile

private class BackPressReference(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, EditAdminProfileInterActor::class.java, "backPress", "backPress()V", 0),
    kotlin.jvm.functions.Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = (receiver as EditAdminProfileInterActor).backPress()
}
