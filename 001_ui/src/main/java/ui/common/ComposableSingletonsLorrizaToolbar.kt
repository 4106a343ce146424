/*
 * Supplies a no-op RowScope composable that draws nothing when invoked.
 */
package ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

val ToolbarScopeContent: @Composable (RowScope.() -> Unit) = {  }
