/*
 * Holds one gallery image record for kotlinx.serialization, with each property mapped to the JSON
 * key of the same name.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only caption has a default, so a missing caption key decodes as null, while any other missing
 * key fails decoding.
 */
@Serializable
data class GalleryImageDto(
    @SerialName("imageId")
    val imageId: Int,
    @SerialName("adminId")
    val adminId: Int,
    @SerialName("albumId")
    val albumId: Int,
    @SerialName("fileId")
    val fileId: String,
    @SerialName("caption")
    val caption: String? = null,
    @SerialName("uploadDate")
    val uploadDate: String,
    @SerialName("lastModified")
    val lastModified: Long
)
