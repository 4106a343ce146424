/*
 * Builds the bottom sheet for choosing a demo role: a column with a heading, an optional card for
 * the demo currently being tried, a card of role choices and a note about nightly resets. Below it
 * sit small helpers that read or write Compose state holders, such as the header height, the
 * marquee row width, the lit-day index and animated floats and colors. onHeaderSized stores the
 * measured header height, and drawHeaderBand reads it back to size its band.
 */
package ui.startUp.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import data.domain.model.InstituteType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.demo_pick_role
import lorriza.composeapp.generated.resources.demo_resets_nightly
import ui.kit.KitListCard
import ui.theme.LorrizaAppTheme
import utils.DemoInstitute

/**
 * When demo is null, the sheet shows only the heading, the role picker and the nightly-reset note.
 * onChangeType is passed through to the demo row unchanged, including null.
 */
@Composable
public fun DemoRoleSheetContent(
    onPick: (String) -> Unit,
    demo: DemoInstitute? = null,
    onChangeType: (() -> Unit)? = null,
) {
    // The sheet fills the width and rounds only its top corners, and spacedBy puts 12 dp between
    // each child.
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(
                LorrizaAppTheme.colors.background,
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            )
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(Res.string.demo_pick_role),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.large,
        )
        // Currently-tried institute, with its change-type action.
        demo?.let { d ->
            KitListCard(modifier = Modifier.widthIn(max = 480.dp)) {
                // The type is found by an exact, case-sensitive match of d.type against the enum
                // names. If no entry matches, null is passed to the row as the type.
                demoRoleRow(InstituteType.entries.firstOrNull { it.name == d.type }, d, onChangeType)
            }
        }
        // Each role the picker emits goes straight to onPick as a String.
        KitListCard(modifier = Modifier.widthIn(max = 480.dp)) { DemoRoleSheetItems(onPick) }
        Text(
            text = stringResource(Res.string.demo_resets_nightly),
            modifier = Modifier.padding(horizontal = 24.dp),
            color = LorrizaAppTheme.colors.textColorLight,
            textAlign = TextAlign.Center,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }
}

/**
 * When this is read inside a draw scope, Compose redraws the band whenever the stored height
 * changes.
 */
private fun headerPxValue(headerPx: MutableIntState) = headerPx.intValue

private fun setHeaderPx(headerPx: MutableIntState, value: Int) {
    headerPx.intValue = value
}

private fun headerDrift(drift: State<Float>) = drift.value

private fun headerBob(bob: State<Float>) = bob.value

private fun headerWave(wave: State<Float>) = wave.value

private fun marqueeRowPx(rowPx: MutableIntState) = rowPx.intValue

/**
 * The value is stored as given, with no check against negative or zero widths.
 */
private fun setMarqueeRowPx(rowPx: MutableIntState, value: Int) {
    rowPx.intValue = value
}

private fun marqueeProgress(p: State<Float>) = p.value

internal fun aDayLit(lit: MutableIntState) = lit.intValue

private fun setADayLit(lit: MutableIntState, value: Int) {
    lit.intValue = value
}

private fun aDayFill(fill: State<Float>) = fill.value

private fun aDayPulse(pulse: State<Float>) = pulse.value

private fun dayRowBg(bg: State<Color>) = bg.value

internal fun dayRowBob(bob: State<Float>) = bob.value

/**
 * The band height is the stored header height plus overlapPx. For example, a 200 px header with a
 * 24 px overlap gives a 224 px rectangle drawn from the top.
 */
private fun DrawScope.drawHeaderBand(
    band: Color,
    overlapPx: Float,
    headerPx: MutableIntState,
) {
    // Paints the band over the full width, down to the header's height plus the overlap.
    drawRect(
        color = band,
        size = Size(size.width, headerPxValue(headerPx) + overlapPx),
    )
}

/**
 * Only the height is kept and the measured width is dropped, so the band always spans the canvas
 * width.
 */
private fun onHeaderSized(headerPx: MutableIntState, size: IntSize) {
    setHeaderPx(headerPx, size.height)
}

/**
 * The route string is passed to the interactor unchanged.
 */
private fun navigateToRoute(interActor: WelcomeInterActor, route: String) {
    interActor.navigateTo(route)
}
