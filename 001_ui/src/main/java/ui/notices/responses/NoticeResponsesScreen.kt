/*
 * Shows how each student has responded to one notice, with filter chips, one status row per
 * student, and buttons to remind pending students. Everything comes from NoticeResponsesUiState:
 * counts, chips, the filtered list and the pending total are all rebuilt on each recomposition.
 * User actions go to the interActor: backPress, setFilter, remind and whatsAppPending. The active
 * filter lives in uiState and changes only through setFilter; the only state held here is the chip
 * row's scroll position.
 */
package ui.notices.responses

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.common_no
import lorriza.composeapp.generated.resources.common_yes
import lorriza.composeapp.generated.resources.notices_filter_all
import lorriza.composeapp.generated.resources.notices_filter_maybe
import lorriza.composeapp.generated.resources.notices_filter_no
import lorriza.composeapp.generated.resources.notices_filter_no_reply
import lorriza.composeapp.generated.resources.notices_filter_not_confirmed
import lorriza.composeapp.generated.resources.notices_filter_not_seen
import lorriza.composeapp.generated.resources.notices_filter_yes
import lorriza.composeapp.generated.resources.notices_maybe
import lorriza.composeapp.generated.resources.notices_not_seen
import lorriza.composeapp.generated.resources.notices_read
import lorriza.composeapp.generated.resources.notices_remind_unconfirmed
import lorriza.composeapp.generated.resources.notices_remind_unseen
import lorriza.composeapp.generated.resources.notices_responses
import lorriza.composeapp.generated.resources.notices_seen
import lorriza.composeapp.generated.resources.notices_sending
import lorriza.composeapp.generated.resources.student
import lorriza.composeapp.generated.resources.uxf3_wa_no_app
import lorriza.composeapp.generated.resources.uxf3_wa_opening
import ui.common.ScreenLayout
import ui.kit.KitChip
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

/**
 * Stateless composable: it keeps no remembered data besides scroll state, so what it shows depends
 * on uiState and the composition locals it reads.
 */
@Composable
fun NoticeResponsesScreen(
    uiState: NoticeResponsesUiState,
    interActor: NoticeResponsesInterActor,
) {
    val all = uiState.students
    // Every chip count comes from the full student list, not the filtered one, so counts stay the
    // same whichever chip is selected. For example, with five students of whom two are unseen, the
    // not-seen chip reads 2 even while the yes filter shows one row.
    val notSeenLbl = stringResource(Res.string.notices_filter_not_seen, all.count { !it.seen })
    val notReadLbl = stringResource(Res.string.notices_filter_not_confirmed, all.count { !it.ack })
    // RSVP counts match the exact lowercase strings. A non-null value other than yes, no or maybe
    // falls in none of the RSVP chips, including no-reply.
    val yesLbl = stringResource(Res.string.notices_filter_yes, all.count { it.rsvp == "yes" })
    val noLbl = stringResource(Res.string.notices_filter_no, all.count { it.rsvp == "no" })
    val maybeLbl = stringResource(Res.string.notices_filter_maybe, all.count { it.rsvp == "maybe" })
    val noReplyLbl = stringResource(Res.string.notices_filter_no_reply, all.count { it.rsvp == null })
    val allLbl = stringResource(Res.string.notices_filter_all, all.size)
    // The chip keys must match the branches of the filter `when` below. There are at least two
    // chips (unseen and all) and at most seven, with unseen always first and all always last.
    val filters = buildList {
        add("unseen" to notSeenLbl)
        if (uiState.requireAck) add("unread" to notReadLbl)  // only when acknowledgement is required
        if (uiState.hasRsvp) {                 // RSVP filters only for notices that ask for a reply
            add("yes" to yesLbl)
            add("no" to noLbl)
            add("maybe" to maybeLbl)
            add("noreply" to noReplyLbl)
        }
        add("all" to allLbl)
    }
    val seenTxt = stringResource(Res.string.notices_seen)
    val notSeenTxt = stringResource(Res.string.notices_not_seen)
    val readTxt = stringResource(Res.string.notices_read)
    val rsvpWord = mapOf(
        "yes" to stringResource(Res.string.common_yes),
        "no" to stringResource(Res.string.common_no),
        "maybe" to stringResource(Res.string.notices_maybe),
    )
    val studentLabel = stringResource(Res.string.student)

    // This `when` ignores requireAck and hasRsvp, so a stored key still filters even when its chip
    // is hidden. A key with no branch, including "all", shows every student.
    val shown = when (uiState.filter) {
        "unread" -> all.filter { !it.ack }
        "unseen" -> all.filter { !it.seen }
        "yes", "no", "maybe" -> all.filter { it.rsvp == uiState.filter }
        "noreply" -> all.filter { it.rsvp == null }
        else -> all
    }
    // Students still pending by the active metric: not acknowledged when required, otherwise not seen.
    val pendingCount = if (uiState.requireAck) all.count { !it.ack } else all.count { !it.seen }

    ScreenLayout {
        // The column count is read from the composition local and passed to cardItems, which lays
        // out the student cards.
        val cols = LocalListColumns.current
        Column(Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.notices_responses),
                onBack = interActor::backPress,
                subtitle = uiState.title,
            )

            // Horizontal scrolling keeps up to seven chips reachable on narrow screens without
            // wrapping.
            Row(
                Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                filters.forEach { (key, label) ->
                    KitChip(
                        text = label,
                        selected = uiState.filter == key,
                        onClick = { interActor.setFilter(key) },
                    )
                }
            }

            // The list takes the remaining height above the action buttons.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                LazyColumn(
                    modifier = Modifier.pageWidth().fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 16.dp),
                ) {
                    // The loading placeholder shows only while nothing has been loaded. If
                    // students are already present during a reload, they stay visible instead.
                    if (uiState.isLoading && all.isEmpty()) {
                        item("loading") { NoticeLoadingItem() }
                    } else if (shown.isEmpty()) {
                        // Shown when the active filter matches no student; the cardItems call
                        // below then adds nothing.
                        item("empty") { NoticeNoMatchItem() }
                    }
                    // The "s_" prefix keeps student keys apart from the fixed "loading" and
                    // "empty" item keys.
                    cardItems(shown, columns = cols, key = { "s_${it.studentId}" }) { s ->
                        Row(
                            Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A student with a null name is labelled with the generic localized
                            // student word.
                            Text(
                                s.name ?: studentLabel,
                                Modifier.weight(1f),
                                color = LorrizaAppTheme.colors.textColorDark,
                                style = LorrizaAppTheme.textStyles.normal.small,
                            )
                            // Status line: seen/not seen, plus read when acknowledgement is
                            // required, plus the RSVP answer if there is one.
                            val status = buildList {
                                // For a student who is seen and acknowledged, with requireAck on
                                // and rsvp "maybe", this produces the localized "seen · read ·
                                // maybe".
                                add(if (s.seen) seenTxt else notSeenTxt)
                                if (uiState.requireAck && s.ack) add(readTxt)
                                // Known answers use localized words. Any other value is shown as
                                // stored, with its first letter uppercased, so "later" becomes
                                // "Later".
                                s.rsvp?.let { add(rsvpWord[it] ?: it.replaceFirstChar { c -> c.uppercase() }) }
                            }.joinToString(" · ")
                            // The colour depends only on seen, not on acknowledgement or RSVP.
                            Text(
                                status,
                                color = if (s.seen) LorrizaAppTheme.colors.attendanceStatusPresent
                                else LorrizaAppTheme.colors.textColorLight,
                                style = LorrizaAppTheme.textStyles.medium.extraSmall,
                            )
                        }
                    }
                }
            }

            // Remind everyone still pending; disabled while a reminder is being sent.
            if (pendingCount > 0) {
                // The outer box centres the button and the inner box caps its width at 480dp on
                // wide layouts.
                Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                    Box(Modifier.widthIn(max = 480.dp)) {
                        // While isReminding is true, the label changes to the sending text and the
                        // button is disabled, so remind cannot fire twice. The count shown uses
                        // the same metric as pendingCount.
                        KitPrimaryButton(
                            text = when {
                                uiState.isReminding -> stringResource(Res.string.notices_sending)
                                uiState.requireAck -> stringResource(Res.string.notices_remind_unconfirmed, pendingCount)
                                else -> stringResource(Res.string.notices_remind_unseen, pendingCount)
                            },
                            enabled = !uiState.isReminding,
                            onClick = interActor::remind,
                        )
                    }
                }
            }
            // WhatsApp fallback for pending students without the app. Hidden when nobody
            // is pending or no pending student lacks the app.
            val waCount = uiState.pendingWithoutApp.size
            // waCount comes from uiState and is not derived from the students list here, so it can
            // differ from pendingCount. Both must be positive for the button to appear.
            if (pendingCount > 0 && waCount > 0) {
                Box(Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 16.dp), contentAlignment = Alignment.Center) {
                    Box(Modifier.widthIn(max = 480.dp)) {
                        // Unlike the remind button, this one stays enabled while isWhatsApping;
                        // only its label changes. Both labels are formatted with waCount.
                        KitSecondaryButton(
                            text = stringResource(
                                if (uiState.isWhatsApping) Res.string.uxf3_wa_opening
                                else Res.string.uxf3_wa_no_app,
                                waCount,
                            ),
                            onClick = interActor::whatsAppPending,
                        )
                    }
                }
            }
        }
    }
}
