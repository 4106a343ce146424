/*
 * Turns an item-based span function into the grid's index-based form, passing the span scope
 * through unchanged and looking the item up by index.
 */
package ui.gallery.galleryList

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class GalleryListItemSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<*>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        it: Int,
    ): GridItemSpan = span.invoke(scope, items[it])
}
