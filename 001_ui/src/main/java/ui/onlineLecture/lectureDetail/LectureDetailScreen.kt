/*
 * Renders the detail page of one online lecture from a read-only UI state and forwards user
 * actions to an interactor, so the screen keeps no state of its own. While the lecture is null it
 * shows a spinner. Once the lecture is loaded, a lazy list shows a facts card, the participant
 * list for completed lectures, and action buttons gated by status and role. The reschedule and
 * cancel dialogs are drawn outside the layout and appear only while their state flags are set.
 * Their field values and confirm or dismiss clicks also go through the interactor.
 */
package ui.onlineLecture.lectureDetail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.localDb.entity.OnlineLectureEntity
import org.jetbrains.compose.resources.stringResource
import repository.ParticipantItem
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.cancel_lecture
import lorriza.composeapp.generated.resources.lecture_details
import lorriza.composeapp.generated.resources.misc_cancel_lecture_confirm_notify
import lorriza.composeapp.generated.resources.misc_cancel_reason
import lorriza.composeapp.generated.resources.misc_duration
import lorriza.composeapp.generated.resources.misc_ended
import lorriza.composeapp.generated.resources.misc_join_as_guest
import lorriza.composeapp.generated.resources.misc_joined_at
import lorriza.composeapp.generated.resources.misc_joined_at_duration
import lorriza.composeapp.generated.resources.misc_minutes_value
import lorriza.composeapp.generated.resources.misc_scheduled
import lorriza.composeapp.generated.resources.misc_start_lecture
import lorriza.composeapp.generated.resources.misc_started
import lorriza.composeapp.generated.resources.misc_student_number
import lorriza.composeapp.generated.resources.misc_teacher
import lorriza.composeapp.generated.resources.misc_type
import lorriza.composeapp.generated.resources.new_date
import lorriza.composeapp.generated.resources.new_time
import lorriza.composeapp.generated.resources.participants_count
import lorriza.composeapp.generated.resources.reschedule
import lorriza.composeapp.generated.resources.reschedule_confirm
import lorriza.composeapp.generated.resources.reschedule_lecture
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.ScreenLayout
import ui.common.LorrizaDatePickerInputField
import ui.common.LorrizaTimePickerInputField
import ui.kit.KitIconSquare
import ui.kit.KitListCard
import ui.kit.KitListHeading
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.pageWidth
import ui.onlineLecture.common.LectureStatusBadge
import ui.onlineLecture.lectureList.formatEpochMs
import ui.theme.LorrizaAppTheme

/**
 * Stateless entry point: every visible value is read from uiState, and clicks, field edits and
 * dialog dismissals are passed to interActor as method references.
 */
@Composable
fun LectureDetailScreen(
    uiState: LectureDetailUiState,
    interActor: LectureDetailInterActor,
) {
    ScreenLayout {
        // This is read here in composable scope because the LazyColumn builder lambda below is not
        // composable and cannot read a composition local. The value is handed to cardItems for the
        // participant layout.
        val cols = LocalListColumns.current
        Column(Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.lecture_details),
                onBack = interActor::onBack,
            )
            // weight(1f) gives this box only the height left below the top bar, so the fillMaxSize
            // list inside it fills that space and not the whole screen.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                val lecture = uiState.lecture
                // A null lecture is the only loading signal; no list items are built until it is
                // set.
                if (lecture == null) {
                    CircularProgressIndicator(Modifier.padding(top = 48.dp), LorrizaAppTheme.colors.primary)
                } else {
                    LazyColumn(
                        modifier = Modifier.pageWidth(720.dp).fillMaxSize(),
                        contentPadding = PaddingValues(top = 12.dp, bottom = 24.dp),
                    ) {
                        // The fixed keys "facts", "loadingP", "pHead" and "actions" must stay
                        // distinct from each other and from the participant keys built below.
                        item(key = "facts") {
                            KitListCard {
                                Column(Modifier.fillMaxWidth().padding(14.dp)) {
                                    Row(verticalAlignment = Alignment.Top) {
                                        Text(lecture.title, Modifier.weight(1f), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
                                        Spacer(Modifier.width(8.dp))
                                        LectureStatusBadge(lecture.status)
                                    }
                                    // The branch already rules out null and blank text, so orEmpty
                                    // only turns the nullable type into a String.
                                    if (!lecture.description.isNullOrBlank()) {
                                        Text(lecture.description.orEmpty(), modifier = Modifier.padding(top = 4.dp), color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.small)
                                    }
                                    Spacer(Modifier.height(8.dp))
                                    DetailRow(stringResource(Res.string.misc_teacher), lecture.teacherName)
                                    // Underscores become spaces for display, so a type such as
                                    // "GROUP_CLASS" is shown as "GROUP CLASS". The value is not
                                    // otherwise translated.
                                    DetailRow(stringResource(Res.string.misc_type), lecture.type.replace("_", " "))
                                    DetailRow(stringResource(Res.string.misc_scheduled), formatEpochMs(lecture.scheduledAt))
                                    // The integer duration is passed as a string argument to the
                                    // localized minutes format, so 45 fills that template with
                                    // "45".
                                    DetailRow(stringResource(Res.string.misc_duration), stringResource(Res.string.misc_minutes_value, lecture.estimatedDuration.toString()))
                                    // The start, end and cancel-reason rows appear only when their
                                    // values exist. A cancel reason is also skipped when it is
                                    // empty or only whitespace.
                                    lecture.actualStartAt?.let { DetailRow(stringResource(Res.string.misc_started), formatEpochMs(it)) }
                                    lecture.actualEndAt?.let { DetailRow(stringResource(Res.string.misc_ended), formatEpochMs(it)) }
                                    lecture.cancelledReason?.takeIf { it.isNotBlank() }?.let {
                                        DetailRow(stringResource(Res.string.misc_cancel_reason), it)
                                    }
                                }
                            }
                        }

                        // Participants are shown only for the exact, case-sensitive status
                        // "COMPLETED".
                        if (lecture.status == "COMPLETED") {
                            // Loading takes priority over data. An empty list after loading adds
                            // nothing, not even the heading.
                            if (uiState.isLoadingParticipants) {
                                item(key = "loadingP") {
                                    CircularProgressIndicator(
                                        Modifier.padding(top = 16.dp),
                                        LorrizaAppTheme.colors.primary,
                                    )
                                }
                            } else if (uiState.participants.isNotEmpty()) {
                                item(key = "pHead") {
                                    Spacer(Modifier.height(8.dp))
                                    // The heading count is the list size, so three participants
                                    // fill the template with "3".
                                    KitListHeading(stringResource(Res.string.participants_count, uiState.participants.size.toString()))
                                }
                                // The "p_" prefix keeps participant keys apart from the fixed item
                                // keys. Student 7 gets the key "p_7".
                                cardItems(
                                    items = uiState.participants,
                                    key = { "p_" + it.studentId },
                                    columns = cols,
                                    row = { ParticipantCard(it) },
                                )
                            }
                        }

                        // If any of the four operations is running, the action area below shows a
                        // spinner in place of every button, so a second request cannot be started.
                        val busy = uiState.isRescheduling || uiState.isCancelling || uiState.isStarting || uiState.isJoining
                        // An admin or the owning teacher can act on a scheduled lecture. A live
                        // lecture offers an action only to an admin, so an owning teacher who is
                        // not an admin sees no actions once it is live.
                        val scheduled = lecture.status == "SCHEDULED" && (uiState.isAdmin || uiState.isOwnerTeacher)
                        val live = lecture.status == "LIVE" && uiState.isAdmin
                        if (scheduled || live) {
                            item(key = "actions") {
                                Column(
                                    Modifier.fillMaxWidth().padding(16.dp),
                                    verticalArrangement = Arrangement.spacedBy(8.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    // Branch order matters: busy wins over both roles. Because the
                                    // enclosing if requires scheduled or live, the else branch is
                                    // reached only for a live lecture seen by an admin.
                                    when {
                                        busy -> CircularProgressIndicator(color = LorrizaAppTheme.colors.primary)
                                        scheduled -> {
                                            // Within the scheduled actions, only an admin can
                                            // start the lecture. The owning teacher gets only
                                            // reschedule and cancel.
                                            if (uiState.isAdmin) {
                                                KitPrimaryButton(
                                                    text = stringResource(Res.string.misc_start_lecture),
                                                    onClick = interActor::onStartLecture,
                                                )
                                            }
                                            KitSecondaryButton(
                                                text = stringResource(Res.string.reschedule),
                                                onClick = interActor::onShowRescheduleDialog,
                                            )
                                            // Cancel is drawn as clickable red text, not a button.
                                            // clip comes before clickable so the ripple is a
                                            // rounded pill, and padding comes after clickable so
                                            // the padded area is part of the touch target.
                                            Text(
                                                text = stringResource(Res.string.cancel_lecture),
                                                modifier = Modifier.clip(RoundedCornerShape(50))
                                                    .clickable(onClick = interActor::onShowCancelDialog)
                                                    .padding(horizontal = 16.dp, vertical = 10.dp),
                                                color = LorrizaAppTheme.colors.error,
                                                style = LorrizaAppTheme.textStyles.medium.regular,
                                            )
                                        }
                                        else -> KitPrimaryButton(
                                            text = stringResource(Res.string.misc_join_as_guest),
                                            onClick = interActor::onJoinLecture,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The dialogs sit outside ScreenLayout and depend only on their flags, so they can be shown
    // even while the lecture is still null.
    if (uiState.showRescheduleDialog) {
        // Tapping outside and pressing Cancel both call the same dismiss handler. Confirm passes
        // no arguments, so the interactor must use the date and time it received through the
        // change callbacks.
        AlertDialog(
            onDismissRequest = interActor::onDismissRescheduleDialog,
            confirmButton = {
                TextButton(onClick = interActor::onConfirmReschedule) { Text(stringResource(Res.string.reschedule_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = interActor::onDismissRescheduleDialog) { Text(stringResource(Res.string.cancel)) }
            },
            title = { Text(stringResource(Res.string.reschedule_lecture)) },
            text = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Both pickers display uiState values. Edits go out through the interactor and
                    // are shown only once they come back in a new state.
                    LorrizaDatePickerInputField(
                        modifier = Modifier.fillMaxWidth(),
                        label = stringResource(Res.string.new_date),
                        value = uiState.rescheduleDate,
                        onValueChange = interActor::onRescheduleDateChanged,
                    )
                    LorrizaTimePickerInputField(
                        modifier = Modifier.fillMaxWidth(),
                        label = stringResource(Res.string.new_time),
                        value = uiState.rescheduleTime,
                        onValueChange = interActor::onRescheduleTimeChanged,
                    )
                }
            },
        )
    }

    // The confirmation offers a single primary action. Dismissal is handled through onDismiss,
    // which calls the interactor's cancel-dialog dismiss method.
    if (uiState.showCancelDialog) {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.cancel_lecture),
            message = stringResource(Res.string.misc_cancel_lecture_confirm_notify),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.cancel_lecture),
                    onClick = interActor::onConfirmCancel,
                ),
            ),
            onDismiss = interActor::onDismissCancelDialog,
        )
    }
}

/**
 * The weights 1 and 1.5 split the row width 40 to 60, so a 300 dp row gives the label 120 dp and
 * the value 180 dp.
 */
@Composable
private fun DetailRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(label, Modifier.weight(1f), color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.small)
        Text(value, Modifier.weight(1.5f), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.small)
    }
}

@Composable
private fun ParticipantCard(participant: ParticipantItem) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        KitIconSquare(Icons.Outlined.Person, KitTints.green)
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            // A null student name falls back to the localized student-number text built from the
            // numeric ID.
            Text(
                text = participant.studentName ?: stringResource(Res.string.misc_student_number, participant.studentId.toString()),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
            // Whole minutes come from integer division, so 150 seconds shows as "2" and 59 seconds
            // as "0". A null duration uses the shorter joined-at text with no duration.
            val joined = if (participant.durationSeconds != null) {
                stringResource(Res.string.misc_joined_at_duration, formatEpochMs(participant.joinedAt), (participant.durationSeconds / 60).toString())
            } else {
                stringResource(Res.string.misc_joined_at, formatEpochMs(participant.joinedAt))
            }
            Text(
                text = joined,
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }
    }
}
