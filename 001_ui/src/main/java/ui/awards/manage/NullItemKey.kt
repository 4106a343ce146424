/*
 * Key function that returns null for every item, whatever it receives.
 */
package ui.awards.manage

internal class NullItemKey: (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
