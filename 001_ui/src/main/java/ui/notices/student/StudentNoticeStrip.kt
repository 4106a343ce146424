/*
 * Renders the student home strip as one card per notice from the view model's state, drawing
 * nothing when that list is empty. The view model comes from Koin, and its uiState flow is
 * collected into Compose state, so any new emission recomposes the strip. For each card, the
 * category derived from the notice detail picks the accent colour, the emoji and the subtitle.
 * Tapping any card calls openAll, and urgent cards also get an acknowledge button that is disabled
 * while the notice's id is in busyIds.
 */
package ui.notices.student

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_cancelled_on
import lorriza.composeapp.generated.resources.notices_ive_read
import lorriza.composeapp.generated.resources.notices_new_time_suffix
import lorriza.composeapp.generated.resources.notices_tap_to_confirm
import ui.common.DisposableEffectOnResume
import ui.notices.common.NoticeCategory
import ui.notices.common.prettyTime
import ui.notices.common.shortDate
import ui.theme.LorrizaAppTheme

/**
 * Student home strip for un-actioned notices. Urgent items show an
 * "I've read this" button; all are tappable to open the list.
 *
 * Refreshes whenever the host view resumes via [DisposableEffectOnResume].
 */
@Composable
fun StudentNoticeStrip(
    modifier: Modifier = Modifier,
) {
    val vm = koinViewModel<StudentNoticeStripViewModel>()
    val state by vm.uiState.collectAsState()
    // Keying remember on vm keeps the same lambda across recompositions, so
    // DisposableEffectOnResume gets a stable argument; it changes only if a different view model
    // is resolved.
    val refresh = remember(vm) { { vm.refresh() } }
    DisposableEffectOnResume(refresh)

    // Returning before the Column means an empty list takes no space at all, not even the 8dp
    // spacing or the modifier's padding.
    if (state.items.isEmpty()) return

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Cards appear in the order of state.items, one per item.
        state.items.forEach { n ->
            val c = NoticeCategory.of(n.detail.category)
            // Clipping before background and clickable keeps the tint and the touch ripple inside
            // the rounded corners, and padding after clickable makes the padded area tappable too.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(c.accent.copy(alpha = 0.10f))
                    .border(1.dp, c.accent.copy(alpha = 0.40f), RoundedCornerShape(12.dp))
                    .clickable { vm.openAll() }
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(c.emoji, fontSize = 20.sp)
                Spacer(Modifier.width(10.dp))
                // A weight of 1f gives the text whatever width the emoji and the optional button
                // leave, so a long title ellipsizes after two lines instead of pushing the button
                // out.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        n.title,
                        color = LorrizaAppTheme.colors.textColorDark,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Class changes surface the most useful fact from the
                    // details (date, new time); every other category shows
                    // a static "tap to confirm" line.
                    val sub: String? = when (c) {
                        NoticeCategory.CLASS_CHANGE -> {
                            val f = n.detail.details
                            when {
                                // A class change without a details object gets no subtitle line at
                                // all.
                                f == null -> null
                                // Cancellation is checked first, so a cancelled change that also
                                // carries a newTime still shows only the cancelled-on text.
                                f.changeKind == "cancelled" ->
                                    stringResource(Res.string.notices_cancelled_on, f.changeDate.shortDate())
                                // A null or blank newTime falls through to the else branch, which
                                // shows only the short date.
                                f.newTime?.isNotBlank() == true ->
                                    stringResource(
                                        Res.string.notices_new_time_suffix,
                                        f.changeDate.shortDate(),
                                        f.newTime.prettyTime(),
                                    )
                                else -> f.changeDate.shortDate()
                            }
                        }
                        else -> stringResource(Res.string.notices_tap_to_confirm)
                    }
                    // sub is null only in the class-change case with no details.
                    if (sub != null) {
                        Text(
                            sub,
                            color = LorrizaAppTheme.colors.readable(c.accent),
                            fontSize = 12.sp,
                        )
                    }
                }
                // Only urgent notices get an acknowledge button; other categories can only be
                // tapped to open the full list.
                if (c == NoticeCategory.URGENT) {
                    // While this notice's id is in state.busyIds, the button is disabled, so
                    // repeat taps cannot call acknowledge again for that id.
                    TextButton(
                        onClick = { vm.acknowledge(n.announcementId) },
                        enabled = !state.busyIds.contains(n.announcementId),
                    ) {
                        Text(
                            stringResource(Res.string.notices_ive_read),
                            color = LorrizaAppTheme.colors.readable(c.accent),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }
    }
}
