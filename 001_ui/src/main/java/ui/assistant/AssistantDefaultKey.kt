/*
 * Supplies a key function that ignores its item and always returns null.
 */
package ui.assistant

object AssistantDefaultKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? {
        return null
    }
}
