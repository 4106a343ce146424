package utils

/**
 * Platform abstraction for downloading an attachment to the device.
 */
interface AttachmentDownloader {
    /**
     * Fetch the attachment identified by [fileId] and save it as [fileName].
     * Reports byte progress in 0f..1f via [onProgress].
     */
    suspend fun download(
        fileId: String,
        fileName: String,
        onProgress: (Float) -> Unit,
    ): Result<Unit>

    /**
     * Download from an arbitrary [url], saving the bytes under the stable [localKey] as [fileName].
     */
    suspend fun downloadFromUrl(
        url: String,
        localKey: String,
        fileName: String,
        onProgress: (Float) -> Unit,
    ): Result<Unit>

    /** True when this exact attachment is already downloaded and can be opened with no network. */
    fun isDownloaded(fileId: String, fileName: String): Boolean
}
