/*
 * Models one picked attachment, its bytes, upload state and server file id; the factory rebuilds
 * an already uploaded file from AttachmentFileInfo as Uploaded.
 */
package filePicker

import data.domain.model.AttachmentFileInfo

data class AttachmentItem(
    val id: String,
    val fileName: String,
    val originalFileName: String = "",
    val mimeType: String = "",
    val bytes: ByteArray = byteArrayOf(),
    val sizeBytes: Long = 0,
    val uploadState: AttachmentUploadState = AttachmentUploadState.Pending,
    val fileId: String? = null,
) {
    companion object {
        fun fromAttachmentFileInfo(fileInfo: AttachmentFileInfo): AttachmentItem {
            return AttachmentItem(
                id = "existing_${fileInfo.id}",
                fileName = fileInfo.name,
                uploadState = AttachmentUploadState.Uploaded(fileId = fileInfo.id),
                fileId = fileInfo.id,
            )
        }
    }
}
