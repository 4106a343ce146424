/*
 * Contract for gallery data that streams albums and images as flows, all images or one album's.
 * Album and image upserts and deletes each return a flow of DataState carrying UpsertData.
 */
package repository

import data.domain.model.GalleryAlbum
import data.domain.model.GalleryImage
import data.network.DataState
import data.network.UpsertData
import kotlinx.coroutines.flow.Flow

interface GalleryRepository {
    fun collectAllAlbums(): Flow<List<GalleryAlbum>>
    fun collectAllImages(): Flow<List<GalleryImage>>
    fun collectImagesForAlbum(albumId: Int): Flow<List<GalleryImage>>
    fun upsertAlbum(
        adminId: Int,
        albumId: Int,
        title: String,
        description: String?,
        coverImageId: String?
    ): Flow<DataState<UpsertData>>
    /**
     * The image is tied to its album by the Int albumId and to stored content by the String
     * fileId.
     */
    fun upsertImage(
        adminId: Int,
        albumId: Int,
        fileId: String,
        caption: String?
    ): Flow<DataState<UpsertData>>
    fun deleteAlbum(albumId: Int): Flow<DataState<UpsertData>>
    fun deleteImage(imageId: Int): Flow<DataState<UpsertData>>
}
