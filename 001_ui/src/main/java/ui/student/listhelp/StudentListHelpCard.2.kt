/*
 * Shows the student-list help flow as one talk card and a row of action buttons, picked by the
 * state of the given StudentListHelpCard. Button presses go straight to the caller through the
 * callbacks. Cancel, check and hide pass the current job's id. Send on the invite and on a failure
 * uses the same onSend.
 */
package ui.student.listhelp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.slh_cancel
import lorriza.composeapp.generated.resources.slh_failed
import lorriza.composeapp.generated.resources.slh_hide
import lorriza.composeapp.generated.resources.slh_invite
import lorriza.composeapp.generated.resources.slh_invite_button
import lorriza.composeapp.generated.resources.slh_not_now
import lorriza.composeapp.generated.resources.slh_processing
import lorriza.composeapp.generated.resources.slh_ready
import lorriza.composeapp.generated.resources.slh_ready_button
import lorriza.composeapp.generated.resources.slh_ready_hint
import lorriza.composeapp.generated.resources.slh_send_again
import ui.kit.KitRowButton
import ui.kit.KitTalkCard
import ui.kit.KitTextButton
import ui.kit.KitTints

/** Student count below which the paper-list invite applies. */
internal const val STUDENT_LIST_INVITE_BELOW = 10

/** Seven days, in seconds. */
internal const val STUDENT_LIST_KEEP_SECONDS = 604_800L

/**
 * Inline conversation card for the student-list help flow.
 * The actions sit in a row under the talk card.
 */
@Composable
fun StudentListHelpCardView(
    card: StudentListHelpCard,
    onSend: () -> Unit,
    onCheck: (Int) -> Unit,
    onDismiss: () -> Unit,
    onCancel: (Int) -> Unit,
    onHide: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 8dp vertical spacing separates each state's talk card from its action row below it.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        when (card) {
            // Invite is matched as a single object and has no job, so its buttons call callbacks
            // that take no id.
            StudentListHelpCard.Invite -> {
                KitTalkCard(lines = listOf(stringResource(Res.string.slh_invite)))
                Actions {
                    KitRowButton(stringResource(Res.string.slh_invite_button), onSend)
                    Spacer(Modifier.width(8.dp))
                    KitTextButton(stringResource(Res.string.slh_not_now), onDismiss)
                }
            }
            is StudentListHelpCard.Preparing -> {
                KitTalkCard(lines = listOf(stringResource(Res.string.slh_processing)))
                // Cancelling passes the in-progress job's id so the caller can tell which job to
                // stop.
                Actions { KitTextButton(stringResource(Res.string.slh_cancel), { onCancel(card.job.id) }) }
            }
            is StudentListHelpCard.Ready -> {
                KitTalkCard(
                    lines = listOf(
                        stringResource(Res.string.slh_ready, card.job.rows),
                        stringResource(Res.string.slh_ready_hint),
                    ),
                    tint = KitTints.green,
                )
                Actions { KitRowButton(stringResource(Res.string.slh_ready_button), { onCheck(card.job.id) }) }
            }
            is StudentListHelpCard.Failed -> {
                // The message is read once into a local, and the null and blank checks below use
                // that value.
                val message = card.job.message
                KitTalkCard(
                    lines = listOfNotNull(
                        stringResource(Res.string.slh_failed),
                        message?.takeIf { it.isNotBlank() },
                    ),
                    tint = KitTints.amber,
                )
                Actions {
                    // Sending again calls the same onSend as the invite, so a retry starts the
                    // same way as a first send, with no job id.
                    KitRowButton(stringResource(Res.string.slh_send_again), onSend)
                    Spacer(Modifier.width(8.dp))
                    // Hide passes the failed job's id.
                    KitTextButton(stringResource(Res.string.slh_hide), { onHide(card.job.id) })
                }
            }
        }
    }
}

/** A left-aligned row of actions, slightly indented under the talk card. */
@Composable
private fun Actions(content: @Composable () -> Unit) {
    // The 4dp start padding sets the buttons slightly in from the talk card's edge, and centred
    // vertical alignment lines up buttons of different heights.
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) { content() }
}
