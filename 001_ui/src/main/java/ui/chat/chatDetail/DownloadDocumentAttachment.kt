/*
 * Runs one attachment download, mirroring progress into downloadState; on success marks
 * isDownloaded, sets Done and opens the file; on failure stores the exception message, or
 * downloadFailedMsg when it has none.
 */
package ui.chat.chatDetail

import androidx.compose.runtime.MutableState
import utils.AttachmentDownloadState
import utils.AttachmentDownloader
import utils.openLocalAttachment

/** Скачивает вложение и открывает его; прогресс и ошибку пишет в [downloadState]. */
internal suspend fun downloadDocumentAttachment(
    downloader: AttachmentDownloader,
    fileId: String,
    name: String,
    downloadState: MutableState<AttachmentDownloadState>,
    isDownloaded: MutableState<Boolean>,
    downloadFailedMsg: String,
) {
    // Each progress callback overwrites the state, so only the latest value is kept.
    downloader.download(fileId, name) { progress ->
        downloadState.value = AttachmentDownloadState.Downloading(progress)
    }
        .onSuccess {
            isDownloaded.value = true
            downloadState.value = AttachmentDownloadState.Done
            openLocalAttachment(fileId, name)
        }
        .onFailure { e ->
            downloadState.value = AttachmentDownloadState.Failed(e.message ?: downloadFailedMsg)
        }
}
