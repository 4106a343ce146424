/*
 * Turns an index-and-message key function into an index-only lookup over items.
 */
package ui.chat.chatDetail

import data.localDb.entity.ChatMessageEntity

internal fun itemKeySelector(
    key: (Int, ChatMessageEntity) -> Any,
    items: List<ChatMessageEntity>,
): (Int) -> Any = { i -> key(i, items[i]) }
