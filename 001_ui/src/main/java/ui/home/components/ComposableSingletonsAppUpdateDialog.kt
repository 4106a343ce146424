/*
 * Holds one stored composable lambda that shows the localized see-what's-new string in the theme's
 * primary colour and medium small text style.
 */
package ui.home.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.core_see_whats_new

import ui.theme.LorrizaAppTheme

internal object `ComposableSingletons$AppUpdateDialogKt` {
  /**
   * Because this is a RowScope extension, it can only be called from a Row-scoped content slot.
   */
  val `lambda$811234245`: @Composable RowScope.() -> Unit =
      {
        val text = stringResource(Res.string.core_see_whats_new)
        Text(
            text = text,
            style =
                LorrizaAppTheme.textStyles.medium.small,
            color = LorrizaAppTheme.colors.primary,
        )
      }
}
