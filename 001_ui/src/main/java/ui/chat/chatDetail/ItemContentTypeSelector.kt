package ui.chat.chatDetail

import data.localDb.entity.ChatMessageEntity

// Items carry no content type.
internal fun itemContentTypeSelector(items: List<ChatMessageEntity>): (Int) -> Any? = { i ->
    items[i]
    null
}
