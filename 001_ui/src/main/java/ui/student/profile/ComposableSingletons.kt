/*
 * Defines the fee grid legend as a composable lambda that runs inside a FlowRow scope. It emits
 * six Swatch entries in a fixed order. Each entry pairs a fill tone, an outline colour with a
 * width, and a localized label.
 */
package ui.student.profile

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fs_due
import lorriza.composeapp.generated.resources.fs_extra_legend
import lorriza.composeapp.generated.resources.fs_not_charged
import lorriza.composeapp.generated.resources.fs_not_yet
import lorriza.composeapp.generated.resources.fs_paid
import lorriza.composeapp.generated.resources.fs_short
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

/**
 * Because the lambda is a property of an object, it is created once and reused by every caller.
 */
object `ComposableSingletons$FeeStoryViewKt` {
  /**
   * With FlowRowScope as the receiver, the swatches wrap onto further lines when the row runs out
   * of width. The order of the Swatch calls is the order shown on screen.
   */
  internal val `lambda$-725245712`: @Composable FlowRowScope.() -> Unit = {
    // One swatch per cell state, plus the short edge and the extra-fee mark.
    Swatch(
      tone = green.soft,
      dot = green.solid,
      edge = 1.5.dp,
      label = stringResource(Res.string.fs_paid),
    )
    Swatch(
      tone = red.soft,
      dot = red.solid,
      edge = 1.5.dp,
      label = stringResource(Res.string.fs_due),
    )
    Swatch(
      tone = LorrizaAppTheme.colors.cardBackgroundColor,
      dot = LorrizaAppTheme.colors.overlayDark20,
      edge = 1.5.dp,
      label = stringResource(Res.string.fs_not_yet),
    )
    // Not charged: the neutral surface fill with no outline.
    Swatch(
      tone = LorrizaAppTheme.colors.surfaceVariant,
      dot = LorrizaAppTheme.colors.surfaceVariant,
      edge = 0.dp,
      label = stringResource(Res.string.fs_not_charged),
    )
    // Short: the paid fill with the ShortEdge outline.
    Swatch(
      tone = green.soft,
      dot = ShortEdge,
      edge = 2.dp,
      label = stringResource(Res.string.fs_short),
    )
    // Extra-fee mark.
    Swatch(
      tone = KitTints.blue.soft,
      dot = KitTints.blue.solid,
      edge = 1.5.dp,
      label = stringResource(Res.string.fs_extra_legend),
    )
  }
}
