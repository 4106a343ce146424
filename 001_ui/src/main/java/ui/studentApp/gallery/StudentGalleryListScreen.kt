/*
 * Renders a photo-album gallery as a two-column grid under a top bar whose back action goes to the
 * interactor. The screen picks one of three views from the UI state: a loading placeholder, an
 * empty placeholder, or the grid. Each grid cell is drawn by the private tile composable. The tile
 * gets the album, its photo count looked up in the state's count map, and a click callback that
 * passes the album id to the interactor for navigation.
 */
package ui.studentApp.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.domain.model.GalleryAlbum
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.gallery
import lorriza.composeapp.generated.resources.loading_gallery
import lorriza.composeapp.generated.resources.no_albums
import lorriza.composeapp.generated.resources.student_app_no_photo_albums
import lorriza.composeapp.generated.resources.student_app_please_wait
import lorriza.composeapp.generated.resources.student_app_photos_count
import ui.common.EmptyState
import ui.common.NetworkImage
import ui.common.ScreenLayout
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme

@Composable
internal fun StudentGalleryListScreen(
    uiState: StudentGalleryUiState,
    interActor: StudentGalleryInterActor,
) {
    ScreenLayout(
        topBar = {
            KitTopBar(
                title = stringResource(Res.string.gallery),
                onBack = { interActor.backPress() },
            )
        },
    ) {
        when {
            // The loading placeholder shows only while the album list is empty, so a reload with
            // albums already present keeps the grid on screen instead of flashing the placeholder.
            uiState.isLoading && uiState.albums.isEmpty() -> EmptyState(
                title = stringResource(Res.string.loading_gallery),
                description = stringResource(Res.string.student_app_please_wait),
            )

            // Reached only when the list is empty and not loading, so an empty result is shown as
            // no albums rather than as loading.
            uiState.albums.isEmpty() -> EmptyState(
                title = stringResource(Res.string.no_albums),
                description = stringResource(Res.string.student_app_no_photo_albums),
            )

            else -> LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(4.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Album ids serve as lazy-grid keys, which must be unique within the list, and
                // they keep each tile's identity when items move. An album missing from the count
                // map shows a count of 0.
                items(uiState.albums, key = { it.albumId }) { album ->
                    val count = uiState.imageCountMap[album.albumId] ?: 0
                    StudentAlbumTile(
                        album      = album,
                        imageCount = count,
                        onClick    = { interActor.navigateToAlbum(album.albumId) },
                    )
                }
            }
        }
    }
}

/**
 * The tile box takes the full cell width with a 4:3 aspect ratio, so a 160dp-wide cell gives a
 * 120dp-tall tile. It is clipped to 8dp rounded corners before the click area is added, so the
 * whole rounded tile is clickable.
 */
@Composable
private fun StudentAlbumTile(
    album: GalleryAlbum,
    imageCount: Int,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(4f / 3f)
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick() },
    ) {
        // The album's coverImageId is passed as the image url as it stands, and the image fills
        // the entire tile behind the overlay.
        NetworkImage(
            url             = album.coverImageId,
            modifier        = Modifier.fillMaxSize(),
        )

        // A bottom overlay fades from transparent to 72% black, which keeps the white title and
        // count readable over any cover image.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.72f),
                        ),
                    ),
                )
                .padding(horizontal = 10.dp, vertical = 8.dp),
        ) {
            Column {
                // The title is limited to one line with an ellipsis, so a long title cannot push
                // the photo count out of the overlay.
                Text(
                    text       = album.title,
                    color      = Color.White,
                    style      = LorrizaAppTheme.textStyles.semiBold.small,
                    maxLines   = 1,
                    overflow   = TextOverflow.Ellipsis,
                )
                // The count is formatted into the resource string as text, for example "0" for an
                // album that has no entry in the count map.
                Text(
                    text  = stringResource(Res.string.student_app_photos_count, imageCount.toString()),
                    color = Color.White.copy(alpha = 0.80f),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
        }
    }
}
