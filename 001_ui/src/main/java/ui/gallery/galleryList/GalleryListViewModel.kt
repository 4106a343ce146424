/*
 * Runs the gallery album list screen and its create-album dialog. On construction it merges the
 * repository's album and image streams into state holding the albums, newest date first, and an
 * image count for each album. The interactor object is the screen's entry point: it navigates back
 * or to an album's detail route, edits the dialog fields, and on create checks the trimmed title,
 * calls the repository and maps each emitted status onto loading, dialog and toast updates.
 */
package ui.gallery.galleryList

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.GalleryRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_album_created
import lorriza.composeapp.generated.resources.misc_failed_create_album
import lorriza.composeapp.generated.resources.misc_title_required
import utils.BaseViewModel
import utils.SharePref

class GalleryListViewModel(
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val galleryRepository: GalleryRepository,
) : BaseViewModel<GalleryListUiState>(GalleryListUiState()) {

    val interActor: GalleryListInterActor = object : GalleryListInterActor {

        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun navigateToAlbum(albumId: Int) {
            track("ui2_gallery_open_album", albumId.toString())
            navigator.navigate(
                NavigationCommand.To(
                    AppScreens.GalleryAlbumDetailScreen.route,
                    albumId.toNavigationJson("albumId")
                )
            )
        }

        override fun toggleCreateDialog() {
            track("ui2_gallery_open_create")
            // The same call both opens and closes the dialog, and it clears the title, error and
            // description each time, so a reopened dialog starts empty.
            _uiState.update { it.copy(showCreateDialog = !it.showCreateDialog, createDialogTitle = "", createDialogTitleError = "", createDialogDesc = "") }
        }

        override fun updateTitle(title: String) {
            // Typing clears any earlier title error.
            _uiState.update { it.copy(createDialogTitle = title, createDialogTitleError = "") }
        }

        override fun updateDesc(desc: String) {
            _uiState.update { it.copy(createDialogDesc = desc) }
        }

        override fun createAlbum() {
            // The fields are read once here, so the values sent are the ones present when create
            // was pressed.
            val currentState = uiState.value
            if (currentState.createDialogTitle.trim().isEmpty()) {
                // getString suspends, so even the error path needs a coroutine; the check runs on
                // the trimmed title, so a title of only spaces is rejected.
                viewModelScope.launch {
                    _uiState.update { it.copy(createDialogTitleError = getString(Res.string.misc_title_required)) }
                }
                return
            }
            viewModelScope.launch {
                track("ui2_gallery_album_create")
                _uiState.update { it.copy(isLoading = true) }
                // A missing admin id falls back to 0; a blank description is sent as null.
                val adminId = sharePref.adminId ?: 0
                galleryRepository.upsertAlbum(adminId, 0, currentState.createDialogTitle.trim(), currentState.createDialogDesc.trim().ifEmpty { null }, null)
                    .collect { dataState ->
                        when (dataState.status) {
                            Status.LOADING -> _uiState.update { state -> state.copy(isLoading = true) }
                            Status.SUCCESS -> {
                                track("ui2_gallery_album_create_done")
                                // Success closes the dialog, empties the fields and ends loading,
                                // which stays true through any LOADING emissions.
                                _uiState.update { it.copy(showCreateDialog = false, createDialogTitle = "", createDialogDesc = "", isLoading = false) }
                                Toast.show(ToastData(getString(Res.string.misc_album_created), ToastType.Success))
                            }
                            Status.FAILURE -> {
                                track("ui2_gallery_album_create_failed")
                                _uiState.update { it.copy(isLoading = false) }
                                // The repository's message is shown when present, otherwise the
                                // generic failure text.
                                Toast.show(ToastData(dataState.message ?: getString(Res.string.misc_failed_create_album), ToastType.Error))
                            }
                        }
                    }
            }
        }
    }

    init {
        viewModelScope.launch {
            // combine emits once both flows have emitted, then again on every later emission of
            // either.
            combine(
                galleryRepository.collectAllAlbums(),
                galleryRepository.collectAllImages(),
            ) { albums, images ->
                // number of images per album id
                val countMap = images.groupBy { it.albumId }.mapValues { it.value.size }
                // Images in albums 3, 3 and 5 give {3=2, 5=1}, and albums with no images get no
                // entry.
                albums.sortedByDescending { it.date } to countMap
            }.collect { (albums, countMap) ->
                _uiState.update { it.copy(isLoading = false, albums = albums, imageCountMap = countMap) }
            }
        }
    }
}
