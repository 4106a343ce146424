/*
 * Wraps a receiver as a (String) -> Unit whose invoke hands each string to
 * updateAdminInstituteName on the receiver.
 */
package ui.adminProfile

/**
 * The name and signature strings must match the interface method they describe.
 */
private class UpdateInstituteNameReference(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, EditAdminProfileInterActor::class.java, "updateAdminInstituteName", "updateAdminInstituteName(Ljava/lang/String;)V", 0),
    kotlin.jvm.functions.Function1<String, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: String) = (receiver as EditAdminProfileInterActor).updateAdminInstituteName(p1)
}
