/*
 * Wraps a receiver as a (String) -> Unit that forwards each name string to updateAdminName on the
 * receiver.
 */
package ui.adminProfile

private class UpdateAdminNameReference(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, EditAdminProfileInterActor::class.java, "updateAdminName", "updateAdminName(Ljava/lang/String;)V", 0),
    kotlin.jvm.functions.Function1<String, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: String) = (receiver as EditAdminProfileInterActor).updateAdminName(p1)
}
