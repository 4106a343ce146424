/*
 * Keeps one lazy-list item body, a heading showing the share string, as an object value that is
 * created once and then reused.
 */
package ui.exam

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.exv_share
import ui.kit.KitListHeading

internal object ComposableSingletonsExamView {
  internal val shareHeading: @Composable (LazyItemScope.() -> Unit) = @Composable
  fun LazyItemScope.() {
    KitListHeading(text = stringResource(resource = Res.string.exv_share))
  }
}
