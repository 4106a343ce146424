package ui.awards.common

/**
 * Maps a grid index to the content type of the item at that index.
 */
class GiveAwardItemsContentType(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>
) : (Int) -> Any? {
  /**
   * Index must lie within items; a null result is allowed.
   */
  override fun invoke(index: Int) = contentType(items[index])
}
