/*
 * Turns a content-type function that takes a row into one that takes the row's index in items.
 */
package ui.chat.chatDetail

import data.localDb.entity.ChatMessageEntity

private class ChatInfoItemContentType(
    private val contentType: (List<ChatMessageEntity>) -> Any?,
    private val items: List<List<ChatMessageEntity>>,
) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
