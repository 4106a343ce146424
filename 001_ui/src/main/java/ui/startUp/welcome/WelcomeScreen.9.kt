/*
 * Builds the welcome screen as one scrolling column, with the header drawn over a tinted band that
 * fades out just below it. The header's box writes its measured height into remembered state, and
 * the draw pass behind the inner column reads that state to size the band, so the band follows the
 * header after each layout. Saved accounts (when present), sign-in, flavor-gated sections and a
 * terms footer come below the header. The sheets are composed after the column, with the same
 * state and interactor.
 */
package ui.startUp.welcome

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import platform.isMainFlavor
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.onb_running
import lorriza.composeapp.generated.resources.onb_sign_in
import lorriza.composeapp.generated.resources.onb_terms
import ui.common.TermsAndPolicyItem
import ui.kit.KitSection
import ui.theme.LorrizaAppTheme

/* ===========================================================================
 * Root
 * =========================================================================== */

/**
 * The welcome surface: a scrolling column with the header painted over a tinted
 * band, followed by the saved accounts, the sign-in section, the main-flavor
 * sections and the terms footer.
 */
@Composable
fun WelcomeScreen(
    modifier: Modifier = Modifier,
    uiState: WelcomeUiState,
    interActor: WelcomeInterActor,
) {
    // The color is read once during composition, and the drawBehind lambda below captures it, so
    // the draw pass does not read the theme itself.
    val band = LorrizaAppTheme.colors.primaryContainer

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Measured height of the header, used to size the band drawn behind it.
        var headerPx by remember { mutableIntStateOf(0) }
        // The soft fade past the band's bottom edge — sized in dp, converted outside the draw.
        val overlapPx = with(LocalDensity.current) { 36.dp.toPx() }

        // The width is capped at 560dp and then filled. On narrow screens the column spans the
        // full width, and on wide screens the outer column's CenterHorizontally centers it.
        Column(
            modifier = Modifier
                .widthIn(max = 560.dp)
                .fillMaxWidth()
                // Paint the band *behind* the column's content.
                .drawBehind {
                    // Example: with a 300px header at density 2, the overlap is 72px and the band
                    // is 372px tall, fading from solid at the top to transparent at 372px. Until
                    // the first measurement headerPx is 0, so only the 36dp fade is drawn.
                    val bandHeight = headerPx + overlapPx
                    // The rect spans the inner column's full width and ignores its content height,
                    // so the band can end above or below the content.
                    drawRect(
                        brush = Brush.verticalGradient(
                            0f to band,
                            1f to band.copy(alpha = 0f),
                            endY = bandHeight,
                        ),
                        size = Size(size.width, bandHeight),
                    )
                },
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The height is only read inside drawBehind, so a new measurement repaints the band
            // without recomposing this column.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged { size -> headerPx = size.height },
            ) {
                Header(uiState, interActor)
            }

            // The zero-height Spacer keeps a child in this slot, so spacedBy(10.dp) still inserts
            // a gap here when there are no accounts.
            if (uiState.accounts.isNotEmpty()) {
                SavedAccounts(uiState.accounts, interActor)
            } else Spacer(Modifier.height(0.dp))

            KitSection(stringResource(Res.string.onb_sign_in))
            SignIn(interActor)

            // Only the main flavor shows the self-hosting and demo sections.
            if (isMainFlavor()) {
                KitSection(stringResource(Res.string.onb_running))
                NewInstitute(interActor)
                ADay()
                TryDemo(interActor)
            }

            // The footer centers its own children, while the enclosing column aligns to Start.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(Res.string.onb_terms),
                    color = LorrizaAppTheme.colors.textColorLight,
                    textAlign = TextAlign.Center,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
                // Each route from the terms and policy links goes unchanged to
                // interActor.navigateTo.
                TermsAndPolicyItem(
                    modifier = Modifier.padding(top = 4.dp),
                    navigateTo = { route -> interActor.navigateTo(route) },
                )
            }
        }
    }
    WelcomeSheets(uiState, interActor)
}
