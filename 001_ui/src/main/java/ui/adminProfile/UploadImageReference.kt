/*
 * Wraps a receiver as a (ByteArray) -> Unit that passes each byte array to uploadImage; the [B in
 * the signature string denotes a byte array.
 */
package ui.adminProfile

private class UploadImageReference(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, EditAdminProfileInterActor::class.java, "uploadImage", "uploadImage([B)V", 0),
    kotlin.jvm.functions.Function1<ByteArray, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: ByteArray) = (receiver as EditAdminProfileInterActor).uploadImage(p1)
}
