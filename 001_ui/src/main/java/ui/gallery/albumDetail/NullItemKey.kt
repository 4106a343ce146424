/*
 * A key function that ignores its item and always returns null.
 */
package ui.gallery.albumDetail

internal object NullItemKey : (Any?) -> Void? {
    override fun invoke(it: Any?): Void? {
        return null
    }
}
