/*
 * Draws the audience chips from uiState and reports a tap only by calling interActor.setAudience,
 * so which chip is highlighted always follows uiState.audience.
 */
package ui.work

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.work_some_students
import lorriza.composeapp.generated.resources.work_whole_batch
import ui.kit.KitChip

// Audience chips: whole batch, one chip per section with its student count, and
// the chosen-students chip, laid out in a wrapping row.
@Composable
internal fun AudienceChipsContent(
    uiState: GiveWorkUiState,
    interActor: GiveWorkInterActor,
) {
    // Chips wrap onto new rows when the sections do not fit across, with 8dp gaps both ways.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Counts every entry in studentOptions, whatever its section.
        KitChip(
            text = stringResource(Res.string.work_whole_batch, uiState.studentOptions.size),
            selected = uiState.audience == HomeworkAudience.WholeBatch,
            onClick = { interActor.setAudience(HomeworkAudience.WholeBatch) },
        )
        // Each section's count comes from a fresh scan of studentOptions. With 3 sections and 40
        // students, that is 120 checks per recomposition.
        uiState.sections.forEach { s ->
            val count = uiState.studentOptions.count { it.sectionId == s.sectionId }
            // Selection compares audience with a newly built Section, so it relies on how Section
            // defines equality.
            KitChip(
                text = "${s.name} $count",
                selected = uiState.audience == HomeworkAudience.Section(s.sectionId),
                onClick = { interActor.setAudience(HomeworkAudience.Section(s.sectionId)) },
            )
        }
        // Shows how many students are chosen even while another audience is selected.
        KitChip(
            text = stringResource(Res.string.work_some_students, uiState.chosenRelationIds.size),
            selected = uiState.audience == HomeworkAudience.Chosen,
            onClick = { interActor.setAudience(HomeworkAudience.Chosen) },
        )
    }
}
