/*
 * Turns each upload emission for one attachment into an AttachmentUploadState and writes it into
 * that attachment's entry, handing the callback and shared working list to updateAttachments.
 */
package filePicker

import androidx.compose.runtime.MutableState

import data.network.DataState

import kotlinx.coroutines.flow.FlowCollector

import repository.FileUploadResponse

class AttachmentUploadCollector(
    private val attachment: AttachmentItem,
    private val onAttachmentsChanged: (List<AttachmentItem>) -> Unit,
    private val working: MutableState<List<AttachmentItem>>,
) : FlowCollector<DataState<FileUploadResponse>> {
    override suspend fun emit(value: DataState<FileUploadResponse>) {
        // Data takes priority over message, so an emission with both becomes Uploaded and one with
        // neither counts as Uploading.
        val newState = when {
            value.data != null -> AttachmentUploadState.Uploaded(fileId = value.data.fileId)
            value.message != null -> AttachmentUploadState.Failed(error = value.message)
            else -> AttachmentUploadState.Uploading
        }

        updateAttachments(onAttachmentsChanged, working) { attachments ->
            attachments.map {
                // Only the entry with a matching id changes; fileId is replaced only on Uploaded,
                // so Failed keeps any earlier id.
                if (it.id == attachment.id) it.copy(
                    uploadState = newState,
                    fileId = if (newState is AttachmentUploadState.Uploaded) newState.fileId else it.fileId
                ) else it
            }
        }
    }

}
