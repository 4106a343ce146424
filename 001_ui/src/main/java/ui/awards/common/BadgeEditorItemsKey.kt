package ui.awards.common

/**
 * Maps a grid index to the key of the item at that index.
 */
class BadgeEditorItemsKey(
  private val key: (Any?) -> Any,
  private val items: List<Any?>
) : (Int) -> Any {
  /**
   * Index must lie within items, or the list access throws.
   */
  override fun invoke(index: Int) = key(items[index])
}
