/*
 * Immutable image record linked to an album through albumId; caption is its only field that may be
 * null.
 */
package data.domain.model

import kotlinx.datetime.LocalDate

data class GalleryImage(
    val imageId: Int,
    val adminId: Int,
    val albumId: Int,
    val fileId: String,
    val caption: String?,
    val uploadDate: LocalDate,
    val lastModified: Long
)
