/*
 * Upload lifecycle of one attachment; Uploaded carries the file id, Failed the error text.
 */
package filePicker

sealed class AttachmentUploadState {
    data object Pending : AttachmentUploadState()
    data object Uploading : AttachmentUploadState()
    data class Uploaded(val fileId: String) : AttachmentUploadState()
    data class Failed(val error: String) : AttachmentUploadState()
}
