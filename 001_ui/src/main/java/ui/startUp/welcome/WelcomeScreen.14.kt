/*
 * Draws the onboarding day card: a header with a pulsing green dot, an uppercase title and an
 * amber pill, then three diary rows. The caller passes the animation states themselves rather than
 * their values, so the helpers decide where each value is read. The pulse state goes to the dot's
 * layer block, the fill state to the first row's content and the lit state to a per-row index
 * test.
 */
package ui.startUp.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.FactCheck
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material.icons.outlined.LocalFireDepartment
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.onb_day
import lorriza.composeapp.generated.resources.onb_day_att
import lorriza.composeapp.generated.resources.onb_day_att_pill
import lorriza.composeapp.generated.resources.onb_day_award
import lorriza.composeapp.generated.resources.onb_day_chip
import lorriza.composeapp.generated.resources.onb_day_fee
import ui.kit.KitPill
import ui.kit.KitTints
import ui.kit.currencyIcon
import ui.theme.LorrizaAppTheme

/**
 * Content of the day card: a header row with a pulsing dot, the title and a pill,
 * followed by three diary rows; the row whose index equals [lit] is highlighted.
 */
@Composable
internal fun ColumnScope.ADayCard(month: String, pulse: State<Float>, lit: MutableIntState, fill: State<Float>) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The alpha helper runs inside the graphicsLayer lambda, so a state read there updates
            // the 7dp dot's layer without recomposing the card; clipping to a circle comes after
            // the layer.
            Box(Modifier
                .size(7.dp)
                .graphicsLayer { aDayAlpha(pulse, this) }
                .clip(CircleShape).background(LorrizaAppTheme.colors.playGreen))
            // String.uppercase() in Kotlin ignores the device locale, and weight(1f) takes the
            // spare width so the pill sits at the row's end.
            Text(stringResource(Res.string.onb_day).uppercase(), color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                modifier = Modifier.weight(1f).padding(start = 6.dp))
            KitPill(stringResource(Res.string.onb_day_chip), KitTints.amber, Icons.Outlined.LocalFireDepartment)
        }
        // The rows test aDayLit(lit) against 0, 1 and 2, so a value outside that range leaves
        // every row unlit.
        DayRow(lit = aDayLit(lit) == 0,
            icon = Icons.AutoMirrored.Outlined.FactCheck, tint = KitTints.green,
            title = stringResource(Res.string.onb_day_att),
            pill = stringResource(Res.string.onb_day_att_pill),
            pillIcon = Icons.Outlined.Check) { aDayRowContent(fill) }
        // The month is formatted into the fee title, and this row passes a fixed subtitle where
        // the first row passes content that reads the fill state.
        DayRow(lit = aDayLit(lit) == 1,
            icon = currencyIcon, tint = KitTints.blue,
            title = stringResource(Res.string.onb_day_fee, month),
            pill = null, pillIcon = Icons.AutoMirrored.Outlined.Send, sub = ComposableSingletonsWelcomeScreen.feeDaySubtitle)
        DayRow(lit = aDayLit(lit) == 2,
            icon = Icons.Outlined.EmojiEvents, tint = KitTints.amber,
            title = stringResource(Res.string.onb_day_award),
            pill = null, pillIcon = Icons.Outlined.WorkspacePremium, sub = ComposableSingletonsWelcomeScreen.awardDaySubtitle)
    }
}

// Lifts a lit row by its bob offset (up to 2.5dp); unlit rows stay in place.
private fun DayRowTranslation(lit: Boolean, bob: State<Float>, layer: GraphicsLayerScope) {
    // Negative translationY moves the row up; at density 2, 2.5dp is 5px, so a bob value of 0.5
    // gives -2.5px.
    layer.translationY = if (lit) -with(layer) { 2.5.dp.toPx() } * dayRowBob(bob) else 0f
}
