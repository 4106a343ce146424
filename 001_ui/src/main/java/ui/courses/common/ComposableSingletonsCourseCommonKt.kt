/*
 * Holds three shared no-op composable lambdas: two take a BoxScope receiver and one takes none,
 * for use as empty content.
 */
package ui.courses.common

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$CourseCommonKt` {
    // Empty content slots
    internal val `lambda$1159105314`: @Composable BoxScope.() -> Unit = {}
    internal val `lambda$-1706346111`: @Composable BoxScope.() -> Unit = {}
    internal val `lambda$-547419226`: @Composable () -> Unit = {}
}
