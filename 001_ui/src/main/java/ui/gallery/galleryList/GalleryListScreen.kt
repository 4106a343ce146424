/*
 * Renders the photo gallery's album list: a top bar, then a loading skeleton, an empty-state
 * message or an adaptive grid of album tiles, plus an add button for users allowed to add albums.
 * The screen keeps no state of its own; everything it shows comes from GalleryListUiState, and
 * every user action goes out through GalleryListInterActor. The create dialog is drawn on top of
 * the layout while uiState.showCreateDialog is true, and its text, title error and busy flag come
 * from that same state. The edit and delete dialogs follow the same pattern of caller-owned fields
 * and busy-guarded buttons, but GalleryListScreen itself never shows them.
 */
package ui.gallery.galleryList

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import data.domain.model.GalleryAlbum
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.album_title
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.create_album
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.delete_album
import lorriza.composeapp.generated.resources.description_optional
import lorriza.composeapp.generated.resources.edit_album
import lorriza.composeapp.generated.resources.fs_photo_gallery
import lorriza.composeapp.generated.resources.gl_new_album
import lorriza.composeapp.generated.resources.misc_create
import lorriza.composeapp.generated.resources.misc_creating
import lorriza.composeapp.generated.resources.misc_deleting
import lorriza.composeapp.generated.resources.misc_photos_count
import lorriza.composeapp.generated.resources.misc_saving
import lorriza.composeapp.generated.resources.no_albums
import lorriza.composeapp.generated.resources.save
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DialogView
import ui.common.LoadingSkeleton
import ui.common.NetworkImage
import ui.common.ScreenLayout
import ui.common.LorrizaInputField
import ui.kit.KitAddFab
import ui.kit.KitTopBar
import ui.kit.KitFabClearance as kitFabClearance
import ui.theme.LocalSharePrefHelper
import ui.theme.LorrizaAppTheme
import utils.p_y_Sm

/**
 * Renders from uiState alone, so the interactor must update that state for anything to change, for
 * example after createAlbum finishes or a field is edited.
 */
@Composable
fun GalleryListScreen(
    uiState: GalleryListUiState,
    interActor: GalleryListInterActor,
) {
    val sp = LocalSharePrefHelper.current
    // Admins can always add; other users need the gallery flag under permissions.add. The value is
    // read again on every recomposition, so a permission change shows up the next time the screen
    // recomposes.
    val canAdd = sp.isAdmin || sp.currentUser.permissions.add.gallery
    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            KitTopBar(title = stringResource(Res.string.fs_photo_gallery), onBack = interActor::backPress)
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // The skeleton appears only on a first load with nothing cached yet. A refresh
                // that already has albums keeps the grid visible instead of blanking it. The empty
                // message is therefore reached only when loading has stopped and the list is still
                // empty.
                if (uiState.isLoading && uiState.albums.isEmpty()) {
                    LoadingSkeleton()
                } else if (uiState.albums.isEmpty()) {
                    Text(
                        stringResource(Res.string.no_albums),
                        modifier = Modifier.fillMaxWidth().padding(24.dp),
                        color = LorrizaAppTheme.colors.textColorMedium,
                        textAlign = TextAlign.Center,
                        style = LorrizaAppTheme.textStyles.normal.small,
                    )
                } else {
                    // Adaptive(170.dp) fits as many columns as possible with each at least 170dp
                    // wide, counting the 4dp gaps. On a 400dp-wide screen, the 24dp of side
                    // padding leaves 376dp, which gives 2 columns of (376 - 4) / 2 = 186dp. On
                    // 360dp, 336dp remains, and two columns would need 344dp, so only one fits.
                    // The bottom padding uses the FAB clearance so the last row can scroll clear
                    // of the add button.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(170.dp),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(start = 12.dp, top = 12.dp, end = 12.dp, bottom = kitFabClearance),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // Keying items by albumId keeps each tile's identity stable when albums
                        // are inserted or reordered; lazy grids require these keys to be unique.
                        // An album with no entry in imageCountMap shows a count of 0.
                        items(
                            items = uiState.albums,
                            key = { it.albumId },
                            itemContent = { album ->
                                AlbumTile(
                                    album = album,
                                    imageCount = uiState.imageCountMap[album.albumId] ?: 0,
                                    onClick = { interActor.navigateToAlbum(album.albumId) },
                                )
                            },
                        )
                    }
                }
                // The FAB is declared after the grid inside the same Box, so it draws on top of
                // the content. Its click goes through the same toggle that the dialog's dismiss
                // uses.
                if (canAdd) {
                    KitAddFab(
                        text = stringResource(Res.string.gl_new_album),
                        icon = Icons.Outlined.Add,
                        onClick = interActor::toggleCreateDialog,
                    )
                }
            }
        }
    }
    // The dialog sits outside ScreenLayout and overlays the whole screen. Dismissing calls
    // toggleCreateDialog again, so closing relies on that toggle flipping showCreateDialog from
    // true back to false.
    if (uiState.showCreateDialog) {
        CreateAlbumDialog(
            title = uiState.createDialogTitle,
            desc = uiState.createDialogDesc,
            titleError = uiState.createDialogTitleError,
            isCreating = uiState.isCreating,
            onDismiss = { interActor.toggleCreateDialog() },
            onTitleChange = interActor::updateTitle,
            onDescChange = interActor::updateDesc,
            onCreate = interActor::createAlbum,
        )
    }
}

/**
 * Each tile is a 4:3 box that takes its width from the grid cell. The box is clipped before
 * clickable is applied, so the cover image, the gradient and the press ripple all follow the
 * rounded 8dp corners.
 */
@Composable
internal fun AlbumTile(
    album: GalleryAlbum,
    imageCount: Int,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(8.dp)
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .aspectRatio(4f / 3f)
                .clip(shape)
                .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // The cover image is drawn first so the text overlay that follows sits on top of it.
        // coverImageId is passed through unchanged as the url, with thumbnail set to true.
        NetworkImage(
            Modifier.fillMaxSize(),
            url = album.coverImageId,
            thumbnail = true,
        )
        // Lett gradient-overlay så tekst leses over bilder av alle farger
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(0.75f))))
                    .padding(horizontal = 10.dp, vertical = 8.dp),
        ) {
            Column {
                // Title, description and count are each kept to one line at most and truncated
                // with an ellipsis, so the overlay stays a predictable height on small tiles.
                Text(
                    text = album.title,
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                )
                // The description line appears only when the description is non-null and contains
                // non-whitespace text. Without it, a blank description would take up an empty row.
                album.description?.takeIf { it.isNotBlank() }?.let {
                    Text(
                        text = it,
                        color = Color.White.copy(0.85f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                }
                // The count is passed to the string resource as text, so the resource decides
                // where the number goes in the phrase.
                Text(
                    text = stringResource(Res.string.misc_photos_count, imageCount.toString()),
                    color = Color.White.copy(0.7f),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
        }
    }
}

/**
 * Stateless: the caller owns title, desc and titleError and receives every keystroke through the
 * callbacks. While isCreating is true, the primary button changes its label and ignores clicks,
 * which prevents a second submit. It stays enabled, though, unlike the delete dialog's button.
 */
@Composable
fun CreateAlbumDialog(
    title: String,
    desc: String,
    titleError: String,
    isCreating: Boolean,
    onDismiss: () -> Unit,
    onTitleChange: (String) -> Unit,
    onDescChange: (String) -> Unit,
    onCreate: () -> Unit,
) {
    DialogView(
        title = stringResource(Res.string.create_album),
        buttons =
            listOf(
                DialogButtonOption(DialogButtonType.Secondary, stringResource(Res.string.cancel), onClick = onDismiss),
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = if (isCreating) stringResource(Res.string.misc_creating) else stringResource(Res.string.misc_create),
                    onClick = { if (!isCreating) onCreate() },
                ),
            ),
        onDismiss = onDismiss,
        content = {
            Column(Modifier.fillMaxWidth()) {
                LorrizaInputField(
                    Modifier.fillMaxWidth().p_y_Sm(),
                    label = stringResource(Res.string.album_title),
                    value = title,
                    error = titleError,
                    onValueChange = onTitleChange,
                )
                // The description never shows an error because it is empty for every input, and
                // the field is limited to three lines.
                LorrizaInputField(
                    Modifier.fillMaxWidth().p_y_Sm(),
                    label = stringResource(Res.string.description_optional),
                    value = desc,
                    error = "",
                    maxLines = 3,
                    onValueChange = onDescChange,
                )
            }
        },
    )
}

/**
 * Has the same two-field layout as the create dialog, but a different title and button labels.
 * Clicks on the primary button are ignored while isSaving is true, so an edit cannot be sent
 * twice.
 */
@Composable
fun EditAlbumDialog(
    title: String,
    desc: String,
    titleError: String,
    isSaving: Boolean,
    onDismiss: () -> Unit,
    onTitleChange: (String) -> Unit,
    onDescChange: (String) -> Unit,
    onSave: () -> Unit,
) {
    DialogView(
        title = stringResource(Res.string.edit_album),
        buttons =
            listOf(
                DialogButtonOption(DialogButtonType.Secondary, stringResource(Res.string.cancel), onClick = onDismiss),
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = if (isSaving) stringResource(Res.string.misc_saving) else stringResource(Res.string.save),
                    onClick = { if (!isSaving) onSave() },
                ),
            ),
        onDismiss = onDismiss,
        content = {
            Column(Modifier.fillMaxWidth()) {
                LorrizaInputField(
                    Modifier.fillMaxWidth().p_y_Sm(),
                    label = stringResource(Res.string.album_title),
                    value = title,
                    error = titleError,
                    onValueChange = onTitleChange,
                )
                LorrizaInputField(
                    Modifier.fillMaxWidth().p_y_Sm(),
                    label = stringResource(Res.string.description_optional),
                    value = desc,
                    error = "",
                    maxLines = 3,
                    onValueChange = onDescChange,
                )
            }
        },
    )
}

/**
 * Uses the Delete dialog type and has no body, only the two buttons. While isDeleting is true, the
 * confirm button is both disabled and guarded inside its lambda, so onConfirm cannot fire a second
 * time.
 */
@Composable
fun DeleteAlbumDialog(
    isDeleting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    DialogView(
        type = DialogType.Delete,
        title = stringResource(Res.string.delete_album),
        buttons =
            listOf(
                DialogButtonOption(DialogButtonType.Secondary, stringResource(Res.string.cancel), onClick = onDismiss),
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = if (isDeleting) stringResource(Res.string.misc_deleting) else stringResource(Res.string.delete),
                    enabled = !isDeleting,
                    onClick = { if (!isDeleting) onConfirm() },
                ),
            ),
        onDismiss = onDismiss,
        content = {},
    )
}
