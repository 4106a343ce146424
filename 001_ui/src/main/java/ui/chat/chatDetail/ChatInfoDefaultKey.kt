/*
 * Supplies a key function that ignores its argument and always returns null.
 */
package ui.chat.chatDetail

private val ChatInfoDefaultKey: (Any?) -> Nothing? = { null }
