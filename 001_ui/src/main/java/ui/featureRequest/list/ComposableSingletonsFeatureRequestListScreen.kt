/*
 * Holds one shared composable lambda that draws an 8 dp vertical spacer inside a lazy list item.
 */
package ui.featureRequest.list

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsFeatureRequestListScreen {
  val lambda: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(8.dp)) }
}
