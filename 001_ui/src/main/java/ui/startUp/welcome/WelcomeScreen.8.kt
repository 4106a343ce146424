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
import lorriza.composeapp.generated.resources.instititute_tagline
import ui.kit.KitListCard
import ui.theme.LorrizaAppTheme
import utils.DemoInstitute

/**
 * When demo is null, the sheet shows only the heading, the role picker and the nightly-reset note.
 * onChangeType is passed through to InstituteIdentity unchanged, including null.
 */
@Composable
public fun DemoRoleSheetContent(
    onPick: (String) -> Unit,
    demo: DemoInstitute? = null,
    onChangeType: (() -> Unit)? = null,
) {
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
        // Currently-tried institute, framed.
        demo?.let { d ->
            val type = InstituteType.entries.firstOrNull { it.name == d.type }
            KitListCard(modifier = Modifier.widthIn(max = 480.dp)) {
                // The type lookup matches d.type against enum names exactly and case-sensitively.
                // An unknown type gives null, and the tagline then falls back to d.typeLabel.
                InstituteIdentity(
                    type = type,
                    name = d.instituteName,
                    tagline = type?.defaultTagline?.of() ?: d.typeLabel,
                    instituteType = d.type,
                    onChangeType = onChangeType,
                    modifier = Modifier.fillMaxWidth(),
                )
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(Res.string.instititute_tagline),
                        color = LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.normal.default,
                    )
                    Text(
                        text = d.tagline.tr(),
                        color = LorrizaAppTheme.colors.primaryColor,
                        style = LorrizaAppTheme.textStyles.semiBold.medium,
                    )
                }
            }
        }
        // Both cards share the 480 dp cap, so on wide screens they keep the same width and stay
        // centred.
        KitListCard(modifier = Modifier.widthIn(max = 480.dp)) {
            IdentitySearchStack(
                institutes = DemoRoles.FEATURED,
                onSelect = onPick,
                titleOf = { it.title.tr() },
                subtitleOf = { it.subtitle.tr() },
                typeOf = { it.type.icon },
                tintOf = { it.type.hue },
                avatarOf = { it.avatar },
                nameOf = { it.avatar },
                searchRank = { role, query ->
                    val lowQuery = query.lowercase()
                    when {
                        // Lower rank means a closer match: title prefix is 0, title substring 1,
                        // subtitle substring 2, anything else 3. For query "Te", a title "Teacher"
                        // ranks 0, "Site admin" ranks 1, and a role whose subtitle alone contains
                        // "te" ranks 2.
                        role.title.lowercase().startsWith(lowQuery) -> 0   // title prefix
                        role.title.contains(lowQuery, ignoreCase = true) -> 1 // title word
                        role.subtitle.contains(lowQuery, ignoreCase = true) -> 2 // subtitle match
                        else -> 3
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            )
        }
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
 * These helpers read or write snapshot state at their call site. The composition, layout or draw
 * scope that calls them is the one invalidated when the value changes.
 */
private fun headerPxValue(headerPx: MutableIntState) = headerPx.intValue

private fun setHeaderPx(headerPx: MutableIntState, value: Int) {
    headerPx.intValue = value
}

private fun headerDrift(drift: State<Float>) = drift.value

private fun headerBob(bob: State<Float>) = bob.value

private fun headerWave(wave: State<Float>) = wave.value

private fun marqueeRowPx(rowPx: MutableIntState) = rowPx.intValue

private fun setMarqueeRowPx(rowPx: MutableIntState, value: Int) {
    rowPx.intValue = value
}

private fun marqueeProgress(p: State<Float>) = p.value

private fun aDayLit(lit: MutableIntState) = lit.intValue

private fun setADayLit(lit: MutableIntState, value: Int) {
    lit.intValue = value
}

private fun aDayFill(fill: State<Float>) = fill.value

private fun aDayPulse(pulse: State<Float>) = pulse.value

private fun dayRowBg(bg: State<Color>) = bg.value

private fun dayRowBob(bob: State<Float>) = bob.value

/**
 * The band grows with the measured header. With a header of 200 px and an overlapPx of 24f, the
 * rectangle is 224 px tall.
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
 * This stores the header's measured height in pixels. drawHeaderBand reads that value on its next
 * draw.
 */
private fun onHeaderSized(headerPx: MutableIntState, size: IntSize) {
    setHeaderPx(headerPx, size.height)
}

private fun navigateToRoute(interActor: WelcomeInterActor, route: String) {
    interActor.navigateTo(route)
}
