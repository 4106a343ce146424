/*
 * Draws the course editor's cover-and-title card and owns the flag that opens the gallery picker.
 * CourseEditorScreen creates showCoverPicker and passes it down through courseEditorContent, while
 * CourseFormCardContent sets it to true when the cover or its edit action is tapped. The picker is
 * composed while the flag is true, and dismissing it resets the flag. Only uiState.coverUrl and
 * uiState.coverUploading decide whether the cover shows a spinner, an add chip or the edit and
 * close actions.
 */
package ui.courses.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_add_cover
import lorriza.composeapp.generated.resources.courses_course_title
import imagePicker.GalleryUploadPicker
import ui.common.LorrizaInputField
import ui.common.ScreenLayout
import ui.courses.common.CourseCover
import ui.courses.common.CoverChip

/**
 * The course editor: the form cards (cover and title, about, access, settings) and the save button;
 * tapping the cover opens the picker, whose first image becomes the cover.
 */
@Composable
fun CourseEditorScreen(uiState: CourseEditorUiState, interActor: CourseEditorInterActor) {
    // remember keeps the flag across recompositions; it lives only in this composable, not in
    // uiState.
    val showCoverPicker = remember { mutableStateOf(false) }
    ScreenLayout { courseEditorContent(uiState, interActor, showCoverPicker) }
    // The flag is also handed to onCoverPicked together with the images, so the picker's submit
    // path gets the same state it was opened with.
    if (showCoverPicker.value) {
        GalleryUploadPicker(
            onSubmit = { images -> onCoverPicked(interActor, showCoverPicker, images) },
            onDismiss = { showCoverPicker.value = false },
        )
    }
}

/** A small round action drawn over the cover. */
@Composable
private fun CoverAction(icon: ImageVector, onClick: () -> Unit) {
    // A 32dp circle on a 60% black backdrop keeps the white icon visible over any cover image;
    // contentDescription is null, so no spoken label is given.
    Box(
        Modifier.size(32.dp).clip(CircleShape).background(Color.Black.copy(alpha = 0.6f)).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = null, tint = Color.White, modifier = Modifier.size(18.dp))
    }
}

// Cover area with its upload state and edit/close actions, followed by the course title input.
@Composable
internal fun ColumnScope.CourseFormCardContent(
    uiState: CourseEditorUiState,
    interActor: CourseEditorInterActor,
    showCoverPicker: MutableState<Boolean>
) {
    // The whole cover opens the picker, but clicks are disabled while uploading so a new pick
    // cannot start mid-upload.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !uiState.coverUploading) { showCoverPicker.value = true },
        contentAlignment = Alignment.TopStart
    ) {
        CourseCover(
            coverUrl = uiState.coverUrl,
            title = uiState.title,
            modifier = Modifier.fillMaxWidth()
        )
        Box(
            modifier = Modifier.matchParentSize(),
            contentAlignment = Alignment.Center
        ) {
            // The first matching branch wins: uploading shows the spinner even when coverUrl is
            // set, no cover shows the add chip, and a present idle cover leaves the centre empty.
            when {
                uiState.coverUploading -> CircularProgressIndicator(color = Color.White)
                uiState.coverUrl == null -> CoverChip(stringResource(Res.string.courses_add_cover), icon = Icons.Filled.AddPhotoAlternate)
            }
        }
        // This is the exact complement of both centre branches, so the actions appear only when
        // the centre overlay is empty.
        if (uiState.coverUrl != null && !uiState.coverUploading) {
            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                CoverAction(Icons.Filled.Edit) { showCoverPicker.value = true }
                CoverAction(Icons.Filled.Close, RemoveCoverAction(interActor))
            }
        }
    }
    // The title field stays enabled during a cover upload, caps display at two lines and shows
    // uiState.titleError when set.
    LorrizaInputField(
        value = uiState.title,
        label = stringResource(Res.string.courses_course_title),
        modifier = Modifier.fillMaxWidth(),
        error = uiState.titleError,
        enabled = true,
        maxLines = 2,
        onValueChange = UpdateTitleAction(interActor)
    )
}
