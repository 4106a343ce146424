package ui.student

/** Key lambda for the recents-strip LazyRow. */
internal class RecentStripKeyFunction<T>(
    private val key: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Maps a LazyRow index to its item's key. The index must lie within items.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
