/*
 * View model for one album's detail screen. It reads an album id from the saved state, combines
 * the repository's album list with that album's image flow into the base class's UI state, and
 * exposes an interactor whose callbacks change that state, call track and launch repository work
 * in viewModelScope. Selection, the edit dialog and the delete confirmations all live in that one
 * state object, so callbacks read currentState before they update it. Deletes, edits and image
 * adds are handed to separate action and collector classes that receive this view model.
 */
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
import platform.ToastType
import platform.ToastData
import platform.Toast
import utils.SharePref
import utils.getParamExtractor

class AlbumDetailViewModel(
    bundle: SavedState?,
    internal val navigator: Navigator,
    private val sharePref: SharePref,
    internal val galleryRepository: GalleryRepository,
    internal val networkRepository: NetworkRepository,
) :
    BaseViewModel<AlbumDetailUiState>(AlbumDetailUiState()) {

    /**
     * If bundle is null, or the extractor yields null, albumId becomes 0, and the image flow in
     * init is keyed on 0.
     */
    internal val albumId: Int = bundle?.getParamExtractor()?.getRequiredInt("albumId") ?: 0

    val interActor = object : AlbumDetailInterActor {
        override fun backPress() = navigator.navigate(NavigationCommand.Back)

        override fun uploadImages(byteArrays: List<ByteArray>) {
            if (byteArrays.isEmpty()) return
            track("ui2_album_upload_images", byteArrays.size.toString())
            // The pending count is raised by the whole batch before any upload starts; for
            // example, 2 pending plus 3 arrays gives 5. Each array then gets its own coroutine, so
            // the uploads run concurrently.
            _uiState.update { it.copy(uploadingCount = it.uploadingCount + byteArrays.size) }
            for (bytes in byteArrays) {
                viewModelScope.launch { uploadImage(bytes) }
            }
        }

        override fun startSelect(imageId: Int) {
            // Replaces any existing selection with this single id.
            _uiState.update { it.copy(selected = setOf(imageId)) }
        }

        override fun toggleSelect(imageId: Int) {
            _uiState.update { s ->
                val next = if (imageId in s.selected) s.selected - imageId else s.selected + imageId
                s.copy(selected = next)
            }
        }

        override fun clearSelection() {
            // Also closes the delete confirmation, so it never stays open over an empty selection.
            _uiState.update { it.copy(selected = emptySet(), askDeleteSelected = false) }
        }

        override fun askDeleteSelected(show: Boolean) {
            _uiState.update { it.copy(askDeleteSelected = show) }
        }

        override fun deleteSelected() {
            // The ids are copied before the dialog flag changes, and an empty selection returns
            // without tracking or launching anything.
            val ids = currentState.selected.toList()
            if (ids.isEmpty()) return
            track("ui2_album_delete_images", ids.size.toString())
            _uiState.update { it.copy(askDeleteSelected = false) }
            viewModelScope.launch { DeleteSelectedAction(this@AlbumDetailViewModel, ids)() }
        }

        override fun setSelectedAsCover() {
            // Needs exactly one selected id. singleOrNull gives null for zero or several ids, and
            // the call then does nothing.
            val id = currentState.selected.singleOrNull() ?: return
            val image = currentState.images.firstOrNull { it.imageId == id } ?: return
            val url = image.fileId ?: return
            val album = currentState.album ?: return
            track("ui2_album_set_cover", id.toString())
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
                    showEditDialog = open && a != null,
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
            // A title of only whitespace counts as empty; for example, "  " runs
            // TitleRequiredAction and nothing is saved.
            if (s.editTitle.trim().isEmpty()) {
                viewModelScope.launch { TitleRequiredAction(this@AlbumDetailViewModel)() }
                return
            }
            track("ui2_album_edit_save", albumId.toString())
            // The state snapshot s is passed along, so the save uses the title and description
            // read at the moment of the call.
            viewModelScope.launch { SaveEditAction(this@AlbumDetailViewModel, a, s)() }
        }

        override fun askDeleteAlbum(show: Boolean) {
            _uiState.update { it.copy(askDeleteAlbum = show) }
        }

        override fun deleteAlbum() {
            track("ui2_album_delete", albumId.toString())
            viewModelScope.launch { DeleteAlbumAction(this@AlbumDetailViewModel).run() }
        }

        override fun openImageViewer(index: Int) {
            track("ui2_album_view_image", index.toString())
            _uiState.update { it.copy(selectedImageIndex = index) }
        }

        override fun closeImageViewer() {
            _uiState.update { it.copy(selectedImageIndex = null) }
        }
    }

    internal fun addImageToAlbum(fileUrl: String) {
        viewModelScope.launch {
            // Falls back to admin id 0 when the preference is unset.
            val adminId = sharePref.adminId ?: 0
            galleryRepository.upsertImage(adminId, albumId, fileUrl, null)
                .collect(AddImageResultCollector(this@AlbumDetailViewModel, fileUrl))
        }
    }

    internal fun updateAlbumCoverIfNeeded(fileUrl: String) {
        val album = currentState.album ?: return
        // Only an album whose cover is null or empty gets one here, so the first image added
        // becomes its cover.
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
            // combine waits until both flows have emitted, then emits on every change of either
            // one, pairing them through AlbumMatchMapper.pair.
            combine(
                galleryRepository.collectAllAlbums(),
                galleryRepository.collectImagesForAlbum(albumId),
                AlbumMatchMapper(this@AlbumDetailViewModel)::pair,
            ).collect(AlbumDetailStateCollector(this@AlbumDetailViewModel))
        }
    }

    /** Shows [text] as an error toast; a null text shows nothing. */
    private suspend fun sendMessage(text: String?) {
        if (text != null) Toast.show(ToastData(text, ToastType.Error))
    }
}
