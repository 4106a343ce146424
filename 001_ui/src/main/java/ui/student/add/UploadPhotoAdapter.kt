/*
 * Wraps the receiver's uploadPhoto as a (ByteArray) -> Unit, passing the bytes on unchanged.
 */
package ui.student.add

class UploadPhotoAdapter(private val receiver: AddStudentInterActor) : (ByteArray) -> Unit {
    override fun invoke(bytes: ByteArray) = receiver.uploadPhoto(bytes)
}
