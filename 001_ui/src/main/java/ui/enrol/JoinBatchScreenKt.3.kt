/*
 * Draws the page shown once a student has joined a batch, using the UI state, the join result and
 * the caller's first name. Every button hands its press to the interactor. The top bar stays fixed
 * while the column below it scrolls. Only the fee button depends on flags; the other buttons
 * always appear.
 */
package ui.enrol

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.enrol_add_another
import lorriza.composeapp.generated.resources.enrol_collect_first
import lorriza.composeapp.generated.resources.enrol_done
import lorriza.composeapp.generated.resources.enrol_joined_sub
import lorriza.composeapp.generated.resources.enrol_joined_title
import lorriza.composeapp.generated.resources.enrol_send_login
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.KitTalkCard
import ui.kit.KitTextButton
import ui.kit.KitTints
import ui.kit.KitTopBar

// Body of the joined-batch page: the top bar, the greeting card,
// the optional fee button and the action buttons.
@Composable
internal fun JoinedPageContent(
    s: JoinBatchUiState,
    interActor: JoinBatchInterActor,
    j: JoinedResult,
    firstName: String,
) {
    Column(Modifier.fillMaxSize()) {
        // The title falls back to the batch name when the student name is empty or only
        // whitespace, so a name of "  " shows the batch name instead.
        KitTopBar(
            title = s.studentName.ifBlank { j.batchName },
            onBack = interActor::backPress,
        )
        // weight(1f) gives this column the height left under the top bar, so only this part
        // scrolls. The padding comes after verticalScroll, so it scrolls with the content.
        Column(
            Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The first line fills the title resource with firstName, which the caller supplies
            // rather than the state, and with the batch name.
            KitTalkCard(
                lines = listOf(
                    stringResource(Res.string.enrol_joined_title, firstName, j.batchName),
                    stringResource(Res.string.enrol_joined_sub),
                ),
                tint = KitTints.green,
            )
            // Collecting the first fee is offered only when the batch has fees,
            // a relation exists and the user may edit fees.
            if (j.hasFees && j.relationId != null && s.canEditFees) {
                KitPrimaryButton(
                    text = stringResource(Res.string.enrol_collect_first),
                    onClick = interActor::collectFirstFee,
                )
            }
            // This button and the next one are shown whatever the fee flags are.
            KitSecondaryButton(
                text = stringResource(Res.string.enrol_send_login),
                onClick = interActor::sendAppLogin,
            )
            KitSecondaryButton(
                text = stringResource(Res.string.enrol_add_another),
                onClick = interActor::addAnotherStudent,
            )
            // Finishing goes through a lambda that calls done() on the interactor.
            KitTextButton(
                text = stringResource(Res.string.enrol_done),
                onClick = { interActor.done() },
            )
        }
    }
}
