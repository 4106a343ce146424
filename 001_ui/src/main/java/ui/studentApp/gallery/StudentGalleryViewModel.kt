/*
 * Feeds the student gallery screen. On creation, one coroutine merges the repository's album and
 * image streams, sorts albums newest first, counts images per album id, and writes both into the
 * UI state, clearing the loading flag. The interActor object turns screen actions into navigator
 * commands: going back, or opening the album detail route with the album id passed as a JSON
 * argument.
 */
package ui.studentApp.gallery

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson
import repository.GalleryRepository
import utils.BaseViewModel
import utils.SharePref

class StudentGalleryViewModel(
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val galleryRepository: GalleryRepository
) : BaseViewModel<StudentGalleryUiState>(StudentGalleryUiState()) {

    val interActor = object : StudentGalleryInterActor {

        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun navigateToAlbum(albumId: Int) {
            navigator.navigate(
                NavigationCommand.To(
                    AppScreens.StudentGalleryAlbumDetailScreen.route,
                    albumId.toNavigationJson("albumId")
                )
            )
        }
    }

    init {
        viewModelScope.launch {
            // Albums newest first, paired with the number of images per album id
            combine(
                galleryRepository.collectAllAlbums(),
                galleryRepository.collectAllImages()
            ) { albums, images ->
                val counts = images.groupBy { it.albumId }.mapValues { it.value.size }
                // combine runs again whenever either stream emits, so the list and the counts are
                // always rebuilt from the latest values of both. An album with no images gets no
                // key in the map.
                albums.sortedByDescending { it.date } to counts
            }.collect { (sortedAlbums, countMap) ->
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        albums = sortedAlbums,
                        imageCountMap = countMap
                    )
                }
            }
        }
    }
}
