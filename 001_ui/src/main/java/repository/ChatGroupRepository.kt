/*
 * Declares group-chat operations, each returning a Flow of DataState; create and info give typed
 * DTOs, and the other four give a raw JsonElement.
 */
package repository

import data.network.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

/**
 * Server-backed group-chat management.
 */
interface ChatGroupRepository {
    fun create(name: String, members: List<ChatGroupPick>): Flow<DataState<ChatGroupCreatedDto>>
    fun info(conversationId: Int): Flow<DataState<ChatGroupInfoDto>>
    fun rename(conversationId: Int, name: String): Flow<DataState<JsonElement>>
    /**
     * Adding and removing both take a list of picks, each keyed by user type and user id.
     */
    fun addMembers(conversationId: Int, members: List<ChatGroupPick>): Flow<DataState<JsonElement>>
    fun removeMembers(conversationId: Int, members: List<ChatGroupPick>): Flow<DataState<JsonElement>>
    fun leave(conversationId: Int): Flow<DataState<JsonElement>>
}
