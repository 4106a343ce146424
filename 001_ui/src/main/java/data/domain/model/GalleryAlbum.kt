/*
 * Immutable album record whose description and cover image id may be null; equality compares all
 * seven fields.
 */
package data.domain.model

import kotlinx.datetime.LocalDate

data class GalleryAlbum(
    val albumId: Int,
    val adminId: Int,
    val title: String,
    val description: String?,
    val date: LocalDate,
    val coverImageId: String?,
    val lastModified: Long
)
