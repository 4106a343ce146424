/*
 * Renders a rounded card that lets the user save student records and reports progress from two
 * flags in StudentProfileUiState. The status line and its colour are both chosen from
 * savingRecords and recordsSaved, and the two buttons pass a format choice to
 * StudentProfileInterActor.saveStudentRecords. The card keeps no state of its own and shows
 * whatever uiState it is given.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.srec_excel
import lorriza.composeapp.generated.resources.srec_hint
import lorriza.composeapp.generated.resources.srec_pdf
import lorriza.composeapp.generated.resources.srec_saved
import lorriza.composeapp.generated.resources.srec_saving
import lorriza.composeapp.generated.resources.srec_title
import ui.kit.KitSecondaryButton
import ui.theme.LorrizaAppTheme

// ─── Keep copy first card ─────────────────────────────────────────────────────

@Composable
internal fun KeepCopyFirst(uiState: StudentProfileUiState, interActor: StudentProfileInterActor) {
    // The card is clipped to 14dp corners before the background is drawn, so the fill follows the
    // rounded shape, and the 12dp padding then applies inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.surfaceVariant)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(Res.string.srec_title),
            style = LorrizaAppTheme.textStyles.medium.regular,
            color = LorrizaAppTheme.colors.onBackground
        )
        // The colour check follows the same order as the text: the present colour is used only
        // when recordsSaved is true and savingRecords is false, which is exactly when the saved
        // text shows.
        Text(
            text = stringResource(
                when {
                    // savingRecords is checked first, so if both flags are true the saving text
                    // wins.
                    uiState.savingRecords -> Res.string.srec_saving
                    // This branch is reached only when not saving, and with neither flag set the
                    // hint text shows.
                    uiState.recordsSaved -> Res.string.srec_saved
                    else -> Res.string.srec_hint
                }
            ),
            style = LorrizaAppTheme.textStyles.normal.small,
            color = if (uiState.recordsSaved && !uiState.savingRecords)
                LorrizaAppTheme.colors.attendanceStatusPresent
            else
                LorrizaAppTheme.colors.onSurfaceVariant
        )
        // The buttons are removed while saving, so no second save can be started from this card
        // until savingRecords turns false.
        if (!uiState.savingRecords) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both boxes take weight 1f, which splits the row width evenly between the two
                // buttons.
                Box(modifier = Modifier.weight(1f)) {
                    // false: save as PDF
                    KitSecondaryButton(stringResource(Res.string.srec_pdf)) {
                        interActor.saveStudentRecords(false)
                    }
                }
                Box(modifier = Modifier.weight(1f)) {
                    // true: save as Excel
                    KitSecondaryButton(stringResource(Res.string.srec_excel)) {
                        interActor.saveStudentRecords(true)
                    }
                }
            }
        }
    }
}
