package ui.student

/** No-op key/content-type lambda for the recents-strip items. */
internal object RecentStripNoKey : (Any?) -> Any? {
    /**
     * Null makes LazyRow fall back to position-based keys and one content type.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") item: Any?): Any? = null
}
