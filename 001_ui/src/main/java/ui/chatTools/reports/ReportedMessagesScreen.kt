/*
 * Renders the moderation list of reported chat messages from a ReportedMessagesUiState and sends
 * every user action back through a ReportedMessagesInterActor, so the screen holds no state of its
 * own. On resume it asks the interactor to refresh. While loading with nothing to show, it
 * displays a spinner. When not loading and the list is empty, it shows an empty-state message.
 * Otherwise each report is laid out through cardItems with a sender line, a message snippet, a
 * reporter line and dismiss and open-chat actions that hand the whole item back to the interactor.
 */
package ui.chatTools.reports

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Flag
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_dismiss
import lorriza.composeapp.generated.resources.chat_message_already_deleted
import lorriza.composeapp.generated.resources.chat_no_reported
import lorriza.composeapp.generated.resources.chat_no_reported_hint
import lorriza.composeapp.generated.resources.chat_open_chat
import lorriza.composeapp.generated.resources.chat_report_sender
import lorriza.composeapp.generated.resources.chat_report_sender_in_group
import lorriza.composeapp.generated.resources.chat_reported_by
import lorriza.composeapp.generated.resources.chat_reported_by_with_reason
import lorriza.composeapp.generated.resources.chat_reported_messages
import lorriza.composeapp.generated.resources.chat_snippet_file
import lorriza.composeapp.generated.resources.chat_snippet_photo
import lorriza.composeapp.generated.resources.chat_snippet_voice
import ui.common.DisposableEffectOnResume
import ui.common.ScreenLayout
import ui.kit.KitIconSquare
import ui.kit.KitTextButton
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.cardItems
import ui.kit.LocalListColumns as localListColumns
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import utils.toRelativeTimeString

@Composable
fun ReportedMessagesScreen(
    uiState: ReportedMessagesUiState,
    interActor: ReportedMessagesInterActor
) {
    // Triggers a refresh through the interactor on resume, not only on first composition, so the
    // list can pick up reports that changed while the screen was away.
    DisposableEffectOnResume(onResume = { interActor.refresh() })

    ScreenLayout {
        // Read here rather than inside LazyColumn because its content lambda is a LazyListScope
        // builder, not a composable, so calling current on a composition local there would not
        // compile.
        val listCols = localListColumns.current
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(stringResource(Res.string.chat_reported_messages), onBack = interActor::backPress)

            // weight(1f) gives the list all the height left under the top bar. TopCenter keeps the
            // width-capped page centred on wide screens.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                LazyColumn(
                    modifier = Modifier.pageWidth(720.dp).fillMaxSize(),
                    contentPadding = PaddingValues(top = 12.dp, bottom = 24.dp)
                ) {
                    // The spinner appears only when there is nothing to show yet. A refresh with
                    // existing items (isLoading true, 5 items) keeps the 5 cards visible instead
                    // of blanking the list.
                    if (uiState.isLoading && uiState.items.isEmpty()) {
                        item(key = "loading") {
                            Box(modifier = Modifier.fillMaxWidth().padding(top = 40.dp), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator(color = LorrizaAppTheme.colors.primary)
                            }
                        }
                    } else if (uiState.items.isEmpty()) {
                        item(key = "empty") {
                            Column(
                                modifier = Modifier.fillMaxWidth().padding(top = 60.dp, start = 24.dp, end = 24.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    stringResource(Res.string.chat_no_reported),
                                    color = LorrizaAppTheme.colors.textColorMedium,
                                    style = LorrizaAppTheme.textStyles.medium.large
                                )
                                Text(
                                    stringResource(Res.string.chat_no_reported_hint),
                                    modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                                    color = LorrizaAppTheme.colors.textColorLight,
                                    style = LorrizaAppTheme.textStyles.normal.regular,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                    // LazyColumn keys must be unique, and a duplicate throws at runtime. The r_
                    // prefix keeps report keys apart from the fixed loading and empty keys, but
                    // two items sharing a reportId would still collide.
                    cardItems(uiState.items, key = { "r_${it.reportId}" }, columns = listCols) { item ->
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 12.dp, end = 8.dp, bottom = 6.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            KitIconSquare(icon = Icons.Outlined.Flag, tint = KitTints.red)
                            Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                                // A non-null batchName selects the in-group string with the batch
                                // as a third argument. When batchName is null, the two-argument
                                // sender string is used.
                                val sender = item.batchName?.let {
                                    stringResource(Res.string.chat_report_sender_in_group, item.senderName, item.senderType, it)
                                } ?: stringResource(Res.string.chat_report_sender, item.senderName, item.senderType)
                                Text(
                                    text = sender,
                                    color = LorrizaAppTheme.colors.textColorDark,
                                    style = LorrizaAppTheme.textStyles.medium.small
                                )
                                // The order of branches matters. A deleted message shows the
                                // deleted notice even if textContent is still present. Blank or
                                // null text falls through to the type checks, so an "image"
                                // message with text "  " shows the photo snippet.
                                val body = when {
                                    item.messageDeleted -> stringResource(Res.string.chat_message_already_deleted)
                                    !item.textContent.isNullOrBlank() -> item.textContent
                                    item.messageType == "image" -> stringResource(Res.string.chat_snippet_photo)
                                    item.messageType == "audio" -> stringResource(Res.string.chat_snippet_voice)
                                    else -> item.attachmentName ?: stringResource(Res.string.chat_snippet_file)
                                }
                                Text(
                                    text = body,
                                    modifier = Modifier.padding(top = 2.dp),
                                    color = LorrizaAppTheme.colors.textColorMedium,
                                    style = LorrizaAppTheme.textStyles.normal.small
                                )
                                // The reason is appended only when present. Both variants format
                                // createdAt as a relative time at composition, so the label stays
                                // the same until the card recomposes.
                                val byLine = item.reason?.let {
                                    stringResource(Res.string.chat_reported_by_with_reason, item.reporterName, item.createdAt.toRelativeTimeString(), it)
                                } ?: stringResource(Res.string.chat_reported_by, item.reporterName, item.createdAt.toRelativeTimeString())
                                Text(
                                    text = byLine,
                                    modifier = Modifier.padding(top = 2.dp),
                                    color = LorrizaAppTheme.colors.textColorLight,
                                    style = LorrizaAppTheme.textStyles.normal.extraSmall
                                )
                                Row(
                                    modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // Dismiss is plain text styled as a light action beside the
                                    // primary open-chat button. clip comes before clickable so the
                                    // ripple is pill-shaped. The padding after clickable enlarges
                                    // the tap area without moving the visible text.
                                    Text(
                                        text = stringResource(Res.string.chat_dismiss),
                                        modifier = Modifier.clip(RoundedCornerShape(50))
                                            .clickable { interActor.dismiss(item) }
                                            .padding(horizontal = 8.dp, vertical = 6.dp),
                                        color = LorrizaAppTheme.colors.textColorMedium,
                                        style = LorrizaAppTheme.textStyles.medium.small
                                    )
                                    // Passes the whole report item rather than an id, leaving the
                                    // choice of which chat to open to the interactor.
                                    KitTextButton(stringResource(Res.string.chat_open_chat), onClick = { interActor.openChat(item) })
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
