/*
 * Declares suggestion operations, each returning a Flow of DataState around a create, list or ok
 * response DTO.
 */
package repository

import data.network.DataState
import data.network.dto.SuggestionCreateResponse
import data.network.dto.SuggestionListResponse
import data.network.dto.SuggestionOkResponse
import kotlinx.coroutines.flow.Flow

interface SuggestionRepository {
    fun create(studentId: Int, category: String, message: String, isAnonymous: Boolean): Flow<DataState<SuggestionCreateResponse>>
    fun mine(studentId: Int): Flow<DataState<SuggestionListResponse>>
    fun inbox(filter: String): Flow<DataState<SuggestionListResponse>>
    /**
     * Status and reply both default to null, so a call can pass either one alone.
     */
    fun update(suggestionId: Int, status: String? = null, reply: String? = null): Flow<DataState<SuggestionOkResponse>>
    fun delete(suggestionId: Int): Flow<DataState<SuggestionOkResponse>>
}
