/*
 * An album's detail screen shows its photos in a grid and lets the user add photos, select some,
 * set a cover and delete. The route form passes the navigation arguments to a Koin-built ViewModel
 * and collects its state. The stateless form keeps only one local value, whether the top-bar
 * dropdown is open. Selection mode, dialogs, upload placeholders and the viewer are all driven by
 * flags and lists in AlbumDetailUiState, with each action sent to the interactor. The three
 * dialogs and the image viewer are drawn after ScreenLayout, so each one sits on top of the grid
 * only while its flag or index is set. ImageCell draws one square photo with its cover outline and
 * selection mark.
 */
package ui.gallery.albumDetail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.GalleryImage
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import io.github.vinceglb.filekit.readBytes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.currentNavEntry
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.gl_add_photos
import lorriza.composeapp.generated.resources.gl_delete_photos
import lorriza.composeapp.generated.resources.gl_set_cover
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.ImageViewerDialog
import ui.common.LoadingSkeleton
import ui.common.NetworkImage
import ui.common.ScreenLayout
import ui.gallery.galleryList.DeleteAlbumDialog
import ui.gallery.galleryList.EditAlbumDialog
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme

/** The route's form of [GalleryAlbumDetailScreen]: the album named by the route's arguments, on the ViewModel from Koin. */
@Composable
fun GalleryAlbumDetailScreen() {
    // These arguments may be null here. They are passed to Koin as they are, with no
    // empty-SavedState fallback.
    val args = currentNavEntry()?.arguments
    val viewModel = koinViewModel<AlbumDetailViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    GalleryAlbumDetailScreen(uiState, viewModel.interActor)
}

/**
 * An album's photos: adding photos, a tap opens the viewer and a long press starts a selection
 * (set the one selected photo as the cover, or delete the selected), the menu edits or deletes the
 * album; each of these asks through its dialog.
 */
@Composable
fun GalleryAlbumDetailScreen(uiState: AlbumDetailUiState, interActor: AlbumDetailInterActor) {
    // The picker coroutine runs in a scope tied to this composition, so it is cancelled if the
    // screen leaves before the user picks.
    val scope = rememberCoroutineScope()
    var menuOpen by remember { mutableStateOf(false) }
    // Selection mode isn't a separate flag. It is on exactly while at least one photo is selected,
    // and clearing the selection ends it.
    val selecting = uiState.selected.isNotEmpty()
    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            // While selecting, back clears the selection instead of leaving the screen.
            KitTopBar(
                title = uiState.album?.title.orEmpty(),
                onBack = if (selecting) interActor::clearSelection else interActor::backPress,
                onMenu = { menuOpen = true },
                actions = {
                    TextButton(onClick = {
                        scope.launch {
                            // The picker runs on Dispatchers.Default and returns null when the
                            // user cancels, in which case nothing is uploaded. Otherwise every
                            // picked file's bytes are read first, and uploadImages gets them all
                            // in one list.
                            withContext(Dispatchers.Default) { FileKit.openFilePicker(type = FileKitType.Image, mode = FileKitMode.Multiple()) }
                                ?.let { files -> interActor.uploadImages(files.map { it.readBytes() }) }
                        }
                    }) { Text(stringResource(Res.string.gl_add_photos), color = LorrizaAppTheme.colors.primary) }
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        // The menu is closed before the action is called, so it doesn't stay open
                        // behind the dialog that follows.
                        DropdownMenuItem(onClick = { menuOpen = false; interActor.openEdit(true) }, content = ComposableSingletonsGalleryAlbumDetailScreen.editAlbumText)
                        DropdownMenuItem(onClick = { menuOpen = false; interActor.askDeleteAlbum(true) }, content = ComposableSingletonsGalleryAlbumDetailScreen.deleteAlbumText)
                    }
                }
            )
            if (selecting) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The number of selected photos fills the spare width, pushing the action
                    // buttons to the end.
                    Text("${uiState.selected.size}", Modifier.weight(1f).padding(start = 8.dp), color = LorrizaAppTheme.colors.textColorDark)
                    // Setting the cover is offered only when exactly one photo is selected. With
                    // two or more, only delete and cancel remain.
                    if (uiState.selected.size == 1) TextButton(onClick = interActor::setSelectedAsCover) { Text(stringResource(Res.string.gl_set_cover)) }
                    TextButton(onClick = { interActor.askDeleteSelected(true) }) { Text(stringResource(Res.string.delete), color = LorrizaAppTheme.colors.error) }
                    TextButton(onClick = interActor::clearSelection) { Text(stringResource(Res.string.cancel)) }
                }
            }
            // The skeleton shows only while loading with no photos yet. A reload over an album
            // that already has photos keeps the grid on screen.
            if (uiState.isLoading && uiState.images.isEmpty()) {
                LoadingSkeleton()
            } else {
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(120.dp),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(8.dp),
                ) {
                    // The empty message needs both no photos and no uploads in flight, so the
                    // first upload replaces it with a placeholder. It spans the full row width.
                    if (uiState.images.isEmpty() && uiState.uploadingCount == 0) {
                        item(span = { GridItemSpan(maxLineSpan) }, content = ComposableSingletonsGalleryAlbumDetailScreen.noPhotosItem)
                    }
                    // One placeholder a photo still uploading.
                    items(uiState.uploadingCount, itemContent = ComposableSingletonsGalleryAlbumDetailScreen.uploadingPlaceholder)
                    // The cell content is built once from the current images and state, then
                    // called with the grid scope and each index.
                    val cell = AlbumImageItem(uiState.images, uiState, selecting, interActor, canSelect = true)
                    // Photos are keyed by imageId so cells keep their identity when photos are
                    // added or deleted. Placeholders come first, so new photos appear after them.
                    items(uiState.images.size, key = { uiState.images[it].imageId }) { index -> cell(this, index) }
                }
            }
        }
    }
    // The confirm button is disabled while isDeleting, so a second tap can't start another delete.
    // Cancel and dismiss both only clear the ask flag.
    if (uiState.askDeleteSelected) {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.gl_delete_photos),
            message = "",
            buttons = listOf(
                DialogButtonOption(DialogButtonType.Secondary, stringResource(Res.string.cancel)) { interActor.askDeleteSelected(false) },
                DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.delete), enabled = !uiState.isDeleting, onClick = interActor::deleteSelected),
            ),
            onDismiss = { interActor.askDeleteSelected(false) },
            extra = ComposableSingletonsGalleryAlbumDetailScreen.deletePhotosBody,
        )
    }
    // The dialog shows the edit fields and error from state. Each keystroke goes to the
    // interactor, and the dialog only reads them back.
    if (uiState.showEditDialog) {
        EditAlbumDialog(
            title = uiState.editTitle,
            desc = uiState.editDesc,
            titleError = uiState.editTitleError,
            isSaving = uiState.isEditing,
            onDismiss = { interActor.openEdit(false) },
            onTitleChange = interActor::updateEditTitle,
            onDescChange = interActor::updateEditDesc,
            onSave = interActor::saveEdit,
        )
    }
    // The album-delete dialog reads isDeletingAlbum for its busy state. Dismissing only clears the
    // ask flag.
    if (uiState.askDeleteAlbum) {
        DeleteAlbumDialog(isDeleting = uiState.isDeletingAlbum, onDismiss = { interActor.askDeleteAlbum(false) }, onConfirm = interActor::deleteAlbum)
    }
    // getOrNull guards against a stale index. Index 5 with only 3 photos left after a delete shows
    // no viewer instead of failing.
    uiState.selectedImageIndex?.let { index ->
        uiState.images.getOrNull(index)?.let { image ->
            ImageViewerDialog(imageUrl = image.fileId, onDismiss = interActor::closeImageViewer)
        }
    }
}

/** One photo: the cover is outlined, a selected photo shows its mark; a tap and a long press go to the given actions. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ImageCell(
    image: GalleryImage,
    isCover: Boolean,
    selecting: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
) {
    // The cell is square through an aspect ratio of 1, and only the cover gets a 2dp primary
    // border. A null onLongClick leaves the cell with no long-press action.
    Box(
        Modifier.padding(2.dp).fillMaxWidth().aspectRatio(1f)
            .then(if (isCover) Modifier.border(2.dp, LorrizaAppTheme.colors.primary) else Modifier)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
    ) {
        NetworkImage(Modifier.fillMaxSize(), image.fileId, thumbnail = true)
        if (selecting) {
            // The checkbox glyph is drawn only in selection mode, filled for a selected photo and
            // empty otherwise.
            Text(if (isSelected) "☑" else "☐", Modifier.align(Alignment.TopEnd).padding(4.dp), color = LorrizaAppTheme.colors.primary)
        }
    }
}
