/*
 * Holds fixed composable lambdas that build three sections of a settings screen: a numbered list
 * of steps, a list of included items marked with checks, and a list of not-included items marked
 * with crosses. Each section lambda emits a KitSection heading from a string resource and passes
 * its matching row lambda to KitListCard as the card's content. Row lambdas put a KitRowDivider
 * only between rows, never before the first one. All visible text is looked up from string
 * resources at composition time.
 */
package ui.settings.studentApp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ba_get
import lorriza.composeapp.generated.resources.ba_get_logo
import lorriza.composeapp.generated.resources.ba_get_name
import lorriza.composeapp.generated.resources.ba_get_same
import lorriza.composeapp.generated.resources.ba_get_updates
import lorriza.composeapp.generated.resources.ba_inc_appstore
import lorriza.composeapp.generated.resources.ba_inc_care
import lorriza.composeapp.generated.resources.ba_inc_play
import lorriza.composeapp.generated.resources.ba_live
import lorriza.composeapp.generated.resources.ba_not
import lorriza.composeapp.generated.resources.ba_not_custom
import lorriza.composeapp.generated.resources.ba_not_plan
import lorriza.composeapp.generated.resources.ba_step_logo
import lorriza.composeapp.generated.resources.ba_step_name
import lorriza.composeapp.generated.resources.ba_step_pay
import lorriza.composeapp.generated.resources.ba_steps
import ui.kit.KitListCard
import ui.kit.KitRowDivider
import ui.kit.KitSection
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

internal object ComposableSingletons_StudentAppScreenKt {
  /**
   * The row lambda is read only when this lambda runs during composition, so the reference to
   * stepsRows, declared further down the object, finds it already initialized.
   */
  internal val stepsSection: @Composable ColumnScope.() -> Unit =
      @Composable() {
        KitSection(stringResource(Res.string.ba_steps))
        KitListCard(content = stepsRows)
      }

  internal val includedSection: @Composable ColumnScope.() -> Unit =
      @Composable() {
        KitSection(stringResource(Res.string.ba_get))
        KitListCard(content = includedRows)
      }

  internal val notIncludedSection: @Composable ColumnScope.() -> Unit =
      @Composable() {
        KitSection(stringResource(Res.string.ba_not))
        KitListCard(content = notIncludedRows)
      }

  internal val includedRows: @Composable ColumnScope.() -> Unit =
      @Composable() {
        // List order is on-screen order; with these seven entries the index check produces six
        // dividers, one between each neighbouring pair.
        listOf(Res.string.ba_get_name, Res.string.ba_get_logo, Res.string.ba_inc_play,
            Res.string.ba_inc_appstore, Res.string.ba_inc_care, Res.string.ba_get_updates,
            Res.string.ba_get_same).forEachIndexed { index, resource ->
          if (index > 0) KitRowDivider()
          // Every entry uses the same check icon and green tint; only the text differs.
          IconRow(Icons.Outlined.Check, KitTints.green, stringResource(resource))
        }
      }

  internal val notIncludedRows: @Composable ColumnScope.() -> Unit =
      @Composable() {
        // Two fixed rows written out directly, with a single divider between them, so the card
        // shows no leading or trailing divider.
        IconRow(Icons.Outlined.Close, KitTints.red, stringResource(Res.string.ba_not_plan))
        KitRowDivider()
        IconRow(Icons.Outlined.Close, KitTints.red, stringResource(Res.string.ba_not_custom))
      }

  internal val stepsRows: @Composable ColumnScope.() -> Unit =
      @Composable() {
        // The index drives both the divider check and the badge number, so reordering this list
        // also renumbers the steps.
        listOf(Res.string.ba_step_pay, Res.string.ba_step_logo,
            Res.string.ba_step_name).forEachIndexed { index, resource ->
          if (index > 0) KitRowDivider()
          Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
          ) {
            // Numbered badge showing the step's position
            Box(
              modifier = Modifier.size(40.dp).clip(RoundedCornerShape(12.dp))
                  .background(KitTints.blue.soft),
              contentAlignment = Alignment.Center,
            ) {
              // Badge numbers are one-based: indices 0, 1 and 2 show as 1, 2 and 3.
              Text((index + 1).toString(), style = LorrizaAppTheme.textStyles.semiBold.regular,
                  color = KitTints.blue.solid)
            }
            Text(stringResource(resource), modifier = Modifier.padding(start = 12.dp),
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorDark)
          }
        }
        // This divider sits outside the loop and separates the last numbered step from the
        // trailing schedule row, giving the card four rows and three dividers in total.
        KitRowDivider()
        IconRow(Icons.Outlined.Schedule, KitTints.blue, stringResource(Res.string.ba_live))
      }
}
