/*
 * Passes picked image bytes to uploadPhoto; this wrapper neither copies nor inspects them.
 */
package ui.staff.add

class UploadPhotoAction(
    private val receiver: AddStaffInterActor
) : (ByteArray) -> Unit {
    override fun invoke(bytes: ByteArray) = receiver.uploadPhoto(bytes)
}
