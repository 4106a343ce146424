package ui.kit

import androidx.compose.runtime.Composable

/**
 * Holds empty content slots shared by callers, so one instance is reused.
 */
internal object ComposableSingletonsKitKt {
  // Empty content slot
  internal var lambda407450743: (@Composable () -> Unit) = {}

  // Empty content slot
  internal var lambda1838200989: (@Composable () -> Unit) = {}

}
