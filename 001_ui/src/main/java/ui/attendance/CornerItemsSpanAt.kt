/*
 * Turns an item-based span function into the index-based form a lazy grid uses. It passes the span
 * scope through unchanged and reads the item at the index.
 */
package ui.attendance

private class CornerItemsSpanAt(
    private val span: (androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope, Any) -> androidx.compose.foundation.lazy.grid.GridItemSpan,
    private val items: kotlin.collections.List<data.domain.useCaseModel.StudentAttendanceItem>,
) : (androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope, Int) -> androidx.compose.foundation.lazy.grid.GridItemSpan {
    /**
     * An index past the end of items throws instead of returning a span.
     */
    override fun invoke(
        scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope,
        index: Int,
    ): androidx.compose.foundation.lazy.grid.GridItemSpan = span(scope, items[index])
}
