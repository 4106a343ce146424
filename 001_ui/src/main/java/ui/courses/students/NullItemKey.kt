/*
 * Key function that ignores its item and returns null for every input.
 */
package ui.courses.students

internal object NullItemKey : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?) = null
}
