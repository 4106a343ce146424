/*
 * The chat settings screen edits office hours and quick replies from a Koin ViewModel's state.
 * Each hours control describes its change as a copy function of the hours and hands it to
 * interActor.updateHours. The limits applied in those functions keep the start time no later than
 * the end time, and keep both within one day. Nothing is saved until the Save button calls
 * saveHours. Quick replies are listed from uiState.replies and edited in a dialog: openEditor
 * opens it, updateEditorText carries the typing, and saveReply or closeEditor ends it. All times
 * are minutes since midnight, shown through minuteLabel.
 */
package ui.chatTools.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.material.IconButton
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.chat_away_message
import lorriza.composeapp.generated.resources.chat_office_hours
import lorriza.composeapp.generated.resources.chat_quick_replies
import lorriza.composeapp.generated.resources.chat_settings
import lorriza.composeapp.generated.resources.save
import ui.chatTools.detail.minuteLabel
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.ScreenLayout
import ui.kit.KitPrimaryButton
import ui.kit.KitTextField
import ui.kit.KitTopBar
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

/** The route's form of [ChatSettingsScreen]: office hours and quick replies, on the ViewModel from Koin. */
@Composable
fun ChatSettingsScreen() {
    val viewModel = koinViewModel<ChatSettingsViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    ChatSettingsScreen(uiState, viewModel.interActor)
}

/**
 * Office hours (on/off, start and end in half-hour steps, the week's days, the away message, save)
 * and the quick replies (each with edit and delete, one to add), with the reply editor as a dialog.
 */
@Composable
fun ChatSettingsScreen(uiState: ChatSettingsUiState, interActor: ChatSettingsInterActor) {
    val hours = uiState.hours
    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            KitTopBar(title = stringResource(Res.string.chat_settings), onBack = interActor::backPress)
            LazyColumn(
                Modifier.pageWidth().fillMaxSize().padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                item("hours") {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(stringResource(Res.string.chat_office_hours), Modifier.weight(1f), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
                            Switch(checked = hours.isEnabled, onCheckedChange = { on -> interActor.updateHours { it.copy(isEnabled = on) } })
                        }
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The start moves back 30 minutes but stops at midnight. For example,
                            // 15 becomes 0, not -15.
                            StepButton("−") { interActor.updateHours { it.copy(startMinute = (it.startMinute - 30).coerceAtLeast(0)) } }
                            Text(minuteLabel(hours.startMinute), color = LorrizaAppTheme.colors.textColorDark)
                            // The start moves forward 30 minutes but never past endMinute. With a
                            // start of 1020 (5:00 PM) and an end of 1035, the step gives 1035, so
                            // the start can meet the end but not pass it.
                            StepButton("+") { interActor.updateHours { it.copy(startMinute = (it.startMinute + 30).coerceAtMost(it.endMinute)) } }
                            Text("–", color = LorrizaAppTheme.colors.textColorMedium)
                            // The end moves back but never below startMinute, which keeps start ≤
                            // end from this side as well.
                            StepButton("−") { interActor.updateHours { it.copy(endMinute = (it.endMinute - 30).coerceAtLeast(it.startMinute)) } }
                            Text(minuteLabel(hours.endMinute), color = LorrizaAppTheme.colors.textColorDark)
                            // The end is capped at 1439 (11:59 PM): 1425 + 30 = 1455 becomes 1439.
                            // A clamped value then steps off the half-hour grid; for example, 1439
                            // − 30 gives 1409 (11:29 PM).
                            StepButton("+") { interActor.updateHours { it.copy(endMinute = (it.endMinute + 30).coerceAtMost(1439)) } }
                        }
                        // days holds one '1' or '0' a weekday, Monday first.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The position i, not the letter, picks the day, since T and S each
                            // appear twice. getOrNull shows a day as unchecked when the days
                            // string is shorter than seven characters.
                            listOf("M", "T", "W", "T", "F", "S", "S").forEachIndexed { i, d ->
                                Checkbox(
                                    checked = hours.days.getOrNull(i) == '1',
                                    onCheckedChange = { on ->
                                        interActor.updateHours { h ->
                                            val days = h.days.padEnd(7, '0').toCharArray()
                                            // padEnd first fills a short string to seven
                                            // characters with '0', so setting day i never goes
                                            // past the end. For example, "11" with Friday (i = 4)
                                            // checked becomes "1100100". A string longer than
                                            // seven keeps its extra characters.
                                            days[i] = if (on) '1' else '0'
                                            h.copy(days = days.concatToString())
                                        }
                                    }
                                )
                                Text(d, color = LorrizaAppTheme.colors.textColorMedium)
                            }
                        }
                        // A null awayMessage is shown as empty, and any edit stores the typed
                        // text. Clearing the field therefore stores "" rather than null.
                        KitTextField(
                            value = hours.awayMessage.orEmpty(),
                            onValueChange = { text -> interActor.updateHours { it.copy(awayMessage = text) } },
                            label = stringResource(Res.string.chat_away_message),
                        )
                        // The button is disabled while isSavingHours is true, so a second tap
                        // cannot call saveHours during a save.
                        KitPrimaryButton(text = stringResource(Res.string.save), enabled = !uiState.isSavingHours, onClick = interActor::saveHours)
                    }
                }
                item("replies") {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(stringResource(Res.string.chat_quick_replies), Modifier.weight(1f).padding(top = 16.dp), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
                        // Add opens the editor with null, meaning a new reply; the row's edit
                        // button opens it with an existing reply instead.
                        StepButton(stringResource(Res.string.add)) { interActor.openEditor(null) }
                    }
                }
                // Rows are keyed by quickReplyId, which must be unique because LazyColumn rejects
                // duplicate keys.
                items(uiState.replies, key = { it.quickReplyId }) { reply ->
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(reply.text, Modifier.weight(1f), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.normal.small)
                        IconButton(onClick = { interActor.openEditor(reply) }, content = ComposableSingletonsChatSettingsScreenKt.editIconLambda)
                        // Deleting passes the row's reply straight to interActor.deleteReply from
                        // this row.
                        IconButton(onClick = { interActor.deleteReply(reply) }, content = ComposableSingletonsChatSettingsScreenKt.deleteIconLambda)
                    }
                }
            }
        }
    }
    // The editor shows while showEditor is true. Save is enabled only when editorText is not
    // blank, so text of only spaces cannot be saved from here. Dismissing the dialog has the same
    // effect as Cancel.
    if (uiState.showEditor) {
        DialogView(
            title = stringResource(Res.string.chat_quick_replies),
            buttons = listOf(
                DialogButtonOption(DialogButtonType.Secondary, stringResource(Res.string.cancel), onClick = interActor::closeEditor),
                DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.save), enabled = uiState.editorText.isNotBlank(), onClick = interActor::saveReply),
            ),
            onDismiss = interActor::closeEditor,
        ) {
            // The field is bound to editorText, so it shows whatever text openEditor put there.
            KitTextField(value = uiState.editorText, onValueChange = interActor::updateEditorText)
        }
    }
}

@Composable
private fun StepButton(text: String, onClick: () -> Unit) {
    // StepButton is a material TextButton with its label in the primary colour. It serves both the
    // half-hour steps and the Add action.
    androidx.compose.material.TextButton(onClick = onClick) { Text(text, color = LorrizaAppTheme.colors.primary) }
}
