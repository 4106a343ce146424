/*
 * Room entity storing one gallery album per row of the GalleryAlbum table.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

@Entity(tableName = "GalleryAlbum")
data class GalleryAlbumEntity(
    @PrimaryKey(autoGenerate = false)
    var albumId: Int,
    var adminId: Int,
    var title: String,
    var description: String?,
    var date: LocalDate,
    var coverImageId: String?,
    var lastModified: Long
)
