/*
 * Keeps one composable lambda for a lazy list item that shows a localized caption in the theme's
 * light, extra-small text.
 */
package ui.enquiry

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf3_enq_what
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsEnquiryScreens {
  /**
   * The LazyItemScope receiver lets this serve directly as item content; the bottom padding is
   * left at zero.
   */
  val enquiryWhatItem: @Composable (LazyItemScope.() -> Unit) = {
      Text(stringResource(Res.string.uxf3_enq_what),
          Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp),
          color = LorrizaAppTheme.colors.textColorLight,
          style = LorrizaAppTheme.textStyles.normal.extraSmall)
  }
}
