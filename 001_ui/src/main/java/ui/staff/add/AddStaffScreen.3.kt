package ui.staff.add

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ui.kit.KitDateChip
import utils.newLocalDate

// Chip showing the joined date; clicking it opens the date picker.
@Composable
private fun JoinedDateChip(uiState: AddStaffUiState, interActor: AddStaffInterActor) {
    val joined = uiState.joined
    // Keyed on interActor, so the same click lambda is reused across recompositions until it
    // changes.
    val openPicker = remember(interActor) { { interActor.showDatePicker(true) } }
    KitDateChip(joined, date = newLocalDate(), onClick = openPicker)
}
