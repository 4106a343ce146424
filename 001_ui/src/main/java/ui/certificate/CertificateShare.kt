/*
 * Draws a screen that walks through students one at a time so a certificate card can be sent to
 * each. The screen shows a progress bar, an optional bulk-send banner, a card for the current
 * student and a status list of all students. `CertificateShareScreen` hands the state and
 * interactor down inside `ScreenLayout`. `Relay` only reads `CertificateShareUiState` and sends
 * every tap back to the interactor (`send`, `sendAll`, `skip`, `switchNumber`, `retryCard`).
 * Throughout, `uiState.number(student)` is the number a send targets, and a blank result is
 * treated as "no number" everywhere it is checked.
 */
package ui.certificate

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cs_also_app
import lorriza.composeapp.generated.resources.cs_list
import lorriza.composeapp.generated.resources.exam_roll
import lorriza.composeapp.generated.resources.rs_goes_to
import lorriza.composeapp.generated.resources.rs_no_number
import lorriza.composeapp.generated.resources.rs_no_number_print
import lorriza.composeapp.generated.resources.rs_other_number
import lorriza.composeapp.generated.resources.rs_progress
import lorriza.composeapp.generated.resources.rs_send
import lorriza.composeapp.generated.resources.rs_send_all
import lorriza.composeapp.generated.resources.rs_skip
import lorriza.composeapp.generated.resources.rs_state_no_number
import lorriza.composeapp.generated.resources.rs_state_now
import lorriza.composeapp.generated.resources.rs_state_sent
import lorriza.composeapp.generated.resources.rs_state_skipped
import lorriza.composeapp.generated.resources.rs_state_waiting
import lorriza.composeapp.generated.resources.rs_tool_banner
import lorriza.composeapp.generated.resources.rs_use_other
import lorriza.composeapp.generated.resources.rs_whatsapp_number
import ui.common.ProfileImage
import ui.common.ScreenLayout
import ui.exam.resultCard.ShareMark
import ui.kit.KitTextButton
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

/**
 * Entry point. It only adds the shared screen chrome, and all state and callbacks pass through
 * unchanged.
 */
@Composable
fun CertificateShareScreen(uiState: CertificateShareUiState, interActor: CertificateShareInterActor) {
    ScreenLayout {
        CertificateShareScreenContent(uiState, interActor)
    }
}

/**
 * Uses a blank message as the loading signal: an empty or whitespace-only string shows a spinner,
 * and anything else is shown as centred text.
 */
@Composable
private fun CenterMessage(message: String) {
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        if (message.isBlank()) CircularProgressIndicator(color = LorrizaAppTheme.colors.primary, strokeWidth = 3.dp)
        else Text(message, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.regular)
    }
}

/**
 * Renders the whole relay page from `uiState`. It draws nothing when there is no current student,
 * so callers must pick another view for that case.
 */
@Composable
internal fun Relay(uiState: CertificateShareUiState, interActor: CertificateShareInterActor) {
    // The early return exits the composable before any layout is emitted, which leaves an empty
    // area rather than a partial page.
    val cur = uiState.current ?: return
    // `total` counts every student, including skipped ones and those with no number, so the bar
    // reaches full only if all of them are marked sent.
    val total = uiState.students.size

    Column(
        Modifier.pageWidth(560.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
            .padding(top = 12.dp, bottom = 96.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Grey track. The coloured bar inside it is sized as a fraction of the track's width.
            Box(
                Modifier.weight(1f).height(8.dp).clip(CircleShape)
                    .background(LorrizaAppTheme.colors.surfaceVariant)
            ) {
                // The fill fraction is `sentCount / total`; for example, 3 sent of 12 gives 0.25.
                // Without the `total == 0` guard, 0f/0 would produce NaN.
                Box(
                    Modifier.fillMaxWidth(if (total == 0) 0f else uiState.sentCount.toFloat() / total)
                        .height(8.dp).clip(CircleShape)
                        .background(LorrizaAppTheme.colors.playGreen)
                )
            }
            Text(
                stringResource(Res.string.rs_progress, uiState.sentCount, total),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.small
            )
        }

        // Students not yet marked that still have a number to send to
        val remaining = uiState.students.count { it.id !in uiState.marks && uiState.number(it).isNotBlank() }
        // `toolOn` is a nullable Boolean, so `== true` treats null as off. The banner disappears
        // once every student with a number has a mark.
        if (uiState.toolOn == true && remaining > 0) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(LorrizaAppTheme.colors.primaryContainer)
                    .padding(start = 12.dp, top = 8.dp, bottom = 8.dp, end = 8.dp)
            ) {
                // The banner text and the button text both take `remaining`, so the count shown
                // matches the students counted above.
                Text(
                    stringResource(Res.string.rs_tool_banner, remaining),
                    color = LorrizaAppTheme.colors.onPrimaryContainer,
                    style = LorrizaAppTheme.textStyles.normal.small,
                    modifier = Modifier.weight(1f)
                )
                // A bound method reference to the interactor, passed as the click handler of the
                // pill below.
                val sendAll = interActor::sendAll
                Box(
                    Modifier.clip(CircleShape).background(LorrizaAppTheme.colors.primary).clickable(onClick = sendAll)
                        .padding(horizontal = 14.dp, vertical = 9.dp)
                ) {
                    Text(stringResource(Res.string.rs_send_all, remaining), color = LorrizaAppTheme.colors.onPrimary, style = LorrizaAppTheme.textStyles.semiBold.small)
                }
            }
        }

        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp))
                .background(LorrizaAppTheme.colors.cardBackgroundColor)
                .border(1.dp, LorrizaAppTheme.colors.overlayDark10, RoundedCornerShape(24.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Header with photo, name and a secondary line. The name wraps to at most two lines
            // and then ellipsizes.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                ProfileImage(Modifier.size(52.dp).clip(CircleShape), cur.pic)
                Column(Modifier.weight(1f)) {
                    Text(cur.name, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.large, maxLines = 2, overflow = TextOverflow.Ellipsis)
                    // Builds the secondary line from the roll label (only when `roll` is non-null)
                    // and the series name (only when non-blank), joined with " · ". If both are
                    // missing, the text is empty.
                    val meta = listOfNotNull(cur.roll?.let { stringResource(Res.string.exam_roll, it.toString()) }, uiState.seriesName.takeIf { it.isNotBlank() }).joinToString(" · ")
                    Text(meta, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.small)
                }
            }

            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The card is passed only when `cardFor` matches the current student, and null
                // otherwise, so a card made for an earlier student is never paired with this one.
                // The failed flag is matched the same way.
                CardThumb(uiState.card.takeIf { uiState.cardFor == cur.id }, failed = uiState.cardFailedFor == cur.id, onRetry = interActor::retryCard)

                Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The number a send will target right now. A blank value drives the error
                    // styling below.
                    val number = uiState.number(cur)
                    Text(stringResource(Res.string.rs_goes_to, cur.name), color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
                    // The label reflects which source is active: a student listed in `useOther`
                    // reads as the other number, and everyone else reads as the WhatsApp number.
                    Text(
                        if (cur.id in uiState.useOther) stringResource(Res.string.rs_other_number) else stringResource(Res.string.rs_whatsapp_number),
                        color = LorrizaAppTheme.colors.textColorDark,
                        style = LorrizaAppTheme.textStyles.medium.regular
                    )
                    // Shows the number, or a red placeholder when it is blank.
                    Text(
                        number.ifBlank { stringResource(Res.string.rs_no_number) },
                        color = if (number.isBlank()) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.normal.small
                    )
                    // The alternative is whichever number is not in use: `whatsApp` when
                    // `useOther` is set, otherwise `other`.
                    val other = if (cur.id in uiState.useOther) cur.whatsApp else cur.other
                    // The switch is offered only when the alternative exists and differs. If both
                    // numbers are the same, switching would change nothing, so no button appears.
                    if (other.isNotBlank() && other != number) {
                        KitTextButton(stringResource(Res.string.rs_use_other, other), interActor::switchNumber)
                    }
                }
            }

            // Preview of the message text, taken from `uiState.message` as is.
            Text(
                uiState.message,
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small,
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                    .background(LorrizaAppTheme.colors.playGreenContainer).padding(horizontal = 12.dp, vertical = 10.dp)
            )

            val hasNumber = uiState.number(cur).isNotBlank()
            // `busy` is checked first, so the dimmed green shows even when there is no number.
            // Grey appears only when idle with no number.
            val sendBg = when {
                uiState.busy -> LorrizaAppTheme.colors.playGreen.copy(alpha = 0.6f)
                hasNumber -> LorrizaAppTheme.colors.playGreen
                else -> LorrizaAppTheme.colors.textColorLight
            }
            // Clicks are gated by `busy` alone. With no number the label changes to the no-number
            // text, but a tap still calls `send`.
            val send = interActor::send
            Row(
                Modifier.fillMaxWidth().height(52.dp).clip(RoundedCornerShape(14.dp)).background(sendBg)
                    .clickable(enabled = !uiState.busy, onClick = send),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // While busy, a spinner replaces the chat icon, and the spacer keeps the label in
                // the same place.
                if (uiState.busy) {
                    CircularProgressIndicator(Modifier.size(20.dp), color = LorrizaAppTheme.colors.onStatus, strokeWidth = 2.dp)
                } else {
                    Icon(Icons.AutoMirrored.Outlined.Chat, null, modifier = Modifier.size(22.dp), tint = LorrizaAppTheme.colors.onStatus)
                }
                Spacer(Modifier.width(10.dp))
                Text(
                    stringResource(if (hasNumber) Res.string.rs_send else Res.string.rs_no_number_print),
                    color = LorrizaAppTheme.colors.onStatus,
                    style = LorrizaAppTheme.textStyles.semiBold.regular.copy(fontWeight = FontWeight.SemiBold)
                )
            }

            // `skip` is always available here. The `alsoApp` note is pushed to the right edge by
            // the weighted spacer.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                KitTextButton(stringResource(Res.string.rs_skip), interActor::skip)
                Spacer(Modifier.weight(1f))
                if (uiState.alsoApp) {
                    Text(stringResource(Res.string.cs_also_app), color = LorrizaAppTheme.colors.textColorLight, textAlign = TextAlign.End, style = LorrizaAppTheme.textStyles.normal.extraSmall)
                }
            }
        }

        // The list below shows every student in `uiState.students` order, with one row each.
        Text(stringResource(Res.string.cs_list), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular, modifier = Modifier.padding(top = 4.dp))
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(LorrizaAppTheme.colors.cardBackgroundColor)
                .border(1.dp, LorrizaAppTheme.colors.overlayDark10, RoundedCornerShape(12.dp))
        ) {
            // For each row, `m` is null when the student has no mark yet, and `isNow` highlights
            // the current student's row.
            uiState.students.forEach { st ->
                val m = uiState.marks[st.id]
                val isNow = st.id == uiState.currentId
                val noNum = uiState.number(st).isBlank()
                Row(
                    Modifier.fillMaxWidth()
                        .background(if (isNow) LorrizaAppTheme.colors.primaryContainer.copy(alpha = 0.5f) else LorrizaAppTheme.colors.cardBackgroundColor)
                        .padding(horizontal = 12.dp, vertical = 11.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The leading glyph follows this order: sent, then skipped, then current, then
                    // blank. A marked current student shows its mark, not the arrow.
                    Text(
                        when { m == ShareMark.SENT -> "✓"; m == ShareMark.SKIPPED -> "–"; isNow -> "›"; else -> "" },
                        color = if (m == ShareMark.SENT) LorrizaAppTheme.colors.attendanceStatusPresent else LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.semiBold.regular, textAlign = TextAlign.Center, modifier = Modifier.width(20.dp)
                    )
                    Text(st.name, color = LorrizaAppTheme.colors.textColorDark, style = if (isNow) LorrizaAppTheme.textStyles.semiBold.small else LorrizaAppTheme.textStyles.normal.small, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                    // The status text follows the same order, with no-number checked after
                    // current. So "no number" appears only for unmarked students who are not
                    // current.
                    val state = when {
                        m == ShareMark.SENT -> stringResource(Res.string.rs_state_sent)
                        m == ShareMark.SKIPPED -> stringResource(Res.string.rs_state_skipped)
                        isNow -> stringResource(Res.string.rs_state_now)
                        noNum -> stringResource(Res.string.rs_state_no_number)
                        else -> stringResource(Res.string.rs_state_waiting)
                    }
                    // Red is used whenever the number is blank and there is no mark, including on
                    // the current row. For example, a current student with no number reads "now"
                    // in red.
                    val stateColor = when {
                        m == ShareMark.SENT -> LorrizaAppTheme.colors.attendanceStatusPresent
                        noNum && m == null -> LorrizaAppTheme.colors.error
                        else -> LorrizaAppTheme.colors.textColorLight
                    }
                    Text(state, color = stateColor, style = LorrizaAppTheme.textStyles.normal.extraSmall)
                }
            }
        }
    }
}
