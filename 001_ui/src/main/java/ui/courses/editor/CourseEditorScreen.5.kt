/*
 * Shows the course editor: a top bar, then either a centered loading skeleton or a scrollable form
 * of cards with a save button below it. The back, save and cover-upload actions go to the
 * interactor. The shared showCoverPicker flag is passed down to the form cards. onCoverPicked
 * clears that flag and uploads only the first picked image.
 */
package ui.courses.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_edit_course
import lorriza.composeapp.generated.resources.courses_new_course
import lorriza.composeapp.generated.resources.courses_save_continue
import lorriza.composeapp.generated.resources.save
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitPrimaryButton
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.kit.isWidePage
import ui.kit.pageWidth

// Content of the course editor screen: the top bar, the wide fields flow and the save button,
// or a loading skeleton while the course is loading.
@Composable
internal fun courseEditorContent(
    uiState: CourseEditorUiState,
    interActor: CourseEditorInterActor,
    showCoverPicker: MutableState<Boolean>,
) {
    Column(Modifier.fillMaxSize()) {
        // A null courseId selects the new-course title, and otherwise the edit title. The back
        // action is remembered per interActor, so it is rebuilt only when the interactor changes.
        KitTopBar(
            title = stringResource(if (uiState.courseId == null) Res.string.courses_new_course else Res.string.courses_edit_course),
            onBack = remember(interActor) { BackPressAction(interActor) },
        )
        // weight(1f) gives this box all the height left under the top bar, so the skeleton and the
        // form fill the rest of the screen.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            if (uiState.isLoading) {
                Box(Modifier.fillMaxSize(), Alignment.Center) {
                    LoadingSkeleton(kind = SkeletonKind.Cards)
                }
            } else {
                Box(Modifier.fillMaxSize(), Alignment.TopCenter) {
                    Column(
                        Modifier.pageWidth(720.dp).fillMaxWidth()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Cards sit in two columns when isWidePage() is true, and in one column
                        // otherwise.
                        KitWideFlow(Modifier.fillMaxWidth(), columns = if (isWidePage()) 2 else 1, spacing = 12.dp) {
                            CourseEditorFormCards(uiState, interActor, showCoverPicker)
                        }
                        // The button stays disabled while a save or a cover upload is running. A
                        // new course gets the save-and-continue label.
                        KitPrimaryButton(
                            text = stringResource(if (uiState.courseId == null) Res.string.courses_save_continue else Res.string.save),
                            enabled = !uiState.isSaving && !uiState.coverUploading,
                            onClick = remember(interActor) { { interActor.save() } },
                        )
                    }
                }
            }
        }
    }
}

internal fun onCoverPicked(
    interActor: CourseEditorInterActor,
    showCoverPicker: MutableState<Boolean>,
    images: List<ByteArray>,
) {
    // The picker is closed before any upload starts. An empty list only closes it and uploads
    // nothing.
    showCoverPicker.value = false
    // Only the first image is used; any further images are ignored.
    images.firstOrNull()?.let(interActor::uploadCover)
}
