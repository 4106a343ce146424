/*
 * Builds the sign-in screen layout: a full-size column that scrolls and pads for the keyboard
 * centers an inner column capped at 560dp wide. Inside it sit a curved hero card, with the role,
 * title and subtitle band as its header and the caller's form as its body, then the caller's below
 * slot and the terms prompt. It also draws the drifting background circles behind the band.
 */
package ui.startUp.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import ui.kit.KitHeroWithCard

@Composable
private fun ColumnScope.signInLayoutHeroContent(
    role: SignInRole,
    title: String,
    subtitle: String,
    onBack: (() -> Unit)?,
) {
    // Hands the band lambda's receiver on to signInLayoutBandContent.
    SignInBand(onBack = onBack) { signInLayoutBandContent(role, title, subtitle, this) }
}

@Composable
private fun signInLayoutContent(
    role: SignInRole,
    title: String,
    subtitle: String,
    onBack: (() -> Unit)?,
    onNavigate: (String) -> Unit,
    form: @Composable ColumnScope.() -> Unit,
    below: @Composable ColumnScope.() -> Unit,
) {
    // Scrolling is applied before imePadding, so the keyboard inset pads the scrolled content and
    // the fields can be scrolled above the keyboard.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .imePadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Fills the width up to 560dp; on wider screens the outer column centers it.
        Column(
            modifier = Modifier.widthIn(max = 560.dp).fillMaxWidth(),
            // Hero card, the section below it and the terms prompt, 12dp apart.
            verticalArrangement = Arrangement.spacedBy(12.dp),
            Alignment.Start,
        ) {
            KitHeroWithCard(
                curve = 36.dp,
                header = { signInLayoutHeroContent(role, title, subtitle, onBack) },
                content = form,
            )
            below()
            SignInTerms(onNavigate = onNavigate)
        }
    }
}

// Two soft circles behind the band, shifted by the drift animation.
private fun DrawScope.signInBandDraw(
    blob: Color,
    drift: State<Float>,
) {
    // With a drift of 0 the center is at (width − 4dp, −6dp); with 1 it is at (width − 12dp, 0).
    drawCircle(blob, 75.dp.toPx(), Offset(size.width - 4.dp.toPx() - 8.dp.toPx() * signInBandDrift(drift), -6.dp.toPx() + 6.dp.toPx() * signInBandDrift(drift)))
    // Smaller, at 60% of the blob's alpha, centered 10dp below the bottom edge, and moves right as
    // drift grows, opposite to the first circle.
    drawCircle(
        blob.copy(alpha = blob.alpha * 0.6f),
        48.dp.toPx(),
        Offset(size.width - 100.dp.toPx() + 8.dp.toPx() * signInBandDrift(drift), size.height + 10.dp.toPx()),
    )
}

private fun signInTermsNavigate(
    onNavigate: (String) -> Unit,
    text: String,
) {
    // Passes the text through unchanged as the navigation target.
    onNavigate(text)
}
