/*
 * Renders a list of chats still waiting for a reply, one card per item from WaitingInboxUiState,
 * and routes refresh, back and card taps to WaitingInboxInterActor. waitingFor turns an
 * epoch-second timestamp into the short elapsed-time label shown beside each student's name. The
 * screen only reads uiState, and every action goes through the interActor, so new data reaches it
 * only as a fresh uiState and a recomposition.
 */
package ui.chatTools.waiting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.datetime.Clock
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_days_short
import lorriza.composeapp.generated.resources.chat_hours_short
import lorriza.composeapp.generated.resources.chat_minutes_short
import lorriza.composeapp.generated.resources.chat_no_waiting
import lorriza.composeapp.generated.resources.chat_one_day_short
import lorriza.composeapp.generated.resources.chat_refreshing
import lorriza.composeapp.generated.resources.chat_sent_to_name
import lorriza.composeapp.generated.resources.chat_snippet_file
import lorriza.composeapp.generated.resources.chat_snippet_photo
import lorriza.composeapp.generated.resources.chat_snippet_voice
import lorriza.composeapp.generated.resources.chat_waiting_for_reply
import ui.common.DisposableEffectOnResume
import ui.common.ProfileImage
import ui.common.ScreenLayout
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

/**
 * Picks a unit by whole elapsed minutes: under 60 gives minutes, under 1440 gives whole hours, two
 * or more whole days gives a day count, and anything from 1440 to 2879 minutes gives the
 * single-day string. For example, 90 minutes shows hours "1", 2000 minutes shows the one-day
 * string, and 3000 minutes shows days "2".
 */
@Composable
fun waitingFor(sinceSeconds: Long): String {
    // Integer division truncates partial minutes, and coerceAtLeast(0) keeps a timestamp that lies
    // in the future from producing a negative count.
    val mins = ((Clock.System.now().epochSeconds - sinceSeconds) / 60).coerceAtLeast(0)
    return when {
        // A wait under one minute is shown as 1 minute rather than 0.
        mins < 60 -> stringResource(Res.string.chat_minutes_short, mins.coerceAtLeast(1).toString())
        mins < 24 * 60 -> stringResource(Res.string.chat_hours_short, (mins / 60).toString())
        // The test is "more than one" whole day, so exactly one day falls through to the else
        // branch instead of a pluralised count of 1.
        mins / (24 * 60) > 1 -> stringResource(Res.string.chat_days_short, (mins / (24 * 60)).toString())
        else -> stringResource(Res.string.chat_one_day_short)
    }
}

@Composable
fun WaitingInboxScreen(uiState: WaitingInboxUiState, interActor: WaitingInboxInterActor) {
    // Hands interActor.refresh to DisposableEffectOnResume as its onResume callback, so the list
    // can be reloaded when the screen comes back into view rather than only once.
    DisposableEffectOnResume(onResume = { interActor.refresh() })
    ScreenLayout {
        // The column count is read here in composable scope and passed to cardItems below.
        val cols = LocalListColumns.current
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            KitTopBar(stringResource(Res.string.chat_waiting_for_reply), interActor::backPress)
            // weight(1f) gives the list all the height left under the top bar, and TopCenter keeps
            // the narrower page-width list centred horizontally.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,
            ) {
                LazyColumn(
                    modifier = Modifier.pageWidth(720.dp).fillMaxSize(),
                    contentPadding = PaddingValues(top = 12.dp, bottom = 24.dp),
                ) {
                    // The refreshing text shows only while loading with nothing to display; a
                    // reload over existing items keeps the old cards visible with no indicator.
                    if (uiState.isLoading && uiState.items.isEmpty()) {
                        item("loading") {
                            Box(Modifier.fillMaxWidth().padding(top = 12.dp), contentAlignment = Alignment.Center) {
                                Text(
                                    text = stringResource(Res.string.chat_refreshing),
                                    color = LorrizaAppTheme.colors.textColorLight,
                                    style = LorrizaAppTheme.textStyles.normal.small,
                                )
                            }
                        }
                    } else if (uiState.items.isEmpty()) {
                        // Reached only when not loading and the list is empty. cardItems below
                        // still runs with the empty list, so exactly one placeholder row is shown.
                        item("empty") {
                            Box(Modifier.fillMaxWidth().padding(top = 24.dp), contentAlignment = Alignment.Center) {
                                Text(
                                    text = stringResource(Res.string.chat_no_waiting),
                                    color = LorrizaAppTheme.colors.textColorLight,
                                    style = LorrizaAppTheme.textStyles.normal.small,
                                )
                            }
                        }
                    }
                    // One card per waiting chat.
                    cardItems(uiState.items, key = { "w_" + it.conversationId }, columns = cols) { item ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { interActor.open(item) }
                                .padding(horizontal = 12.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Fixed 44dp avatar; the text column beside it takes the remaining
                            // width.
                            ProfileImage(
                                modifier = Modifier.size(44.dp),
                                url = item.studentPic,
                            )
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 12.dp),
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // The name takes weight(1f) so that the wait label after it
                                    // keeps its full width, and a long name is ellipsized instead.
                                    Text(
                                        text = item.studentName,
                                        modifier = Modifier.weight(1f),
                                        color = LorrizaAppTheme.colors.textColorDark,
                                        style = LorrizaAppTheme.textStyles.medium.small,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                    Text(
                                        text = waitingFor(item.waitingSince),
                                        color = LorrizaAppTheme.colors.playOrange,
                                        style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                                    )
                                }
                                // The item's text is used unless it is null or blank; otherwise a
                                // type label stands in: "image" gives the photo label, "audio"
                                // gives the voice label, and any other messageType, including
                                // null, gives the file label.
                                val last = item.lastText?.takeIf { it.isNotBlank() } ?: when {
                                    item.messageType == "image" -> stringResource(Res.string.chat_snippet_photo)
                                    item.messageType == "audio" -> stringResource(Res.string.chat_snippet_voice)
                                    else -> stringResource(Res.string.chat_snippet_file)
                                }
                                // Adds a count of the other waiting messages, so a waitingCount of
                                // 3 appends "  (+2)"; counts of 0 or 1 add nothing.
                                val text = last + (if (item.waitingCount > 1) "  (+${item.waitingCount - 1})" else "")
                                Text(
                                    text = text,
                                    color = LorrizaAppTheme.colors.textColorMedium,
                                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                // The assignee line appears only for admins and only when the chat
                                // is assigned to staff; assignedName goes into the format string
                                // unchanged.
                                if (uiState.isAdmin && item.assignedType == "staff") {
                                    Text(
                                        text = stringResource(Res.string.chat_sent_to_name, item.assignedName),
                                        color = LorrizaAppTheme.colors.textColorLight,
                                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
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
