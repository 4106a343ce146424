package ui.courses.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ui.kit.KitFormCard

// Lays out the four form cards of the course editor screen.
@Composable
private fun CourseEditorFormCards(
    uiState: CourseEditorUiState,
    interActor: CourseEditorInterActor,
    showCoverPicker: MutableState<Boolean>
) {
    // Cards render in call order.
    KitFormCard {
        // Only the first card gets showCoverPicker, so only its content can change that shared
        // state.
        courseEditorLambda0(uiState, interActor, showCoverPicker, this)
    }
    KitFormCard {
        courseEditorLambda1(uiState, interActor, this)
    }
    KitFormCard {
        courseEditorLambda2(uiState, interActor, this)
    }
    KitFormCard {
        courseEditorLambda3(uiState, interActor, this)
    }
}
