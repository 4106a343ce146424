/*
 * Shows one album's photos from StudentAlbumDetailUiState and reports taps to the interActor. The
 * grid passes each photo's index to openImageViewer. The state's selectedImageIndex then picks
 * which photo the full-screen dialog shows, and closing it goes back through closeImageViewer.
 */
package ui.studentApp.gallery

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.gallery
import ui.common.ImageViewerDialog
import ui.common.NetworkImage
import ui.kit.KitTopBar

/**
 * One album's photos in a grid; a tapped photo opens full screen until it is closed.
 */
@Composable
fun StudentGalleryAlbumDetailScreen(
    uiState: StudentAlbumDetailUiState,
    interActor: StudentAlbumDetailInterActor,
) {
    Column(Modifier.fillMaxSize()) {
        // Falls back to the generic gallery title while album is null.
        KitTopBar(title = uiState.album?.title ?: stringResource(Res.string.gallery), onBack = interActor::backPress)
        if (uiState.isLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else {
            // Adaptive(120.dp) fits as many columns of at least 120dp as the width allows, and
            // aspectRatio(1f) makes each cell square.
            LazyVerticalGrid(columns = GridCells.Adaptive(120.dp), modifier = Modifier.fillMaxSize().padding(4.dp)) {
                // Keys are image ids, so items keep their identity when the list changes; the
                // index passed on is the position in uiState.images.
                itemsIndexed(uiState.images, key = { _, image -> image.imageId }) { index, image ->
                    NetworkImage(
                        url = image.fileId,
                        modifier = Modifier.padding(2.dp).aspectRatio(1f).clickable { interActor.openImageViewer(index) },
                    )
                }
                item { StudentGalleryAlbumDetailSpacer() }
            }
        }
    }
    // The dialog sits outside the Column and opens on top of it. getOrNull means an index outside
    // the list shows no dialog.
    uiState.selectedImageIndex?.let { uiState.images.getOrNull(it) }?.let { image ->
        ImageViewerDialog(fileId = image.fileId, onDismiss = interActor::closeImageViewer)
    }
}
