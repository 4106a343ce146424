/*
 * Declares suspending assistant calls for asking, history, turn feedback and warm-up.
 */
package repository

interface AssistantRepository {
    suspend fun ask(message: String, clientMessageId: String): Result<AssistantAskDto>

    suspend fun history(): Result<AssistantHistoryDto>

    /**
     * Reports the outcome as a Boolean, not a Result.
     */
    suspend fun feedback(turnId: Long, value: Int): Boolean

    suspend fun warmUp()
}
