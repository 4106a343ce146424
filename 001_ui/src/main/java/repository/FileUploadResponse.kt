/*
 * Serializable result of a file upload: id, URL, original name, MIME type, optional thumbnail.
 */
package repository

import kotlinx.serialization.Serializable

@Serializable
data class FileUploadResponse(
    val fileId: String,
    val url: String,
    val originalName: String,
    val mimeType: String,
    val thumbFileId: String? = null,
    val thumbUrl: String? = null
)
