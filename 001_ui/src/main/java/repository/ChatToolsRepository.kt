/*
 * Declares the chat tooling contract behind the UI: waiting chats, office hours, reply info, quick
 * replies, pins, message reports, reply windows, mentions, broadcasts, seen-by lists, polls and
 * doubts. Operations come in two shapes: functions returning a Flow of DataState, which callers
 * collect, and suspend functions named OrNull that return a nullable value directly. The
 * signatures impose no call order.
 */
package repository

import data.network.DataState
import data.network.dto.BroadcastResultDto
import data.network.dto.ChatPollDto
import data.network.dto.ChatReportDto
import data.network.dto.DoubtAskResultDto
import data.network.dto.DoubtDto
import data.network.dto.MentionCandidateDto
import data.network.dto.OfficeHoursDto
import data.network.dto.PinnedMessageDto
import data.network.dto.PollCreateResultDto
import data.network.dto.QuickReplyDto
import data.network.dto.ReplyInfoDto
import data.network.dto.ReplyWindowDto
import data.network.dto.SeenByDto
import data.network.dto.WaitingChatDto
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

interface ChatToolsRepository {
    // ---- Waiting chats ----
    fun waiting(): Flow<DataState<List<WaitingChatDto>>>

    /**
     * One-shot suspend counterpart to waiting(); callers must handle a null count.
     */
    suspend fun waitingCountOrNull(): Int?

    // ---- Office hours ----
    suspend fun myOfficeHoursOrNull(): OfficeHoursDto?

    fun saveOfficeHours(hours: OfficeHoursDto): Flow<DataState<JsonElement>>

    // ---- Reply info ----
    suspend fun replyInfoOrNull(targetType: String, targetId: Int): ReplyInfoDto?

    // ---- Quick replies ----
    fun quickReplies(): Flow<DataState<List<QuickReplyDto>>>

    /**
     * Suspend variant of quickReplies() with the same element type, returned directly instead of
     * through DataState.
     */
    suspend fun quickRepliesOrNull(): List<QuickReplyDto>?

    fun saveQuickReply(quickReplyId: Int?, text: String): Flow<DataState<JsonElement>>

    /**
     * Unlike saveQuickReply, the id here is non-null, so only an existing quick reply id can be
     * passed.
     */
    fun deleteQuickReply(quickReplyId: Int): Flow<DataState<JsonElement>>

    // ---- Pinned message ----
    suspend fun pinnedOrNull(conversationId: Int): PinnedMessageDto?

    fun setPin(conversationId: Int, messageId: Long?): Flow<DataState<JsonElement>>

    // ---- Report / flag a message ----
    fun report(messageId: Long, reason: String?): Flow<DataState<JsonElement>>

    /**
     * Lists ChatReportDto entries, which carry Int report ids rather than the Long message ids
     * used by report().
     */
    fun reports(): Flow<DataState<List<ChatReportDto>>>

    /**
     * Takes the Int report id from reports(), not a message id.
     */
    fun resolveReport(reportId: Int): Flow<DataState<JsonElement>>

    // ---- Reply window ----
    suspend fun replyWindowOrNull(conversationId: Int): ReplyWindowDto?

    fun setReplyWindow(conversationId: Int, minutes: Int): Flow<DataState<JsonElement>>

    // ---- @-mentions ----
    suspend fun mentionCandidatesOrNull(conversationId: Int): List<MentionCandidateDto>?

    // ---- Broadcast ----
    fun broadcast(
        studentIds: List<Int>,
        template: String,
    ): Flow<DataState<BroadcastResultDto>>

    // ---- Seen by ----
    suspend fun seenByOrNull(conversationId: Int, messageId: Long): SeenByDto?

    // ---- Polls ----
    suspend fun pollsOrNull(conversationId: Int): List<ChatPollDto>?

    fun createPoll(
        conversationId: Int,
        question: String,
        options: List<String>,
        allowMultiple: Boolean,
    ): Flow<DataState<PollCreateResultDto>>

    /**
     * Options are Int values, not the String texts given to createPoll, and the flow emits a
     * ChatPollDto.
     */
    fun votePoll(pollId: Int, options: List<Int>): Flow<DataState<ChatPollDto>>

    /**
     * Emits a ChatPollDto, the same type votePoll returns.
     */
    fun closePoll(pollId: Int): Flow<DataState<ChatPollDto>>

    // ---- Doubts ----
    fun askDoubt(
        batchId: Int,
        subject: String?,
        question: String?,
        imageFileId: String?,
    ): Flow<DataState<DoubtAskResultDto>>

    fun myDoubts(): Flow<DataState<List<DoubtDto>>>

    /**
     * Both filters are nullable, so either may be omitted.
     */
    fun doubtsInbox(batchId: Int?, status: String?): Flow<DataState<List<DoubtDto>>>

    /**
     * Answer text and answer image id are both nullable.
     */
    fun answerDoubt(
        doubtId: Int,
        answer: String?,
        answerImageFileId: String?,
    ): Flow<DataState<JsonElement>>

    /**
     * The action is a free String.
     */
    fun doubtStudentAction(doubtId: Int, action: String): Flow<DataState<JsonElement>>
}
