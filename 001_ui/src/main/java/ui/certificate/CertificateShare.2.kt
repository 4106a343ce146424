/*
 * Composable building blocks for a certificate-sharing screen: a thumbnail card, a round poster
 * checkbox, a bulleted help panel, a tip row and pill-shaped buttons. Only CardThumb keeps its own
 * state, a bitmap decoded in the background and remembered against its bytes. Every other piece is
 * stateless: whoever calls them decides selection, failure, retry and enabled state through
 * parameters and callbacks.
 */
package ui.certificate

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rs_card_failed
import lorriza.composeapp.generated.resources.rs_card_retry
import lorriza.composeapp.generated.resources.rs_help_1
import lorriza.composeapp.generated.resources.rs_help_2
import lorriza.composeapp.generated.resources.rs_help_3
import lorriza.composeapp.generated.resources.rs_help_4
import lorriza.composeapp.generated.resources.rs_reset
import lorriza.composeapp.generated.resources.rs_select_all
import ui.theme.LorrizaAppTheme

/**
 * Picks one of three states in priority order: decoded image, then the failure prompt, else the
 * spinner. While new bytes are decoding, the previous bitmap stays visible, because img is only
 * replaced once the decode returns.
 */
@Composable
internal fun CardThumb(bytes: ByteArray?, failed: Boolean, onRetry: () -> Unit) {
    // Decode off the main thread whenever the bytes change; until a bitmap
    // is available the card shows either the retry prompt or a spinner.
    var img by remember { mutableStateOf<ImageBitmap?>(null) }
    // Keying on bytes restarts the effect on each change and cancels a decode still running for
    // the old array. Null bytes set img back to null without decoding.
    LaunchedEffect(bytes) { img = bytes?.let { withContext(Dispatchers.Default) { decodeCardThumb(it) } } }
    // The aspect ratio fixes height from width, so a 280dp-wide card is about 198dp tall whatever
    // the image size. ContentScale.Fit then letterboxes the bitmap inside that box.
    Box(
        modifier = Modifier.fillMaxWidth().aspectRatio(1.4142857f)
            .clip(RoundedCornerShape(8.dp)).background(LorrizaAppTheme.colors.surfaceVariant)
            .border(1.dp, LorrizaAppTheme.colors.overlayDark10, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // Copying the delegated state into a local val lets the null check smart-cast it to
        // ImageBitmap for the Image call.
        val shown = img
        when {
            // A bitmap wins even when failed is true, so a successful decode hides the retry
            // prompt without the caller clearing the flag.
            shown != null -> Image(
                bitmap = shown,
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize(),
            )
            // The whole column is the retry tap target. Because clickable comes before padding,
            // the 6dp padding is inside the touch area.
            failed -> Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
                modifier = Modifier.fillMaxSize()
                    .clickable(onClick = onRetry)
                    .padding(6.dp),
            ) {
                Text(
                    stringResource(Res.string.rs_card_failed),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    textAlign = TextAlign.Center,
                )
                Text(
                    stringResource(Res.string.rs_card_retry),
                    color = LorrizaAppTheme.colors.primary,
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
            else -> CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 2.dp,
                color = LorrizaAppTheme.colors.primary,
            )
        }
    }
}

/**
 * Purely visual, with no click handling of its own. Both states are 22dp circles, so toggling
 * never shifts the layout.
 */
@Composable
private fun PosterCheckbox(checked: Boolean) {
    // A green circle with a check means "include this poster in the share".
    // An empty ring invites selecting the poster when it isn't part of the
    // share set yet.
    if (checked) {
        Box(
            modifier = Modifier.size(22.dp).clip(CircleShape).background(LorrizaAppTheme.colors.secondary),
            contentAlignment = Alignment.Center,
        ) {
            Text("✓", color = LorrizaAppTheme.colors.onSecondary, style = LorrizaAppTheme.textStyles.semiBold.extraSmall)
        }
    } else {
        Box(
            modifier = Modifier.size(22.dp).clip(CircleShape)
                .border(2.dp, LorrizaAppTheme.colors.overlayDark20, CircleShape),
        )
    }
}

/**
 * Shows four fixed help lines in order, 6dp apart, on a rounded surfaceVariant panel.
 */
@Composable
private fun HelpBlock() {
    Column(
        Modifier.fillMaxWidth().background(LorrizaAppTheme.colors.surfaceVariant, RoundedCornerShape(8.dp)).padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Help(stringResource(Res.string.rs_help_1))
        Help(stringResource(Res.string.rs_help_2))
        Help(stringResource(Res.string.rs_help_3))
        Help(stringResource(Res.string.rs_help_4))
    }
}

/**
 * The emoji and the text sit 4dp apart in a full-width row, in the same small medium-tone style as
 * the help lines.
 */
@Composable
private fun Tip(text: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp), modifier = Modifier.fillMaxWidth()) {
        Text("💡", style = LorrizaAppTheme.textStyles.normal.extraSmall)
        Text(
            text = text,
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }
}

@Composable
private fun Help(text: String) {
    // Each help line gets a bullet prefix here, so the string resources hold only the sentence.
    Text("• $text", color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.extraSmall)
}

/**
 * When disabled, the pill swaps to the secondaryContainer background and medium text colour.
 * clickable(enabled) also drops taps, so onClick fires only while enabled.
 */
@Composable
private fun SharePillButton(label: String, enabled: Boolean, onClick: () -> Unit) {
    // Clipping before background and clickable rounds both the fill and the press ripple. A 50dp
    // radius keeps the ends fully round on pills up to 100dp tall.
    Box(
        modifier = Modifier.clip(RoundedCornerShape(50.dp))
            .background(
                if (enabled) LorrizaAppTheme.colors.secondary else LorrizaAppTheme.colors.secondaryContainer,
            )
            .clickable(enabled, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
    ) {
        Text(
            label,
            color = if (enabled) LorrizaAppTheme.colors.onSecondary else LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.semiBold.small,
        )
    }
}

/**
 * One enabled flag drives both pills, so select-all and reset are always available or unavailable
 * together.
 */
@Composable
private fun SelectPills(enabled: Boolean, onSelectAll: () -> Unit, onReset: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ZiPill(stringResource(Res.string.rs_select_all), enabled, onSelectAll)
        OutlinePill(stringResource(Res.string.rs_reset), enabled, onReset)
    }
}

@Composable
private fun ZiPill(label: String, enabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier.clip(RoundedCornerShape(50.dp))
            .background(LorrizaAppTheme.colors.primary.copy(if (enabled) 1f else 0.4f))
            .clickable(enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        Text(label, color = LorrizaAppTheme.colors.onPrimary, style = LorrizaAppTheme.textStyles.semiBold.small)
    }
}

@Composable
private fun OutlinePill(label: String, enabled: Boolean, onClick: () -> Unit) {
    // With no background, only the border and label carry the primary colour, and both use the
    // same 40% alpha when disabled.
    Box(
        modifier = Modifier.clip(RoundedCornerShape(50.dp))
            .border(2.dp, LorrizaAppTheme.colors.primary.copy(if (enabled) 1f else 0.4f), RoundedCornerShape(50.dp))
            .clickable(enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        Text(label, color = LorrizaAppTheme.colors.primary.copy(if (enabled) 1f else 0.4f), style = LorrizaAppTheme.textStyles.semiBold.small)
    }
}
