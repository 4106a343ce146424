/*
 * Renders the message-settings screen as a top bar over a centred lazy list with two card groups,
 * unless a notification template is open for editing. The first group lists the templates from
 * getSmsTemplates. Each row previews text that SmsGenerator builds from the template string saved
 * in preferences, and a tap calls interActor.editSms for that type. The second group is drawn by
 * notificationRows from the notification state and actor. The saved string lives in remembered
 * state and is re-read on every resume.
 */
package ui.settings.smsSettings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.Alarm
import androidx.compose.material.icons.outlined.Cake
import androidx.compose.material.icons.outlined.ContactPhone
import androidx.compose.material.icons.outlined.EventAvailable
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material.icons.outlined.School
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.mw_title
import ui.common.DisposableEffectOnResume
import ui.common.ScreenLayout
import ui.kit.KitIconSquare
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.pageWidth
import ui.settings.notificationTemplates.NotificationTemplateEditor
import ui.settings.notificationTemplates.NotificationTemplatesInterActor
import ui.settings.notificationTemplates.NotificationTemplatesUiState
import ui.settings.notificationTemplates.notificationRows
import ui.settings.smsSettings.common.MessageType
import ui.settings.smsSettings.common.getSmsTemplates
import ui.theme.LocalSharePrefHelper
import ui.theme.LorrizaAppTheme
import utils.SmsGenerator

@Composable
fun SmsSettingScreen(
    interActor: SmsSettingInterActor,
    notifications: NotificationTemplatesUiState,
    notificationActor: NotificationTemplatesInterActor,
) {
    // A full-screen notification-template editor takes over this screen.
    val selected = notifications.templates.getOrNull(notifications.selectedTemplateIndex)
    // Both conditions must hold: an index outside the list (say -1, or 5 with three templates)
    // makes getOrNull return null, so the list shows even while showEditDialog is true.
    if (notifications.showEditDialog && selected != null) {
        NotificationTemplateEditor(selected, notifications, notificationActor)
        // Returning early drops the remembered state below from composition, so when the editor
        // closes, saved starts again from a fresh preference read.
        return
    }

    // Reload the saved template on resume so the previews reflect edits made elsewhere.
    val sharePref = LocalSharePrefHelper.current
    // With no keys, remember reads preferences once per entry into composition, and after that
    // only the resume effect updates saved.
    var saved by remember {
        mutableStateOf(sharePref.smsTemplate)
    }
    DisposableEffectOnResume {
        saved = sharePref.smsTemplate
    }
    val templates = getSmsTemplates()

    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            KitTopBar(stringResource(Res.string.mw_title), interActor::backPress)

            // The same column count goes to both cardItems and notificationRows, so the two groups
            // lay out alike.
            val cols = LocalListColumns.current
            // weight(1f) gives the box the height left under the top bar, and TopCenter centres
            // the list horizontally when it is narrower than the screen.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            LazyColumn(
                modifier = Modifier.pageWidth(720.dp).fillMaxSize(),
                contentPadding = PaddingValues(bottom = 24.dp),
            ) {
                // Two card groups: the message templates first, then the app's
                // own notifications and login.
                item(key = "wa_h") { GroupHeading(KIT_WA_GROUP_TITLE, KIT_WA_GROUP_HINT) }
                // Row keys take the form "w_" plus the enum name, for example "w_Birthday", which
                // keeps them apart from the heading keys "wa_h" and "app_h". Each message type
                // should appear only once in templates so that keys stay unique.
                cardItems(templates, { "w_" + it.messageType.name }, columns = cols) { item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { interActor.editSms(item.messageType) }
                            .padding(horizontal = 12.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        KitIconSquare(messageIcon(item.messageType), KitTints.teal)
                        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                            Text(item.title, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.small)
                            // The preview falls back to the item's fixed description when the
                            // generated key message is empty or only whitespace, such as when the
                            // saved template has no text for that type.
                            val preview = SmsGenerator.getSmsTemplate(item.messageType, saved).smsKeyMsg.ifBlank { item.description }
                            Text(
                                preview,
                                color = LorrizaAppTheme.colors.textColorLight,
                                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        // The arrow is decorative, so it has no content description, and the whole
                        // row carries the click.
                        Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null, tint = LorrizaAppTheme.colors.textColorLight)
                    }
                }
                // The second heading sits in the same LazyColumn, so both groups scroll together
                // as one list.
                item(key = "app_h") { GroupHeading(KIT_APP_GROUP_TITLE, KIT_APP_GROUP_HINT) }
                notificationRows(notifications, notificationActor, cols)
            }
            } // centered content area
        }
    }
}

/**
 * Group headings use these fixed English strings, while the top bar title comes from the string
 * resources.
 */
private const val KIT_WA_GROUP_TITLE = "WhatsApp messages"
private const val KIT_WA_GROUP_HINT = "Customise the templates parents receive on WhatsApp / SMS"
private const val KIT_APP_GROUP_TITLE = "App notifications & login"
private const val KIT_APP_GROUP_HINT = "The push and login texts the app sends itself"

@Composable
private fun GroupHeading(title: String, hint: String) {
    // The 20 dp side padding with the smaller 10 dp bottom pulls each heading close to the cards
    // that follow it.
    Column(
        Modifier.fillMaxWidth().padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 10.dp),
    ) {
        Text(title, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
        Text(hint, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
    }
}

/**
 * This when is an expression with no else branch, so it must cover every MessageType, and adding a
 * new type will not compile until it gets an icon here.
 */
private fun messageIcon(type: MessageType) = when (type) {
    MessageType.Registration -> Icons.Outlined.PersonAdd
    MessageType.Reminder     -> Icons.Outlined.Alarm
    MessageType.Receipt      -> Icons.AutoMirrored.Outlined.ReceiptLong
    MessageType.Attendance   -> Icons.Outlined.EventAvailable
    MessageType.Exam         -> Icons.Outlined.School
    MessageType.Enquiry      -> Icons.Outlined.ContactPhone
    MessageType.Birthday     -> Icons.Outlined.Cake
    MessageType.AppLogin     -> Icons.Outlined.PhoneAndroid
}
