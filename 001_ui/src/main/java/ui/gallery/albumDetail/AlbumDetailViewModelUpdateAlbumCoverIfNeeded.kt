/*
 * Gives an album a default cover by upserting it with fileId, but only when the album is non-null
 * and has no cover yet.
 */
package ui.gallery.albumDetail

import data.domain.model.GalleryAlbum

suspend fun AlbumDetailViewModel.updateAlbumCoverIfNeeded(album: GalleryAlbum?, fileId: String) {
    if (album == null) return
    // Blank and empty cover ids count as missing.
    if (!album.coverFileId.isNullOrBlank()) return

    // The result of the update is ignored.
    galleryRepository.upsertAlbum(
        adminId = album.adminId,
        albumId = album.albumId,
        title = album.title,
        description = album.description,
        coverFileId = fileId
    ).collect {}
}
