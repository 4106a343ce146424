/*
 * Holds fixed composable lambdas for the welcome screen as object fields, so each one is built
 * once and every read of a field returns the same instance. They come in three kinds: icon squares
 * that pair an outlined Material icon with a tint, calls to GoArrow, and one-line subtitle texts.
 * Each subtitle is a ColumnScope receiver lambda, so it fits only slots that expect Column
 * content.
 */
package ui.startUp.welcome

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.onb_day_award_sub
import lorriza.composeapp.generated.resources.onb_day_fee_sub
import ui.kit.KitIconSquare
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

object ComposableSingletonsWelcomeScreen {
  /**
   * The icon squares differ only in icon and tint: school uses violet, badge teal and premium
   * blue.
   */
  internal val schoolIcon: @Composable () -> Unit = @Composable {
    KitIconSquare(icon = Icons.Outlined.School, tint = KitTints.violet)
  }

  /**
   * The four goArrow fields have identical content but are separate instances.
   */
  internal val goArrow1: @Composable () -> Unit = @Composable {
    GoArrow()
  }

  internal val badgeIcon: @Composable () -> Unit = @Composable {
    KitIconSquare(icon = Icons.Outlined.Badge, tint = KitTints.teal)
  }

  internal val goArrow2: @Composable () -> Unit = @Composable {
    GoArrow()
  }

  /**
   * maxLines = 1 keeps the subtitle on a single line, and the text is looked up from the generated
   * string resources at composition time.
   */
  internal val feeDaySubtitle: @Composable ColumnScope.() -> Unit = @Composable {
    Text(text = stringResource(resource = Res.string.onb_day_fee_sub), color =
        LorrizaAppTheme.colors.textColorLight, maxLines = 1, style = LorrizaAppTheme.textStyles.normal.extraSmall)
  }

  /**
   * Same styling as feeDaySubtitle; only the string resource differs.
   */
  internal val awardDaySubtitle: @Composable ColumnScope.() -> Unit = @Composable {
    Text(text = stringResource(resource = Res.string.onb_day_award_sub), color =
        LorrizaAppTheme.colors.textColorLight, maxLines = 1, style = LorrizaAppTheme.textStyles.normal.extraSmall)
  }

  internal val goArrow3: @Composable () -> Unit = @Composable {
    GoArrow()
  }

  internal val goArrow4: @Composable () -> Unit = @Composable {
    GoArrow()
  }

  internal val premiumIcon: @Composable () -> Unit = @Composable {
    KitIconSquare(icon = Icons.Outlined.WorkspacePremium, tint = KitTints.blue)
  }
}
