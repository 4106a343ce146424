/*
 * A composable lambda is kept as a value in an object, so it is built once and the same instance
 * is shared by every caller.
 */
package ui.poll.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_who_voted
import ui.kit.KitListHeading

/**
 * The LazyItemScope receiver means this lambda only fits where lazy list item content is expected.
 */
internal object ComposableSingletonsPollDetailScreenKt {
  // List item heading shown above the voters of a poll.
  internal val whoVotedHeading: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
    KitListHeading(stringResource(Res.string.notices_who_voted))
  }
}
