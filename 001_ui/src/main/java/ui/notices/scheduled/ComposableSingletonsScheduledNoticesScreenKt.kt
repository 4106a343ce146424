/*
 * Provides two fixed composable item lambdas for lazy lists of scheduled notices: a loading
 * skeleton placeholder and a centred message from the nothing-scheduled string resource.
 */
package ui.notices.scheduled

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_nothing_scheduled_desc
import ui.common.LoadingSkeleton
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsScheduledNoticesScreenKt {
  internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
      LoadingSkeleton()
  }

  /**
   * The text fills the whole row width so that TextAlign.Center centres it across the list, with
   * 24dp padding on every side; colour and text style come from the app theme.
   */
  internal val nothingScheduledItem: @Composable LazyItemScope.() -> Unit = {
      Text(text = stringResource(Res.string.notices_nothing_scheduled_desc),
          modifier = Modifier.fillMaxWidth().padding(24.dp),
          color = LorrizaAppTheme.colors.textColorMedium, textAlign = TextAlign.Center,
          style = LorrizaAppTheme.textStyles.normal.small)
  }
}
