/*
 * Composes small pieces of an intro screen: two-line rows, labelled number tiles and a card
 * listing three steps. TwoLineRow is the shared layout; Steps and IconRow both resolve string
 * resources to text and pass it in, differing only in what fills the leading slot. Tile stands
 * apart and draws a label over a number. No function holds state; each renders only from its
 * arguments or fixed resources.
 */
package ui.settings.kiosk

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEachIndexed
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.kiosk_step1
import lorriza.composeapp.generated.resources.kiosk_step1_hint
import lorriza.composeapp.generated.resources.kiosk_step2
import lorriza.composeapp.generated.resources.kiosk_step2_hint
import lorriza.composeapp.generated.resources.kiosk_step3
import lorriza.composeapp.generated.resources.kiosk_step3_hint
import ui.kit.KitListCard
import ui.kit.KitTint
import ui.theme.LorrizaAppTheme

@Composable
private fun TwoLineRow(
    title: String,
    hint: String,
    leading: @Composable () -> Unit
) {
    // Only horizontal padding is set, with top and bottom at zero, and the caller's leading
    // content is invoked unchanged inside the slot.
    ListItem(
        contentModifier = Modifier.padding(start = 4.dp, end = 8.dp, top = 0.dp, bottom = 0.dp),
        style = ListItemStyle.Transparent,
        leading = { leading() },
        text = { Text(title) },
        supportingContent = {
            Text(
                text = hint,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight
            )
        }
    )
}

@Composable
private fun Tile(label: String, value: Int, modifier: Modifier) {
    // The caller's modifier comes first, so its size or weight applies before clipping; clip
    // precedes background so the fill takes the 10 dp rounded corners, and padding last insets the
    // text.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(LorrizaAppTheme.colors.surfaceVariant)
            .padding(horizontal = 10.dp, vertical = 8.dp)
    ) {
        Text(
            text = label,
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall
        )
        // The number is shown with toString, so 1200 renders as 1200 with no grouping.
        Text(
            text = value.toString(),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.large
        )
    }
}

@Composable
private fun Steps() {
    // Each pair is a step title resource and its hint resource; list order is row order in the
    // card.
    val steps = listOf(
        Res.string.kiosk_step1 to Res.string.kiosk_step1_hint,
        Res.string.kiosk_step2 to Res.string.kiosk_step2_hint,
        Res.string.kiosk_step3 to Res.string.kiosk_step3_hint
    )
    KitListCard {
        // The index is ignored; each pair is destructured and both strings are resolved during
        // composition.
        steps.fastForEachIndexed { _, (head, hint) ->
            TwoLineRow(
                title = stringResource(head),
                hint = stringResource(hint),
                leading = {
                    IntermediateBackButton(onClick = { })
                }
            )
        }
    }
}

/**
 * Reuses TwoLineRow with a 20 dp icon, tinted by tint, as the leading element.
 */
@Composable
internal fun IconRow(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    tint: KitTint,
    title: StringResource,
    hint: StringResource
) {
    TwoLineRow(
        title = stringResource(title),
        hint = stringResource(hint),
        leading = {
            KitIcon(icon = icon, modifier = Modifier.size(20.dp), tint = tint)
        }
    )
}
