package ui.gallery.albumDetail

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import repository.GalleryRepository
import repository.NetworkRepository
import utils.BaseViewModel
import utils.SharePref
import utils.getParamExtractor

class AlbumDetailViewModel(
    bundle: SavedState?,
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val galleryRepository: GalleryRepository,
    private val networkRepository: NetworkRepository,
) :
    BaseViewModel<AlbumDetailUiState>(AlbumDetailUiState()) {

    /**
     * When there is no bundle, albumId is 0 and every query and upsert below uses 0.
     */
    private val albumId: Int = bundle?.getParamExtractor()?.getRequiredInt("albumId") ?: 0

    val interActor = object : AlbumDetailInterActor {
        override fun backPress() = navigator.navigate(NavigationCommand.Back)

        override fun uploadImages(byteArrays: List<ByteArray>) {
            if (byteArrays.isEmpty()) return
            track("ui2_album_upload_images", byteArrays.size.toString())
            // The whole batch is counted before any upload starts, and each upload takes one back
            // off whether it succeeds or fails. Three images raise the count by 3 and it returns
            // to its earlier value once all three finish. coerceAtLeast(0) stops it from going
            // below zero.
            _uiState.update { it.copy(uploadingCount = it.uploadingCount + byteArrays.size) }
            for (bytes in byteArrays) {
                // Each image gets its own coroutine, so uploads run at the same time and may
                // finish in any order.
                viewModelScope.launch {
                    val result = uploadAlbumImage(networkRepository, bytes)
                    result.fold(
                        onSuccess = { fileUrl ->
                            _uiState.update { it.copy(uploadingCount = (it.uploadingCount - 1).coerceAtLeast(0)) }
                            addImageToAlbum(fileUrl)
                            // Use first uploaded image as fallback preview if album has no cover.
                            updateAlbumCoverIfNeeded(fileUrl)
                        },
                        onFailure = {
                            _uiState.update { it.copy(uploadingCount = (it.uploadingCount - 1).coerceAtLeast(0)) }
                            track("ui2_album_upload_images_failed", "1")
                            sendMessage("Failed to upload image.")
                        },
                    )
                }
            }
        }

        override fun startSelect(imageId: Int) {
            // Any earlier selection is replaced by this single image.
            _uiState.update { it.copy(selected = setOf(imageId)) }
        }

        override fun toggleSelect(imageId: Int) {
            _uiState.update { s ->
                val next = if (imageId in s.selected) s.selected - imageId else s.selected + imageId
                s.copy(selected = next)
            }
        }

        override fun clearSelection() {
            _uiState.update { it.copy(selected = emptySet(), showDeleteSelectedDialog = false) }
        }

        override fun askDeleteSelected(show: Boolean) {
            _uiState.update { it.copy(showDeleteSelectedDialog = show) }
        }

        override fun deleteSelected() {
            // The ids are copied now, so changes to the selection while the delete runs do not
            // change what is deleted.
            val ids = currentState.selected.toList()
            if (ids.isEmpty()) return
            track("ui2_album_delete_images", ids.size.toString())
            viewModelScope.launch {
                galleryRepository.deleteImages(albumId, ids)
                    .catch { sendMessage(it.message) }
                    .collect {
                        // This also hides the delete dialog.
                        clearSelection()
                    }
            }
        }

        override fun setSelectedAsCover() {
            // singleOrNull gives null for zero or several selected ids, so a cover is set only
            // when exactly one image is selected.
            val id = currentState.selected.singleOrNull() ?: return
            val image = currentState.images.firstOrNull { it.imageId == id } ?: return
            val url = image.fileId ?: return
            val album = currentState.album ?: return
            track("ui2_album_set_cover", id.toString())
            // The selection is cleared right away, before the upsert completes or fails.
            _uiState.update { it.copy(selected = emptySet()) }
            viewModelScope.launch {
                galleryRepository.upsertAlbum(
                    adminId = album.adminId,
                    albumId = album.albumId,
                    title = album.title,
                    description = album.description,
                    coverImageId = url,
                )
                    .catch { sendMessage(it.message) }
                    .collect { }
            }
        }

        override fun openEdit(open: Boolean) {
            val a = currentState.album
            _uiState.update {
                it.copy(
                    isEditing = open && a != null,
                    editTitle = a?.title.orEmpty(),
                    editTitleError = "",
                    editDesc = a?.description.orEmpty(),
                )
            }
        }

        override fun updateEditTitle(title: String) {
            _uiState.update { it.copy(editTitle = title, editTitleError = "") }
        }

        override fun updateEditDesc(desc: String) {
            _uiState.update { it.copy(editDesc = desc) }
        }

        override fun saveEdit() {
            val s = currentState
            val a = s.album ?: return
            // A title that is only whitespace counts as empty. The title and description are saved
            // trimmed.
            if (s.editTitle.trim().isEmpty()) {
                viewModelScope.launch { sendMessage("Enter album title.") }
                return
            }
            track("ui2_album_edit_save", albumId.toString())
            viewModelScope.launch {
                galleryRepository.upsertAlbum(
                    adminId = a.adminId,
                    albumId = a.albumId,
                    title = s.editTitle.trim(),
                    description = s.editDesc.trim(),
                    coverImageId = a.coverImageId,
                )
                    .catch { sendMessage(it.message) }
                    .collect {
                        // This runs for every value the upsert flow emits.
                        sendMessage("Album updated.")
                        navigator.navigate(NavigationCommand.Back)
                    }
            }
        }

        override fun askDeleteAlbum(show: Boolean) {
            _uiState.update { it.copy(showDeleteAlbumDialog = show) }
        }

        override fun deleteAlbum() {
            track("ui2_album_delete", albumId.toString())
            viewModelScope.launch {
                galleryRepository.deleteAlbum(albumId)
                    .catch { sendMessage(it.message) }
                    .collect {
                        navigator.navigate(NavigationCommand.Back)
                    }
            }
        }

        override fun openImageViewer(index: Int) {
            track("ui2_album_view_image", index.toString())
            _uiState.update { it.copy(imageViewerIndex = index) }
        }

        override fun closeImageViewer() {
            // null means the viewer is closed.
            _uiState.update { it.copy(imageViewerIndex = null) }
        }
    }

    private fun addImageToAlbum(fileUrl: String) {
        viewModelScope.launch {
            // When no admin id is stored, 0 is used.
            val adminId = sharePref.adminId ?: 0
            galleryRepository.upsertImage(adminId, albumId, fileUrl, null)
                .collect {
                    track("ui2_album_upsert_image_done", it.toString())
                }
        }
    }

    private fun updateAlbumCoverIfNeeded(fileUrl: String) {
        val album = currentState.album ?: return
        // The cover is filled only when the album has none (null or empty). An existing cover is
        // never replaced here.
        if (!album.coverImageId.isNullOrEmpty()) return
        viewModelScope.launch {
            galleryRepository.upsertAlbum(
                adminId = album.adminId,
                albumId = album.albumId,
                title = album.title,
                description = album.description,
                coverImageId = fileUrl,
            )
                .collect { }
        }
    }

    init {
        viewModelScope.launch {
            combine(
                galleryRepository.collectAllAlbums(),
                galleryRepository.collectImagesForAlbum(albumId),
            ) { allAlbumsResource, imagesResource ->
                val loading = allAlbumsResource is Resource.Loading || imagesResource is Resource.Loading
                // Album errors take precedence, so an image error is shown only when the album
                // stream has no error.
                val error = when (allAlbumsResource) {
                    is Resource.Error -> allAlbumsResource.message
                    else -> when (imagesResource) {
                        is Resource.Error -> imagesResource.message
                        else -> null
                    }
                }
                // The album stays null until the list loads, and also when no album has this id.
                // That null disables editing and cover updates.
                val album = when (allAlbumsResource) {
                    is Resource.Success -> allAlbumsResource.data.firstOrNull { it.albumId == albumId }
                    else -> null
                }
                // Any state other than Success, including Loading, yields an empty list, so shown
                // images are cleared while either stream reloads.
                val images = when (imagesResource) {
                    is Resource.Success -> imagesResource.data
                    else -> emptyList()
                }
                AlbumState(loading = loading, error = error, album = album, images = images)
            }.collect { a ->
                _uiState.update {
                    it.copy(
                        loading = a.loading,
                        error = a.error,
                        album = a.album,
                        images = a.images,
                    )
                }
            }
        }
    }
}
