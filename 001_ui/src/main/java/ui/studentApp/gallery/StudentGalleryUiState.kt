/*
 * Immutable gallery screen state, starting as loading with no albums and an empty Int-to-Int map.
 */
package ui.studentApp.gallery

import androidx.compose.runtime.internal.StabilityInferred
import data.domain.model.GalleryAlbum

@StabilityInferred(parameters = 1)
data class StudentGalleryUiState(
    val isLoading: Boolean = true,
    val albums: List<GalleryAlbum> = emptyList(),
    val imageCountMap: Map<Int, Int> = emptyMap()
)
