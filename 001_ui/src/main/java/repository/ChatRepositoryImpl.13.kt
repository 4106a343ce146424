package repository

import androidx.compose.runtime.internal.StabilityInferred
import data.localDb.dao.DataDao
import data.network.DataState
import data.network.Status
import data.network.executeSafeFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import socket.ConversationDeletedEvent
import socket.ConversationSettingsChangedEvent
import socket.SocketManager
import utils.SharePref
import utils.User

class ChatRepositoryImpl(
    private val apiService: ApiService,
    private val socketClient: SocketClient,
    val dao: DataDao,
    private val sharePref: SharePref,
) : ChatRepository {

    // Waits for the first non-loading state and returns its data only on success.
    private suspend fun Flow<DataState<FileUploadResponse>>.awaitTerminal(): FileUploadResponse? {
        // LOADING states are skipped. If the flow completes before any SUCCESS, FAILED or ERROR
        // arrives, the result is null. The when is exhaustive, so a new Status value has to be
        // placed on one side here.
        val terminal = firstOrNull { when (it.status) { Status.SUCCESS, Status.FAILED, Status.ERROR -> true; Status.LOADING -> false } }
        // FAILED, ERROR and a flow that never reached a final state all give null, so callers
        // cannot tell them apart.
        return if (terminal != null && terminal.status == Status.SUCCESS) terminal.data else null
    }

    /**
     * A missing admin or staff id becomes 0 rather than failing.
     */
    private fun currentSender(): Pair<String, Int> = when (val u = sharePref.currentUser) {
        is User.AdminUser -> "admin" to (u.admin.adminUserId ?: 0)
        is User.StaffUser -> "staff" to (u.staff.staffId ?: 0)
        is User.StudentUser -> "student" to u.profile.studentId
        // With no signed-in user, requests are still sent as "admin" with id 0.
        User.None -> "admin" to 0
    }

    override fun markAsRead(conversationId: Int): Flow<DataState<Boolean>> {
        // A missing admin id is sent as 0 and a missing institute code as an empty string.
        val adminId = sharePref.adminId ?: 0
        val inst = sharePref.instituteCode ?: ""
        // The sender is read when this method is called, not when the returned flow is collected,
        // so a user change in between is not seen.
        val (rt, rid) = currentSender()
        return executeSafeFlow(
            apiCall = { apiService.markConversationAsRead(adminId, inst, conversationId, MarkReadRequest(readerType = rt, readerId = rid)).parseMsgBoolean() },
            dbCall = {
                dao.markConversationRead(conversationId)
                true
            }
        )
    }


    override fun deleteMessage(messageId: Long): Flow<DataState<Boolean>> {
        val adminId = sharePref.adminId ?: 0
        val inst = sharePref.instituteCode ?: ""
        val (st, sid) = currentSender()
        return executeSafeFlow(
            apiCall = { apiService.deleteMessage(adminId, inst, messageId, DeleteMessageRequest(senderType = st, senderId = sid)).parseMsgBoolean() },
            dbCall = {
                dao.deleteMessageById(messageId)
                true
            }
        )
    }

    override fun updateConversationSettings(
        conversationId: Int,
        allowStudentReply: Boolean,
    ): Flow<DataState<Boolean>> {
        val adminId = sharePref.adminId ?: 0
        val inst = sharePref.instituteCode ?: ""
        val (st, sid) = currentSender()
        return executeSafeFlow(
            apiCall = {
                apiService.updateAdminConversationSettings(
                    adminId,
                    inst,
                    conversationId,
                    UpdateAdminConversationSettingsRequest(changedByType = st, changedById = sid, allowStudentReply = allowStudentReply)
                ).parseMsgBoolean()
            },
            dbCall = {
                dao.updateConversationAllowStudentReply(conversationId, allowStudentReply)
                true
            }
        )
    }

    /**
     * Local messages are deleted before the conversation row.
     */
    override fun deleteConversation(conversationId: Int): Flow<DataState<Boolean>> {
        val adminId = sharePref.adminId ?: 0
        val inst = sharePref.instituteCode ?: ""
        val (st, sid) = currentSender()
        return executeSafeFlow(
            apiCall = {
                apiService.deleteAdminConversation(adminId, inst, conversationId, DeleteConversationRequest(deletedByType = st, deletedById = sid)).parseMsgBoolean()
            },
            dbCall = {
                dao.deleteMessagesByConversationId(conversationId)
                dao.deleteConversationById(conversationId)
                true
            }
        )
    }

    override fun observeConversationSettingsChanges(): Flow<ConversationSettingsChangedEvent> = SocketManager.conversationSettingsChanges

    override fun observeConversationDeletions(): Flow<ConversationDeletedEvent> = SocketManager.conversationDeletions
}
