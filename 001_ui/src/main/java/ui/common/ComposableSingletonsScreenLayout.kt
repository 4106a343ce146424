/*
 * Defines four no-op composable lambdas, each a fixed value that renders nothing when invoked.
 */
package ui.common

import androidx.compose.runtime.Composable

val EmptyContent1: @Composable () -> Unit = {  }

val EmptyContent2: @Composable () -> Unit = {  }

val EmptyContent3: @Composable () -> Unit = {  }

val EmptyContent4: @Composable () -> Unit = {  }
