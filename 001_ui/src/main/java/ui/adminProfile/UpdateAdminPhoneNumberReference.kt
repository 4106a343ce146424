/*
 * Wraps a receiver as a (String) -> Unit that passes each phone string unchanged to
 * updateAdminPhoneNumber on the receiver.
 */
package ui.adminProfile

/**
 * The arity 1 matches the single String parameter named in the signature string.
 */
private class UpdateAdminPhoneNumberReference(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, EditAdminProfileInterActor::class.java, "updateAdminPhoneNumber", "updateAdminPhoneNumber(Ljava/lang/String;)V", 0),
    kotlin.jvm.functions.Function1<String, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: String) = (receiver as EditAdminProfileInterActor).updateAdminPhoneNumber(p1)
}
