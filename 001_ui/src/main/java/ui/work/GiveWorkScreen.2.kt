/*
 * Builds the screen's commentary lines from GiveWorkUiState. Either one blocking message is shown
 * when nothing can be assigned, or a summary of the selected batches, student count and due date,
 * plus a note when the selection matches the suggested batch. Terminology words are lowercased
 * before they are formatted into the strings.
 */
package ui.work

import androidx.compose.runtime.Composable
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.work_no_access
import lorriza.composeapp.generated.resources.work_no_batches
import lorriza.composeapp.generated.resources.work_talk_classwork
import lorriza.composeapp.generated.resources.work_talk_homework_no_due
import lorriza.composeapp.generated.resources.work_talk_homework
import lorriza.composeapp.generated.resources.work_picked_from_timetable
import lorriza.composeapp.generated.resources.work_pick_batch
import ui.kit.dayLabel

// Lines describing the current work assignment, shown as the screen's running commentary.
@Composable
internal fun talk(uiState: GiveWorkUiState): List<String> {
    val t = rememberTerminology()
    return buildList {
        // Cases are checked in order, so missing kinds hides the batch messages and only the first
        // matching case adds a line.
        when {
            uiState.kinds.isEmpty() ->
                add(stringResource(Res.string.work_no_access))
            uiState.batches.isEmpty() ->
                add(stringResource(Res.string.work_no_batches, t.batches.lowercase()))
            uiState.selectedBatchIds.isEmpty() ->
                add(stringResource(Res.string.work_pick_batch, t.batch.lowercase()))
            else -> {
                // For example, selected names A, B and C become "A, B & C".
                val names = uiState.selectedBatches.map { it.name }.names()
                // Copied to a local so the null check below lets dayLabel receive a non-null date.
                val due = uiState.dueDate
                add(
                    if (uiState.kind == WorkKind.Classwork) {
                        stringResource(Res.string.work_talk_classwork, names, uiState.studentCount, t.students.lowercase())
                    } else if (due == null) {
                        stringResource(
                            Res.string.work_talk_homework_no_due,
                            names, uiState.studentCount, t.students.lowercase(),
                        )
                    } else {
                        stringResource(
                            Res.string.work_talk_homework,
                            names, dayLabel(due), uiState.studentCount, t.students.lowercase(),
                        )
                    },
                )
                // If the suggested id matches no batch, suggested is null and no note is added.
                val suggested = uiState.batches.find { it.batchId == uiState.suggestedBatchId }
                // The note needs the selection to equal a one-element list holding the suggested
                // id, so selecting a second batch drops it.
                if (suggested != null && uiState.selectedBatchIds == listOf(suggested.batchId)) {
                    add(
                        stringResource(Res.string.work_picked_from_timetable, suggested.name),
                    )
                }
            }
        }
    }
}

// Joins names as "a, b & c".
internal fun List<String>.names(): String = when (size) {
    // Empty input gives an empty string and one name gives that name alone, so no separator
    // dangles.
    0 -> ""
    1 -> this[0]
    else -> dropLast(1).joinToString(", ") + " & " + last()
}
