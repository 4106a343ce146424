/*
 * Shows a small offline pill at the top of its parent, driven by two state flows from
 * NetworkStatus. One effect, keyed on the offline flag, sets the shared visible flag. A second
 * effect, keyed on the nudge value, shakes the pill and opens its detail for a while. Both effects
 * and the tap handler write the same visible and expanded state that the layout reads.
 */
package ui.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource
import platform.NetworkStatus
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.offline_notice_detail
import lorriza.composeapp.generated.resources.offline_notice_title
import ui.theme.LorrizaAppTheme

// Small top notice (pill) shown while NetworkStatus reports offline.
// Appears after 2s offline and hides when back online; tapping toggles the detail text.
// Pass a non-null `preview` to keep the pill visible; `preview = true` also starts it expanded.

@Composable
fun OfflineNotice(modifier: Modifier = Modifier, preview: Boolean? = null) {
    val offline by NetworkStatus.offline.collectAsState()
    // A nudge runs only when this value changes, because it is an effect key. The initial zero
    // never counts as a nudge.
    val nudges by NetworkStatus.nudges.collectAsState()
    // Any non-null preview starts the pill visible. Only true also starts it expanded.
    var visible by remember { mutableStateOf(preview != null) }
    var expanded by remember { mutableStateOf(preview == true) }
    // Holds a horizontal offset in dp units. The graphics layer below turns it into pixels.
    val shake = remember { Animatable(0f) }

    // on offline → wait 2s, then show
    LaunchedEffect(offline) {
        // In preview mode this returns early, so the starting visible and expanded values set
        // above are kept.
        if (preview != null) return@LaunchedEffect
        if (offline) {
            // The effect is keyed on offline. If the connection comes back within two seconds,
            // this delay is cancelled and the pill never appears.
            delay(2_000)
            visible = true
        } else {
            visible = false
            // Collapsing here makes the next offline appearance start with the detail hidden.
            expanded = false
        }
    }

    // on nudge while visible → pill wiggles + expands briefly
    LaunchedEffect(nudges) {
        // Nudges that arrive while the pill is hidden, including during the two-second wait, are
        // ignored.
        if (nudges != 0 && visible) {
            expanded = true
            // Each animateTo suspends until it finishes. The offset swings 8, −8, 5, −5 and comes
            // to rest at 0.
            for (v in listOf(8f, -8f, 5f, -5f, 0f)) shake.animateTo(v)
            // If a new nudge arrives during this wait, the effect restarts. The four-second timer
            // begins again and the pill stays expanded.
            delay(4_000)
            expanded = false
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .zIndex(99f)
            .padding(top = 6.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn() + slideInVertically { -it },
            exit = fadeOut() + slideOutVertically { -it }
        ) {
            val shape = RoundedCornerShape(20.dp)
            Column(
                modifier = Modifier
                    .widthIn(max = 360.dp)
                    .padding(horizontal = 24.dp)
                    .graphicsLayer { translationX = shake.value * density }
                    .shadow(4.dp, shape)
                    .clip(shape)
                    .background(LorrizaAppTheme.colors.dialogBackgroundColor)
                    .border(1.dp, LorrizaAppTheme.colors.borderColor, shape)
                    .clickable { expanded = !expanded }
                    .animateContentSize()
                    .padding(horizontal = 14.dp, vertical = 7.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Outlined.CloudOff,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = LorrizaAppTheme.colors.attendanceStatusLeave
                    )
                    Text(
                        text = stringResource(Res.string.offline_notice_title),
                        color = LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.medium.small
                    )
                }
                // The detail line exists only while expanded. It can be toggled by a tap or by a
                // nudge.
                if (expanded) {
                    Text(
                        text = stringResource(Res.string.offline_notice_detail),
                        color = LorrizaAppTheme.colors.textColorLight,
                        textAlign = TextAlign.Center,
                        style = LorrizaAppTheme.textStyles.normal.small
                    )
                }
            }
        }
    }
}
