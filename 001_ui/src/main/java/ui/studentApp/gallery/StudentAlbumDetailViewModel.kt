/*
 * Drives an album detail screen. It reads an album id from saved navigation state, combines the
 * repository's album list with that album's images, and writes each combined result into UI state.
 * The interactor sends back presses to the navigator and sets or clears the selected image index
 * to open or close the viewer.
 */
package ui.studentApp.gallery

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import repository.GalleryRepository
import utils.BaseViewModel
import utils.getParamExtractor

@StabilityInferred(parameters = 0)
class StudentAlbumDetailViewModel(
    bundle: SavedState?,
    private val navigator: Navigator,
    private val galleryRepository: GalleryRepository
) : BaseViewModel<StudentAlbumDetailUiState>(StudentAlbumDetailUiState()) {

    /**
     * With no bundle, the id falls back to 0, so both flows are queried for album 0.
     */
    private val albumId: Int = bundle?.getParamExtractor()?.getRequiredInt("albumId") ?: 0

    val interActor: StudentAlbumDetailInterActor = object : StudentAlbumDetailInterActor {
        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun openImageViewer(index: Int) {
            updateState { it.copy(selectedImageIndex = index) }
        }

        override fun closeImageViewer() {
            updateState { it.copy(selectedImageIndex = null) }
        }
    }

    init {
        viewModelScope.launch {
            // combine waits until both flows have emitted once, then re-emits whenever either
            // changes, so isLoading stays true until then.
            combine(
                galleryRepository.collectAllAlbums(),
                galleryRepository.collectImagesForAlbum(albumId)
            ) { albums, images ->
                val album = albums.firstOrNull { it.albumId == albumId }
                album to images
            }.collect { (album, images) ->
                updateState {
                    it.copy(
                        album = album,
                        images = images,
                        isLoading = false
                    )
                }
            }
        }
    }
}
