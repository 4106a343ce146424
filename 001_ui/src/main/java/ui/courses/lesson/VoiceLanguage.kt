/*
 * Draws a picker for the language a lesson is spoken in, in two forms: an inline row with an icon,
 * a label and a segmented control, and a dark translucent pill laid over video with one tappable
 * chip per voice. Both forms turn each code into a display name through voiceName. Neither keeps
 * the selection itself; taps only go to onPick, so the caller must pass the new code back as
 * selected to move the highlight.
 */
package ui.courses.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.course_audio_language
import ui.kit.KitSegmented
import ui.theme.LorrizaAppTheme

/** Native name for a voice code, in its own script; unknown codes are shown upper-cased. */
internal fun voiceName(code: String): String = when (code.lowercase()) {
    "en" -> "English"
    "hi" -> "हिंदी"
    "bn" -> "বাংলা"
    "ta" -> "தமிழ்"
    "te" -> "తెలుగు"
    "mr" -> "मराठी"
    "gu" -> "ગુજરાતી"
    "kn" -> "ಕನ್ನಡ"
    "pa" -> "ਪੰਜਾਬੀ"
    "ur" -> "اردو"
    "or" -> "\u0b13\u0b21\u0b3c\u0b3f\u0b06"
    else -> code.uppercase()
}

/**
 * Chooses the language the lesson is spoken in, from the [available] voice codes.
 */
@Composable
fun VoiceRow(
    available: List<String>,
    selected: String,
    onPick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Icon, label and control sit left to right, 10dp apart and centred vertically.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The description is null because the Text beside it already names the row, so the icon
        // adds nothing for screen readers.
        Icon(
            Icons.Filled.RecordVoiceOver,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = LorrizaAppTheme.colors.primary,
        )
        Text(
            stringResource(Res.string.course_audio_language),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.small,
        )
        // Each code is paired with its display name, for example "hi" becomes ("hi", "हिंदी") and
        // an unlisted "fr" becomes ("fr", "FR").
        KitSegmented(
            options = available.map { it to voiceName(it) },
            selected = selected,
            // The segmented control takes the leftover width; the label keeps
            // its natural width.
            modifier = Modifier.weight(1f),
            onSelect = onPick,
        )
    }
}

/**
 * On-video variant: a translucent dark pill listing the [available] voices.
 * The active voice takes a white chip with black text.
 */
@Composable
fun VoiceOnVideo(
    available: List<String>,
    selected: String,
    onPick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This form has no visible label, so the string is read here and used as the icon's content
    // description.
    val label = stringResource(Res.string.course_audio_language)
    // Clipping comes before the background so the translucent fill follows the rounded corners,
    // and the padding after it insets the chips inside the pill.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(24.dp))
            .background(Color.Black.copy(alpha = 0.6f))
            .padding(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            Icons.Filled.RecordVoiceOver,
            contentDescription = label,
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .size(20.dp),
            tint = Color.White,
        )
        // Chips appear in list order. A selected value missing from available highlights no chip,
        // and duplicate codes are all highlighted together.
        available.forEach { code ->
            val on = code == selected
            // The 44dp minimum height enlarges the touch target. Clipping before background and
            // clickable rounds both the white fill and the ripple, and the trailing padding lies
            // inside the click area.
            Box(
                modifier = Modifier
                    .heightIn(min = 44.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(if (on) Color.White else Color.Transparent)
                    .clickable(role = Role.RadioButton) { onPick(code) }
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The text colour flips with the chip so the label stays readable: black on the
                // white active chip, white on the transparent ones.
                Text(
                    voiceName(code),
                    color = if (on) Color.Black else Color.White,
                    style = LorrizaAppTheme.textStyles.semiBold.regular,
                )
            }
        }
    }
}
