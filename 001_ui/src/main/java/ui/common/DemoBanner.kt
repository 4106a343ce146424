/*
 * Two composables prompt a demo user to create an account, and both render only when the stored
 * institute code passes `DemoAccount.isDemo`. Each takes the caller's callback: the card fires it
 * from its button, while the strip fires it from a tap anywhere on the row. Both draw on
 * `primaryContainer` with `onPrimaryContainer` text.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Science
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.demo_banner_action
import lorriza.composeapp.generated.resources.demo_banner_text_nightly
import lorriza.composeapp.generated.resources.demo_card_button
import lorriza.composeapp.generated.resources.demo_card_own
import lorriza.composeapp.generated.resources.demo_card_title
import lorriza.composeapp.generated.resources.demo_strip_text

import ui.kit.KitIconSquare
import ui.kit.KitPrimaryButton
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

import utils.DemoAccount

/**
 * In-content demo card (a title next to an `Icons.Outlined.Science` tile, two
 * lines of text and a "Create your own" button) that calls [onCreateAccount].
 * Renders only for the demo account (`DemoAccount.isDemo`); real students see
 * nothing.
 */
@Composable
fun DemoHomeCard(onCreateAccount: () -> Unit, modifier: Modifier = Modifier) {
    // The check returns before any layout is emitted, so a real student gets no empty space and
    // the caller's modifier is never applied.
    if (!DemoAccount.isDemo(LorrizaAppTheme.sharePref.instituteCode)) return
    // Modifier order matters here: clip comes before background so the fill gets rounded corners,
    // and padding comes after background so the inset area is filled too.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(LorrizaAppTheme.colors.primaryContainer)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Centering vertically lines the icon tile up with the title even though the two differ in
        // height.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The science icon tile is tinted with `KitTints.blue` and sits at the start of the
            // title row.
            KitIconSquare(Icons.Outlined.Science, tint = KitTints.blue)
            Text(
                text = stringResource(Res.string.demo_card_title),
                color = LorrizaAppTheme.colors.onPrimaryContainer,
                style = LorrizaAppTheme.textStyles.bold.large,
            )
        }
        Text(
            text = stringResource(Res.string.demo_banner_text_nightly),
            color = LorrizaAppTheme.colors.onPrimaryContainer,
            style = LorrizaAppTheme.textStyles.normal.regular,
        )
        // This second line uses the small style, so it reads as secondary to the regular-size text
        // above.
        Text(
            text = stringResource(Res.string.demo_card_own),
            color = LorrizaAppTheme.colors.onPrimaryContainer,
            style = LorrizaAppTheme.textStyles.normal.small,
        )
        // The callback is passed straight through, so the button's tap runs exactly what the
        // caller supplied.
        KitPrimaryButton(
            text = stringResource(Res.string.demo_card_button),
            onClick = onCreateAccount,
        )
    }
}

/**
 * Single tappable demo line that calls [onCreateAccount].
 * Renders nothing for real students.
 */
@Composable
fun DemoStrip(onCreateAccount: () -> Unit, modifier: Modifier = Modifier) {
    // This is the same demo guard as the card's, so the strip also emits nothing for real
    // accounts.
    if (!DemoAccount.isDemo(LorrizaAppTheme.sharePref.instituteCode)) return
    // Because clickable comes before padding, taps on the padded area also trigger
    // `onCreateAccount`.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(LorrizaAppTheme.colors.primaryContainer)
            .clickable(onClick = onCreateAccount)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // With `weight(1f)` this text takes the leftover width, so long text wraps instead of
        // pushing the action label off the end.
        Text(
            text = stringResource(Res.string.demo_strip_text),
            modifier = Modifier.weight(1f),
            color = LorrizaAppTheme.colors.onPrimaryContainer,
            style = LorrizaAppTheme.textStyles.medium.small,
        )
        // The primary color and semi-bold style mark this as the action cue, though the whole row
        // responds to the tap.
        Text(
            text = stringResource(Res.string.demo_banner_action),
            color = LorrizaAppTheme.colors.primary,
            style = LorrizaAppTheme.textStyles.semiBold.small,
        )
    }
}
