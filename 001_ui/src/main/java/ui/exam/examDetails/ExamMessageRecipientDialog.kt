/*
 * Shows a dialog where the user picks which group of students an exam message should go to, then
 * passes that group to onSend. Groups with a zero count are left out, while the all-students
 * option is always offered. Each row shows the group's count from the state. The choice is held in
 * local remembered state that starts empty, and Send stays disabled until a row is picked. The
 * title uses WhatsApp or plain-message wording depending on state.isWhatsApp.
 */
package ui.exam.examDetails

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_absent_students
import lorriza.composeapp.generated.resources.academics_marks_entered
import lorriza.composeapp.generated.resources.academics_present_students
import lorriza.composeapp.generated.resources.academics_send_message_to
import lorriza.composeapp.generated.resources.academics_send_whatsapp_to
import lorriza.composeapp.generated.resources.all_students
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.send
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DialogView
import ui.theme.LorrizaAppTheme

@Composable
fun ExamMessageRecipientDialog(
    state: ExamMessageDialogState,
    onDismiss: () -> Unit,
    onSend: (ExamMessageRecipient) -> Unit,
) {
    // The selection starts as null so nothing is preselected. remember keeps the choice across
    // recompositions but not after the dialog leaves composition.
    var selected by remember { mutableStateOf<ExamMessageRecipient?>(null) }

    // The order of the add calls sets the row order. For example, presentCount 12, absentCount 0
    // and marksEnteredCount 5 give the rows Present, Marks entered and All; Absent is hidden
    // because it would reach nobody.
    val options = buildList {
        if (state.presentCount > 0) add(ExamMessageRecipient.PRESENT to stringResource(Res.string.academics_present_students))
        if (state.absentCount > 0) add(ExamMessageRecipient.ABSENT to stringResource(Res.string.academics_absent_students))
        if (state.marksEnteredCount > 0) add(ExamMessageRecipient.MARKS_ENTERED to stringResource(Res.string.academics_marks_entered))
        // ALL is added without a check, so the list always has at least one row, even when
        // totalCount is zero.
        add(ExamMessageRecipient.ALL to stringResource(Res.string.all_students))
    }

    // Send is enabled only once a recipient is selected, and its click only calls onSend with that
    // value. It does not call onDismiss, so closing after a send is up to the caller.
    DialogView(
        type = DialogType.Regular,
        title = if (state.isWhatsApp) {
            stringResource(Res.string.academics_send_whatsapp_to)
        } else {
            stringResource(Res.string.academics_send_message_to)
        },
        buttons = listOf(
            DialogButtonOption(
                type = DialogButtonType.Secondary,
                text = stringResource(Res.string.cancel),
                onClick = onDismiss,
            ),
            DialogButtonOption(
                type = DialogButtonType.Primary,
                text = stringResource(Res.string.send),
                enabled = selected != null,
                onClick = { selected?.let(onSend) },
            ),
        ),
        onDismiss = onDismiss,
    ) {
        // The whole row and its radio button set the same state, so a tap on either target selects
        // the recipient.
        options.forEach { (recipient, label) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { selected = recipient }
                    .padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(
                    selected = selected == recipient,
                    onClick = { selected = recipient },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = LorrizaAppTheme.colors.primary,
                    ),
                )
                // weight(1f) lets the label take the free width, which pushes the count to the
                // row's end.
                Text(
                    text = label,
                    modifier = Modifier.weight(1f),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.normal.regular,
                )
                // The when has no else branch, so it must cover every recipient value. ALL shows
                // state.totalCount as given, not a sum of the other counts.
                Text(
                    text = when (recipient) {
                        ExamMessageRecipient.PRESENT -> state.presentCount
                        ExamMessageRecipient.ABSENT -> state.absentCount
                        ExamMessageRecipient.MARKS_ENTERED -> state.marksEnteredCount
                        ExamMessageRecipient.ALL -> state.totalCount
                    }.toString(),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.medium.regular,
                )
            }
        }
    }
}
