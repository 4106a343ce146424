/*
 * Narrows a stream of per-conversation extras to one conversation's entry, emitting null while it
 * is absent.
 */
package repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<Map<Int, ChatConversationExtras>>.observeConversationExtras(conversationId: Int): Flow<ChatConversationExtras?> =
    map { it[conversationId] }
