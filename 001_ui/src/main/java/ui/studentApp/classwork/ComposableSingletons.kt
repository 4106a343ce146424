/*
 * Holds one composable lazy-list item lambda that only adds 80 dp of vertical blank space.
 */
package ui.studentApp.classwork

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletons {
  /**
   * As a val on an object, every use shares the same lambda instance.
   */
  val lambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(80.dp))
    
  }
}
