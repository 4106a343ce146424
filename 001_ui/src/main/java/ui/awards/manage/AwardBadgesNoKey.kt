/*
 * Key lambda that ignores its item and always returns null.
 */
package ui.awards.manage

internal object AwardBadgesNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
