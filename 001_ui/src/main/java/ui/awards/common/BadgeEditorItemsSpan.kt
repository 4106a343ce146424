package ui.awards.common

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Maps a grid index to the span of the item at that index.
 */
class BadgeEditorItemsSpan(
  private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
  private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
  /**
   * The scope is passed through unchanged, so span can read values such as maxLineSpan.
   */
  override fun invoke(scope: LazyGridItemSpanScope, index: Int) = span(scope, items[index])
}
