package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Local mirror of a chat thread, one row per thread. `otherUserId`/
 * `otherUserName`/`otherUserPic` describe the counterpart of the thread.
 */
@Entity(tableName = "ChatConversation")
data class ConversationEntity(
    @PrimaryKey(autoGenerate = false)
    val conversationId: Int,
    val adminId: Int,
    val conversationType: String,
    val otherUserType: String?,
    val otherUserId: Int?,
    val otherUserName: String?,
    val otherUserPic: String?,
    val batchId: Int?,
    val batchName: String?,
    val allowStudentReply: Boolean = true,
    val lastMessageText: String?,
    val lastMessageAt: Long,
    val unreadCount: Int,
    val isDeleted: Boolean,
    val lastModified: Long
)
