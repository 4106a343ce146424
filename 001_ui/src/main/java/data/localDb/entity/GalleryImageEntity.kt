/*
 * Room entity storing one gallery image per row of the GalleryImage table, tied to its album
 * through albumId.
 */
package data.localDb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

/**
 * The albumId index speeds lookups of an album's images; no foreign key is declared, so Room does
 * not check that the album exists.
 */
@Entity(
    tableName = "GalleryImage",

    indices = [Index(value = ["albumId"])]
)
data class GalleryImageEntity(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "imageId")
    var imageId: Int,
    @ColumnInfo(name = "adminId")
    var adminId: Int,
    @ColumnInfo(name = "albumId")
    var albumId: Int,
    @ColumnInfo(name = "fileId")
    var fileId: String,
    @ColumnInfo(name = "caption")
    var caption: String?,
    @ColumnInfo(name = "uploadDate")
    var uploadDate: LocalDate,
    @ColumnInfo(name = "lastModified")
    var lastModified: Long
)
