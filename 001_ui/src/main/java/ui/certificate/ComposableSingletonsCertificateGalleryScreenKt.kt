/*
 * Keeps one composable lambda for a lazy grid item that draws a localized star hint in the theme's
 * small normal style and light text colour.
 */
package ui.certificate

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.certg_star_hint
import ui.theme.LorrizaAppTheme

object ComposableSingletonsCertificateGalleryScreenKt {
  /**
   * Stored as an object property, so every use gets the same lambda.
   */
  internal val starHintItem: @Composable LazyGridItemScope.() -> Unit = {
        val starHint = stringResource(Res.string.certg_star_hint)
        Text(
            text = starHint,
            style = LorrizaAppTheme.textStyles.normal.small,
            color = LorrizaAppTheme.colors.textColorLight,
        )
      }
}
