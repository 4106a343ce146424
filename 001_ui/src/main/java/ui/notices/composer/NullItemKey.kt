package ui.notices.composer

/**
 * Key function that ignores its item and always returns null.
 */
internal object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
