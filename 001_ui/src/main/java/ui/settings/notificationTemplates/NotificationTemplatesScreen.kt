/*
 * Renders the notification-template settings: a lazy-list section of template cards and a
 * full-screen editor for one template. Both read NotificationTemplatesUiState and report every
 * user action through NotificationTemplatesInterActor. Tapping a card sends its list index to
 * onSelectTemplate, and the editor forwards title and message edits, save, reset and dismiss. The
 * editor keeps its own TextFieldValue for the message so the cursor position survives token
 * insertion, while the phone preview and the save button read the texts held in uiState. Cards and
 * preview pass text through fillSample, which swaps known {{...}} placeholders for fixed sample
 * values and today's date.
 */
package ui.settings.notificationTemplates

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.Alarm
import androidx.compose.material.icons.outlined.Cake
import androidx.compose.material.icons.outlined.EventAvailable
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Restore
import androidx.compose.material.icons.outlined.School
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ed_edited
import lorriza.composeapp.generated.resources.ed_phone_preview
import lorriza.composeapp.generated.resources.ed_use_default
import lorriza.composeapp.generated.resources.notification_message
import lorriza.composeapp.generated.resources.notification_title
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.settings_tpl_attendance
import lorriza.composeapp.generated.resources.settings_tpl_birthday
import lorriza.composeapp.generated.resources.settings_tpl_due_reminder
import lorriza.composeapp.generated.resources.settings_tpl_exam
import lorriza.composeapp.generated.resources.settings_tpl_fee
import ui.common.ScreenLayout
import ui.common.LorrizaInputField
import ui.kit.KitIconSquare
import ui.kit.KitMenuGroup
import ui.kit.KitMenuItem
import ui.kit.KitPrimaryButton
import ui.kit.KitMenuSheet
import ui.kit.KitTints
import ui.kit.KitTokenChips
import ui.kit.KitTopBar
import ui.kit.cardItems
import ui.kit.insertToken
import ui.kit.LocalFormColumns as localFormColumns
import ui.kit.monthShort
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground
import ui.theme.LocalSharePrefHelper
import utils.inCurrency
import utils.mediumShape
import utils.newLocalDate

/** Lists the notification templates as tappable cards with a sample-filled message preview. */
fun LazyListScope.notificationRows(
    uiState: NotificationTemplatesUiState,
    interActor: NotificationTemplatesInterActor,
    columns: Int = 1,
) {
    // Each card receives its position in uiState.templates together with the template, and that
    // position is what onSelectTemplate gets. The lazy-list key is built from notificationType, so
    // each type must appear only once in the list, as Compose lazy lists reject duplicate keys.
    cardItems(uiState.templates.withIndex().toList(), key = { "n_${it.value.notificationType}" }, columns = columns) { (index, t) ->
        val today = todayLabel()
        Row(
            modifier = Modifier.fillMaxWidth()
                .clickable { interActor.onSelectTemplate(index) }
                .padding(horizontal = 12.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Known types get a matching icon and any other type gets the generic bell, all in the
            // same violet tint.
            KitIconSquare(notificationIcon(t.notificationType), KitTints.violet)
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The label takes the remaining width so the edited badge and the arrow stay
                    // at the right edge.
                    Text(
                        templateLabel(t),
                        modifier = Modifier.weight(1f),
                        color = LorrizaAppTheme.colors.textColorDark,
                        style = LorrizaAppTheme.textStyles.medium.small,
                    )
                    // The badge appears only for templates flagged as edited. The same flag
                    // decides whether the editor offers its reset menu.
                    if (t.edited) {
                        Text(
                            stringResource(Res.string.ed_edited),
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .clip(mediumShape)
                                .background(LorrizaAppTheme.colors.primaryContainer)
                                .padding(horizontal = 8.dp, vertical = 2.dp),
                            color = LorrizaAppTheme.colors.primary,
                            style = LorrizaAppTheme.textStyles.medium.extraSmall,
                        )
                    }
                }
                // The card shows the message with sample values filled in, cut to two lines with
                // an ellipsis, rather than the raw {{...}} tokens.
                Text(
                    fillSample(t.message, today),
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, null, tint = LorrizaAppTheme.colors.textColorLight)
        }
    }
}

/**
 * Matching is on the exact type string. Upper-case or misspelled types fall through to the generic
 * icon.
 */
private fun notificationIcon(type: String): ImageVector = when (type) {
    "fee" -> Icons.AutoMirrored.Outlined.ReceiptLong
    "exam" -> Icons.Outlined.School
    "birthday" -> Icons.Outlined.Cake
    "due_reminder" -> Icons.Outlined.Alarm
    "attendance" -> Icons.Outlined.EventAvailable
    else -> Icons.Outlined.Notifications
}

/** Full-screen editor for one template: edit → live preview → save (+ use default). */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun NotificationTemplateEditor(
    template: NotificationTemplateUiModel,
    uiState: NotificationTemplatesUiState,
    interActor: NotificationTemplatesInterActor,
) {
    // The system back gesture dismisses the editor the same way as the top-bar back arrow.
    BackHandler { interActor.onDismissDialog() }
    // Local to this composition, so the reset sheet starts closed each time the editor opens.
    var menuOpen by remember { mutableStateOf(false) }
    // Hold the message as a TextFieldValue so token chips can be inserted at the cursor.
    var message by remember(template.notificationType) { mutableStateOf(TextFieldValue(uiState.editMessage, TextRange(uiState.editMessage.length))) }
    // Every change updates the local field value and pushes the plain text to the interActor. The
    // preview and save button follow uiState.editMessage, so they only change once that round-trip
    // updates uiState.
    fun setMessage(v: TextFieldValue) { message = v; interActor.onMessageChange(v.text) }

    ScreenLayout() {
    Column(Modifier.fillMaxSize()) {
        // The overflow menu is offered only for edited templates. For an unedited one onMenu is
        // null, so there is nothing to reset.
        KitTopBar(
            title = templateLabel(template),
            onBack = interActor::onDismissDialog,
            onMenu = if (template.edited) ({ menuOpen = true }) else null,
        )
        // The weighted box takes all height above the bottom save bar, so the bar stays pinned
        // while the form scrolls inside the box.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        // More than one form column gives the side-by-side layout. Otherwise the same fields stack
        // in a single column with the preview on top.
        if (localFormColumns.current > 1) {
            // Wide: two panes — form on the left, phone preview on the right.
            Row(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    LorrizaInputField(
                        value = uiState.editTitle,
                        onValueChange = interActor::onTitleChange,
                        label = stringResource(Res.string.notification_title),
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // The message field is bound to the local TextFieldValue, not to uiState, so
                    // that selection and cursor are kept. The title field has no such need and
                    // binds straight to uiState.editTitle.
                    LorrizaInputField(
                        value = message,
                        onValueChange = { setMessage(it) },
                        label = stringResource(Res.string.notification_message),
                        modifier = Modifier.fillMaxWidth(),
                        maxLines = 6,
                    )
                    // A tapped chip goes into the current message value through insertToken, then
                    // follows the same setMessage path as typing.
                    KitTokenChips(template.placeholders) { setMessage(message.insertToken(it)) }
                }
                Column(Modifier.weight(1f)) {
                    // The right pane shows the preview beside the fields so edits can be checked
                    // without scrolling.
                    PhonePreview(title = uiState.editTitle, message = uiState.editMessage)
                }
            }
        } else {
            // The narrow layout holds the same title field, message field and token chips as the
            // wide one. A change to either layout usually needs to be mirrored in the other.
            Column(
                modifier = Modifier.pageWidth(720.dp).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                PhonePreview(title = uiState.editTitle, message = uiState.editMessage)
                LorrizaInputField(
                    value = uiState.editTitle,
                    onValueChange = interActor::onTitleChange,
                    label = stringResource(Res.string.notification_title),
                    modifier = Modifier.fillMaxWidth(),
                )
                LorrizaInputField(
                    value = message,
                    onValueChange = { setMessage(it) },
                    label = stringResource(Res.string.notification_message),
                    modifier = Modifier.fillMaxWidth(),
                    maxLines = 6,
                )
                KitTokenChips(template.placeholders) { setMessage(message.insertToken(it)) }
            }
        }
        }
        // The save bar sits outside the scrolling area, so it is visible in both layouts.
        Column(
            modifier = Modifier.fillMaxWidth()
                .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor).padding(16.dp),
        ) {
            // Save is blocked while a request is loading and whenever the title or message is
            // empty or only whitespace. For example, a title of three spaces keeps the button
            // disabled.
            KitPrimaryButton(
                stringResource(Res.string.save),
                onClick = interActor::saveTemplate,
                enabled = !uiState.isLoading && uiState.editTitle.isNotBlank() && uiState.editMessage.isNotBlank(),
            )
        }
    }
    }

    // The sheet is composed after the screen content, so it is drawn over the editor. Its only
    // item calls resetTemplate, and dismissing the sheet just clears menuOpen.
    if (menuOpen) {
        KitMenuSheet(
            groups = listOf(
                KitMenuGroup(
                    null,
                    items = listOf(
                        KitMenuItem(
                            Icons.Outlined.Restore,
                            KitTints.amber,
                            stringResource(Res.string.ed_use_default),
                            template.title,
                            interActor::resetTemplate,
                        ),
                    ),
                ),
            ),
            onDismiss = { menuOpen = false },
        )
    }
}

/** Mock notification-bar preview rendered against sample placeholder data. */
@Composable
private fun PhonePreview(title: String, message: String) {
    // The institute name from shared preferences stands in for the sender line of a real
    // notification.
    val sharePrefHelper = LocalSharePrefHelper.current
    val institute = sharePrefHelper.instituteDetails.name
    val today = todayLabel()
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            stringResource(Res.string.ed_phone_preview),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.medium.small,
        )
        Column(
            modifier = Modifier.fillMaxWidth().clip(mediumShape)
                .background(LorrizaAppTheme.colors.surfaceVariant).padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Outlined.Notifications, null, Modifier.size(16.dp), LorrizaAppTheme.colors.primary)
                Text(
                    institute,
                    modifier = Modifier.padding(start = 6.dp),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    maxLines = 1,
                )
            }
            // Only the placeholders listed in fillSample are replaced. Any other {{...}} token
            // stays as literal text in the preview, which exposes unknown tokens to the user.
            Text(fillSample(title, today), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.small)
            Text(fillSample(message, today), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.normal.small)
        }
    }
}

/** Replaces known {{placeholders}} with realistic sample values for the preview. */
private fun fillSample(text: String, today: String): String = text
    .replace("{{studentName}}", "Aarav")
    .replace("{{status}}", "Present")
    .replace("{{batchName}}", "Class 9 Maths")
    .replace("{{date}}", today)
    .replace("{{totalAmount}}", "₹4,100".inCurrency())
    .replace("{{amount}}", "4,100")
    .replace("{{examName}}", "Unit test 2")

/**
 * Known types map to localized labels. Any other type shows the template's own name instead.
 */
@Composable
private fun templateLabel(template: NotificationTemplateUiModel): String = when (template.notificationType) {
    "fee" -> stringResource(Res.string.settings_tpl_fee)
    "exam" -> stringResource(Res.string.settings_tpl_exam)
    "birthday" -> stringResource(Res.string.settings_tpl_birthday)
    "due_reminder" -> stringResource(Res.string.settings_tpl_due_reminder)
    "attendance" -> stringResource(Res.string.settings_tpl_attendance)
    else -> template.name
}

@Composable
private fun todayLabel(): String {
    // The label is the day number, a space and the short month name from monthShort. Day 5 gives
    // "5 " followed by that month text.
    val now = newLocalDate()
    return "${now.day} ${monthShort(now.month)}"
}
