/*
 * Builds the course editor form as a vertical sequence of cards, handing the same UI state and
 * interactor to every section.
 */
package ui.courses.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ui.kit.KitFormCard

// Lays out the four form cards of the course editor screen.
@Composable
internal fun CourseEditorFormCards(
    uiState: CourseEditorUiState,
    interActor: CourseEditorInterActor,
    showCoverPicker: MutableState<Boolean>
) {
    KitFormCard {
        // Only this section receives showCoverPicker, the caller-owned flag for the cover picker.
        CourseFormCardContent(uiState, interActor, showCoverPicker)
    }
    KitFormCard {
        CourseEditorFormFields(uiState, interActor)
    }
    KitFormCard {
        courseAccessSection(uiState, interActor)
    }
    // Unlike the sections above, this call is not wrapped in KitFormCard here.
    CourseEditorSettingsCard(uiState, interActor)
}
