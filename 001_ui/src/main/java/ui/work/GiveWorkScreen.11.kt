/*
 * Draws the screen for giving or changing homework or classwork from a GiveWorkUiState and the
 * homework flag. The editing state and the flag pick the title and decide whether the top bar gets
 * a menu action, which writes to the caller's menuOpen state. Below the bar, one of a loading
 * skeleton, the saved view or the scrolling form is shown, and user actions go through interActor.
 */
package ui.work

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.work_change_classwork
import lorriza.composeapp.generated.resources.work_change_homework
import lorriza.composeapp.generated.resources.work_title_classwork
import lorriza.composeapp.generated.resources.work_title_homework
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitTopBar
import ui.kit.KitWideFlow

// Body of the give-work screen: the top bar, then the loading, saved or form view,
// and the footer.
@Composable
internal fun GiveWorkScreenBody(
    uiState: GiveWorkUiState,
    homework: Boolean,
    interActor: GiveWorkInterActor,
    menuOpen: MutableState<Boolean>
) {
    Column(Modifier.fillMaxSize()) {
        val editing = uiState.isEditing
        // Editing wins over the homework flag for the title: editing with homework=true gives the
        // change-homework string, while editing=false and homework=false falls through to the
        // classwork title.
        val title = stringResource(
            when {
                editing && homework -> Res.string.work_change_homework
                editing -> Res.string.work_change_classwork
                homework -> Res.string.work_title_homework
                else -> Res.string.work_title_classwork
            }
        )
        // Show which batch the work you're viewing/editing belongs to.
        val batchName = uiState.editingHomework?.batchName ?: uiState.editingClasswork?.batchName
        // Keyed on interActor, so the same back callback is reused across recompositions until the
        // interactor changes.
        val onBack = remember(interActor) { interActor::leave }
        // While editing, the menu is only offered for classwork that may be deleted.
        val onDelete: (() -> Unit)? =
            if (editing && (uiState.editingClasswork == null || !uiState.canDelete)) {
                // A null onMenu is passed to KitTopBar when editing without deletable classwork.
                null
            } else {
                remember { { setMenuOpen(menuOpen, true) } }
            }
        KitTopBar(title = title, onBack = onBack, subtitle = batchName,
            onMenu = onDelete)

        // Branches are checked in order, so loading hides both a saved result and the form, and a
        // saved result hides the form.
        when {
            uiState.isLoading -> LoadingSkeleton(kind = SkeletonKind.List, count = 4)

            uiState.saved != null -> SavedView(uiState.saved, interActor)

            else -> {
                // weight(1f) lets the scrolling form take the height left over in the outer
                // Column, so the footer below keeps its own space.
                Column(
                    Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp)
                ) {
                    KitWideFlow(spacing = 16.dp) {
                        // The form fields are emitted inside KitWideFlow with 16.dp spacing, using
                        // the same editing and homework values as the title.
                        giveWorkFields(uiState, editing, interActor, homework)
                    }
                }
                // The footer shows while editing, or once both kinds and batches are non-empty.
                if (editing || (uiState.kinds.isNotEmpty() && uiState.batches.isNotEmpty())) {
                    Footer(uiState, interActor)
                }
            }
        }
    }
}
