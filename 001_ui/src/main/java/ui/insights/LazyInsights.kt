/*
 * Adapts a LazyListScope to InsightsScope, so each card becomes its own lazy list item.
 */
package ui.insights

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

internal class LazyInsights(private val lazy: LazyListScope) : InsightsScope {
    override fun card(content: @Composable () -> Unit) {
        lazy.item { content() }
    }

    /**
     * Wide content gets no separate layout here and is added like any card.
     */
    override fun wide(content: @Composable () -> Unit) = card(content)
}
