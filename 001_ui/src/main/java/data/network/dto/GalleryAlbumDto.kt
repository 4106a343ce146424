package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A gallery album as the server sends and takes it. The album id travels as "albumId" and the
 * creation date ("yyyy-MM-dd") as "date".
 */
@Serializable
data class GalleryAlbumDto(
    @SerialName("albumId")
    val id: Int,
    @SerialName("adminId")
    val adminId: Int,
    @SerialName("title")
    val title: String,
    @SerialName("description")
    val description: String? = null,
    @SerialName("date")
    val creatingDate: String,
    @SerialName("coverImageId")
    val coverImageId: String? = null,
    @SerialName("lastModified")
    val lastModified: Long
) {
    val albumId: Int get() = id
    val date: String get() = creatingDate
}
