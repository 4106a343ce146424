package repository

import io.ktor.client.content.ProgressListener

/**
 * Reports upload progress to [callback] as the fraction of bytes sent;
 * nothing is reported while the content length is unknown or zero.
 */
internal class UploadProgressListener(
    private val callback : (Float) -> Unit
) : ProgressListener {
    override suspend fun onProgress(bytesSent: Long, contentLength: Long?) {
        if (contentLength != null && contentLength > 0) {
            // For example, 512 of 2048 bytes sent reports 0.25.
            callback(bytesSent.toFloat() / contentLength.toFloat())
        }
    }
}
