package ui.student

/** ContentType lambda for the recents-strip LazyRow. */
internal class RecentStripContentTypeFunction<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Maps a LazyRow index to its item's content type. The index must lie within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
