/*
 * Provides one shared lazy-list item content lambda whose only output is a 32 dp tall Spacer.
 */
package ui.courses.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsCourseDetailScreenKt {
    /**
     * Declared with a LazyItemScope receiver, so it can be passed directly as item content.
     */
    internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(32.dp))
    }
}
