/*
 * Turns an item-based grid span function into the index-based form a lazy grid takes, passing the
 * span scope through unchanged.
 */
package ui.gallery.albumDetail

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class ItemSpanAt(
    val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}
