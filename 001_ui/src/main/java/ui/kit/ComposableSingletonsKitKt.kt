package ui.kit

import androidx.compose.runtime.Composable

/**
 * Holds empty content slots shared by callers, so one instance is reused.
 */
internal object ComposableSingletonsKitKt {
  // Empty content slot
  internal var emptySlot1: (@Composable () -> Unit) = {}

  // Empty content slot
  internal var emptySlot2: (@Composable () -> Unit) = {}

}
