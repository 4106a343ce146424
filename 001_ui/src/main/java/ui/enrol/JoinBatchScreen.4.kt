package ui.enrol

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarToday
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.join_date
import lorriza.composeapp.generated.resources.no_section
import lorriza.composeapp.generated.resources.uxf2_pick_batch
import ui.fee.ValueChip
import ui.fee.fullDate
import ui.kit.KitChip
import ui.kit.KitDatePicker
import ui.kit.KitOptionSheet

@Composable
fun JoinBatchScreen(uiState: JoinBatchUiState, interActor: JoinBatchInterActor) {

}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun BatchCard(
    s: JoinBatchUiState,
    interActor: JoinBatchInterActor,
    names: List<String>,
    word: String,
) {
    // Both picker flags are local UI state and are not part of uiState.
    var pickingJoin by remember { mutableStateOf(false) }
    Card {
        var pickingBatch by remember { mutableStateOf(false) }
        FlowRow {
            // Falls back to a "pick a batch" prompt while no valid batch is selected
            ValueChip(
                Icons.Outlined.Groups,
                names.getOrNull(s.batchIndex) ?: stringResource(Res.string.uxf2_pick_batch, word),
                s.batchError,
            ) { pickingBatch = true }
            ValueChip(
                Icons.Outlined.CalendarToday,
                stringResource(Res.string.join_date) + ": " + fullDate(s.joinDate),
            ) { pickingJoin = true }
        }
        if (pickingBatch) {
            KitOptionSheet(names, s.batchIndex, { pickingBatch = false }) { interActor.setBatch(it) }
        }
        // The section row appears only when the state lists sections, and it animates in and out
        // as that list fills or empties.
        AnimatedVisibility(s.sections.isNotEmpty()) {
            FlowRow {
                // A null sectionId selects this "no section" chip, and tapping it clears any
                // chosen section.
                KitChip(stringResource(Res.string.no_section), s.sectionId == null) {
                    interActor.setSection(null)
                }
                // Chips match on sectionId, so at most one chip is marked selected at a time.
                s.sections.forEach { sec ->
                    KitChip(sec.name, s.sectionId == sec.sectionId) {
                        interActor.setSection(sec.sectionId)
                    }
                }
            }
        }
        if (pickingJoin) {
            // Picking a date closes the picker first and then reports the date.
            KitDatePicker(s.joinDate, { pickingJoin = false }) { d: LocalDate ->
                pickingJoin = false
                interActor.setJoinDate(d)
            }
        }
    }
}
