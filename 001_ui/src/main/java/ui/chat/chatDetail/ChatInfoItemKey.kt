/*
 * Turns a key function that takes a row into one that takes the row's index in items.
 */
package ui.chat.chatDetail

import data.localDb.entity.ChatMessageEntity

private class ChatInfoItemKey(
    private val key: (List<ChatMessageEntity>) -> Any?,
    private val items: List<List<ChatMessageEntity>>,
) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
