/*
 * Wraps a receiver as a (String) -> Unit that hands each string it receives to the receiver's
 * updateAdminAddress method.
 */
package ui.adminProfile

private class UpdateAdminAddressReference(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, EditAdminProfileInterActor::class.java, "updateAdminAddress", "updateAdminAddress(Ljava/lang/String;)V", 0),
    kotlin.jvm.functions.Function1<String, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: String) = (receiver as EditAdminProfileInterActor).updateAdminAddress(p1)
}
