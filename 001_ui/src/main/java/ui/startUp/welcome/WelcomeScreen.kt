/*
 * Builds the top banner of the welcome screen. A single infinite transition drives three looping
 * values that are handed to helper functions inside draw and layer blocks: a slow drift for the
 * background blobs, a bob for the floating icons and a keyframed wave for the emoji. Branding
 * follows isMainFlavor, which picks the app name, the tagline and subtitle strings, and whether
 * the icons appear. The language chip is hidden on iOS, and tapping it goes through
 * interActor.openLanguage.
 */
package ui.startUp.welcome

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material.icons.outlined.Piano
import androidx.compose.material.icons.outlined.SportsMartialArts
import androidx.compose.material.icons.outlined.Translate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import platform.Logo
import platform.appName
import platform.isIos
import platform.isMainFlavor
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.onb_sub_main
import lorriza.composeapp.generated.resources.onb_sub_wl
import lorriza.composeapp.generated.resources.onb_tag_main
import lorriza.composeapp.generated.resources.onb_tag_wl
import lorriza.composeapp.generated.resources.onb_welcome_title
import ui.theme.LorrizaAppTheme
import ui.theme.getDisplayName

// The welcome banner with its animated background, floating icons, logo, title and language switch.
@Composable
internal fun Header(uiState: WelcomeUiState, interActor: WelcomeInterActor) {
    // One content colour for everything on the banner; text and icons vary only its alpha, from
    // 0.14 for the floating icons up to full strength for the title.
    val onBand = LorrizaAppTheme.colors.onPrimaryContainer
    // All three animations share this remembered transition, so they keep running across
    // recompositions.
    val transition = rememberInfiniteTransition()
    // With RepeatMode.Reverse the value runs 0 to 1 over 6 s and then 1 to 0, so one full cycle
    // takes 12 s. The State object is passed on rather than its value, so any read happens inside
    // the draw lambda and only triggers a redraw.
    val drift = transition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(6_000, easing = LinearEasing), RepeatMode.Reverse),
    )
    // The loop is shorter, 2 s each way, and the easing slows the value near 0 and 1, so the icons
    // pause briefly at each end.
    val bob = transition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2_000, easing = FastOutSlowInEasing), RepeatMode.Reverse),
    )
    // Both ends are 0f, so the value is back at rest each time the loop restarts; the motion in
    // between comes from waveKeyframes.
    val wave = transition.animateFloat(
        initialValue = 0f, targetValue = 0f,
        animationSpec = infiniteRepeatable(keyframes { waveKeyframes() }),
    )
    // The blob colour depends on the theme: 8% alpha on a dark theme and 50% on a light one.
    val blob = LorrizaAppTheme.colors.background.copy(
        alpha = if (LorrizaAppTheme.colors.isDark) 0.08f else 0.50f,
    )
    // drawBehind paints the blobs before any child, so the icons and text always sit on top of
    // them.
    Box(
        Modifier.fillMaxWidth().drawBehind { drawHeaderBlobs(blob, drift) },
    ) {
        if (isMainFlavor()) {
            // Each Triple holds an icon, its distance in dp from the right edge and its distance
            // in dp from the top. For example, Piano sits 92 dp left of the top-right corner and
            // 112 dp down.
            val icons = listOf(
                Triple(Icons.AutoMirrored.Outlined.MenuBook, 136, 44),
                Triple(Icons.Outlined.SportsMartialArts, 24, 86),
                Triple(Icons.Outlined.Piano, 92, 112),
            )
            // The index goes to bobLayer so each icon can be treated on its own. Null
            // descriptions keep these decorative icons out of screen readers.
            icons.forEachIndexed { i, (ic, right, top) ->
                Icon(
                    imageVector = ic,
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.TopEnd)
                        .offset(x = (-right).dp, y = top.dp).size(18.dp)
                        .graphicsLayer { bobLayer(i, bob) },
                    tint = onBand.copy(alpha = 0.14f),
                )
            }
        }
        // The bottom padding is larger than the other sides, leaving extra space below the
        // subtitle.
        Column(Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 22.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Logo(
                    Modifier.size(42.dp).clip(RoundedCornerShape(12.dp)),
                )
                // weight(1f) gives this column the width left between the logo and the language
                // chip, so a long name is cut to one line with an ellipsis instead of pushing the
                // chip away.
                Column(
                  Modifier.weight(1f).padding(horizontal = 10.dp)
                ) {
                    // The same flavor choice between the fixed name and appName is repeated in the
                    // welcome title below.
                    Text(
                        if (isMainFlavor()) "Lorriza" else appName,
                        style = LorrizaAppTheme.textStyles.semiBold.large,
                        color = onBand,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        text = stringResource(if (isMainFlavor()) Res.string.onb_tag_main else Res.string.onb_tag_wl),
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        color = onBand.copy(alpha = 0.78f),
                    )
                }
                // Modifier order matters here. clip shapes the background into a pill (50 is a
                // percentage), and clickable comes before padding, so the whole padded pill
                // responds to taps.
                if (!isIos()) Row(
                    Modifier.clip(RoundedCornerShape(50))
                        .background(
                            LorrizaAppTheme.colors.background.copy(
                                alpha = if (LorrizaAppTheme.colors.isDark) 0.12f else 0.65f,
                            ),
                        )
                        .clickable { interActor.openLanguage(true) }
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Translate,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = onBand,
                    )
                    // Shows the language currently held in uiState, so the chip updates whenever
                    // the state changes.
                    Text(
                        text = getDisplayName(uiState.language),
                        style = LorrizaAppTheme.textStyles.medium.extraSmall,
                        color = onBand,
                        modifier = Modifier.padding(horizontal = 5.dp),
                    )
                    Icon(
                        imageVector = Icons.Outlined.ArrowDropDown,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = onBand,
                    )
                }
            }
            Spacer(Modifier.height(14.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // fill = false lets the title take only the width it needs, up to what remains, so
                // the emoji stays right next to the text and is not squeezed off the row.
                Text(
                    text = stringResource(
                        Res.string.onb_welcome_title,
                        if (isMainFlavor()) "Lorriza" else appName,
                    ),
                    style = LorrizaAppTheme.textStyles.semiBold.extraLarge,
                    color = onBand,
                    modifier = Modifier.weight(1f, fill = false),
                )
                // No colour is set, so the emoji keeps its own glyph colours, and the wave State
                // is read only in the layer block.
                Text(
                    text = " 👋",
                    style = LorrizaAppTheme.textStyles.semiBold.extraLarge,
                    modifier = Modifier.graphicsLayer { waveLayer(wave) },
                )
            }
            Spacer(Modifier.height(3.dp))
            // takeIf returns onb_sub_main in the main flavor and null otherwise, and the elvis
            // operator then falls back to onb_sub_wl.
            Text(
                text = stringResource(Res.string.onb_sub_main.takeIf { isMainFlavor() } ?: Res.string.onb_sub_wl),
                style = LorrizaAppTheme.textStyles.normal.small,
                color = onBand.copy(alpha = 0.86f),
            )

        }
    }
}
