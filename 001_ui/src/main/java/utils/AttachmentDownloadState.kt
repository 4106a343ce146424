package utils

/**
 * UI state for an attachment's download lifecycle.
 */
sealed class AttachmentDownloadState {
    /** Not downloaded yet. */
    data object Idle : AttachmentDownloadState()

    /** Download in progress. [progress] is the fraction downloaded so far. */
    data class Downloading(val progress: Float) : AttachmentDownloadState()

    /** Download finished. */
    data object Done : AttachmentDownloadState()

    /** Download failed with [message]. */
    data class Failed(val message: String) : AttachmentDownloadState()
}
