/*
 * Turns a lesson's blocked-state string into a message and an icon, and draws them centered in a
 * tinted 16:9 box. BlockedCard reads only blocked, type, unlockAt and maxDevices from
 * CourseLessonUiState. It keeps no state of its own and hands the retry tap straight to onRetry.
 */
package ui.courses.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_blocked_desktop
import lorriza.composeapp.generated.resources.courses_blocked_desktop_not_allowed
import lorriza.composeapp.generated.resources.courses_blocked_device_limit
import lorriza.composeapp.generated.resources.courses_blocked_drip
import lorriza.composeapp.generated.resources.courses_blocked_error
import lorriza.composeapp.generated.resources.courses_blocked_locked
import lorriza.composeapp.generated.resources.courses_blocked_paused
import lorriza.composeapp.generated.resources.courses_blocked_processing
import lorriza.composeapp.generated.resources.courses_blocked_tampered
import lorriza.composeapp.generated.resources.courses_coming_soon
import lorriza.composeapp.generated.resources.courses_retry
import ui.courses.common.formatDay
import ui.kit.KitSecondaryButton
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import utils.p_Md
import utils.p_t_Md
import utils.p_t_Sm

// Part of the course lesson screen file. This part draws the card shown when a lesson is blocked:
// the reason text, a lock or phone icon, and a retry button for errors and for videos still processing.

@Composable
internal fun BlockedCard(uiState: CourseLessonUiState, onRetry: () -> Unit) {
    // Strings are matched exactly. Any value not listed, including "error" and null, falls to the
    // generic error text. For "drip" the unlock date goes through formatDay, or an empty string
    // when unlockAt is null. For "device_limit", maxDevices fills the format argument. For
    // "processing", a quiz shows the coming-soon text instead of the processing text.
    val reason = when (uiState.blocked) {
        "locked" -> stringResource(Res.string.courses_blocked_locked)
        "paused" -> stringResource(Res.string.courses_blocked_paused)
        "drip" -> stringResource(Res.string.courses_blocked_drip, uiState.unlockAt?.let { formatDay(it) } ?: "")
        "desktop" -> stringResource(Res.string.courses_blocked_desktop)
        "desktop_not_allowed" -> stringResource(Res.string.courses_blocked_desktop_not_allowed)
        "device_limit" -> stringResource(Res.string.courses_blocked_device_limit, uiState.maxDevices)
        "tampered" -> stringResource(Res.string.courses_blocked_tampered)
        "processing" -> if (uiState.type == "quiz") stringResource(Res.string.courses_coming_soon)
                        else stringResource(Res.string.courses_blocked_processing)
        else -> stringResource(Res.string.courses_blocked_error)
    }

    // Only the two desktop reasons get the phone icon; every other value, unknown ones included,
    // gets the lock.
    val icon = when (uiState.blocked) {
        "desktop", "desktop_not_allowed" -> Icons.Filled.PhoneAndroid
        else -> Icons.Filled.Lock
    }

    // Height follows width at 9/16. A 360 dp wide card, for example, is 202.5 dp tall, and the
    // column sits centered inside it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .background(LorrizaAppTheme.colors.overlayDark10),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.p_Md(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With a null contentDescription, accessibility services skip the icon, so the reason
            // text below carries all the meaning.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(LorrizaAppTheme.dimensions.largeIconSize),
                tint = LorrizaAppTheme.colors.textColorMedium,
            )
            Text(
                text = reason,
                style = LorrizaAppTheme.textStyles.medium.small.dark,
                textAlign = TextAlign.Center,
                modifier = Modifier.p_t_Sm(),
            )
            // The retry button appears only for the exact value "error" or for a video still
            // processing. An unknown reason shows the error text but no button, and a processing
            // quiz gets none either.
            if (uiState.blocked == "error" || (uiState.blocked == "processing" && uiState.type == "video")) {
                // The button's width is capped at 240 dp so it does not stretch across a wide
                // card.
                Box(modifier = Modifier.p_t_Md().widthIn(max = 240.dp)) {
                    KitSecondaryButton(stringResource(Res.string.courses_retry), onRetry)
                }
            }
        }
    }
}
