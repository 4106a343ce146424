/*
 * Supplies two lazy-list item lambdas for the waiting inbox. One shows a loading skeleton. The
 * other shows a full-width, centred message built from two string resources, styled with the
 * theme's small normal text and medium text colour.
 */
package ui.chatTools.waiting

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
import lorriza.composeapp.generated.resources.chat_all_caught_up
import lorriza.composeapp.generated.resources.chat_all_caught_up_hint
import ui.common.LoadingSkeleton
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsWaitingInboxScreenKt {

  @JvmField
  internal var loadingItem: @Composable() LazyItemScope.() -> Unit = { LoadingSkeleton() }

  @JvmField
  internal var allCaughtUpItem: @Composable() LazyItemScope.() -> Unit = {
    val message = "${stringResource(Res.string.chat_all_caught_up)} ${stringResource(Res.string.chat_all_caught_up_hint)}"
    val style = LorrizaAppTheme.textStyles.normal.small
    val textColor = LorrizaAppTheme.colors.textColorMedium
    Text(message, modifier = Modifier.fillMaxWidth().padding(24.dp), color = textColor, style = style, textAlign = TextAlign.Center)
  }
}
