package ui.chat.chatDetail

// Cap on how many images can be pending at once.
private const val MAX_PENDING_IMAGES = 10
