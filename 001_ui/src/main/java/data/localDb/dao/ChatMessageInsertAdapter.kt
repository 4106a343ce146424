/*
 * Turns one chat message object into one row of the ChatMessage table for Room. Room gets the SQL
 * from createQuery and calls bind for each entity, which fills the 21 placeholders in the order of
 * the column list. The statement is INSERT OR REPLACE, so saving a message whose key is already
 * stored replaces that row instead of failing. Saving the same message again, for example after
 * its status changes, therefore overwrites the local copy.
 */
package data.localDb.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import data.localDb.entity.ChatMessageEntity

internal class ChatMessageInsertAdapter() : EntityInsertAdapter<ChatMessageEntity>() {
  /**
   * The column list and bind must change together. SQLite numbers placeholders from 1 in this
   * order, so adding, removing or moving a column shifts every index in bind.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `ChatMessage` (`messageId`,`conversationId`,`senderType`,`senderId`,`messageType`,`textContent`,`attachmentUrl`,`attachmentName`,`attachmentSize`,`attachmentMimeType`,`attachmentThumbUrl`,`replyToMessageId`,`senderName`,`senderPic`,`senderGender`,`sentAt`,`deliveredAt`,`isRead`,`lastModified`,`status`,`localError`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ChatMessageEntity) {
    statement.bindLong(1, entity.messageId)
    // conversationId and senderId are Int values widened to Long, because the statement binds
    // integers only as Long. The stored number does not change.
    statement.bindLong(2, entity.conversationId.toLong())
    statement.bindText(3, entity.senderType)
    statement.bindLong(4, entity.senderId.toLong())
    statement.bindText(5, entity.messageType)
    // Each nullable field is read once into a local, so the null check and the bind see the same
    // value. A null is stored as SQL NULL, not as an empty string or zero.
    val _tmpTextContent: String? = entity.textContent
    if (_tmpTextContent == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpTextContent)
    }
    val _tmpAttachmentUrl: String? = entity.attachmentUrl
    if (_tmpAttachmentUrl == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpAttachmentUrl)
    }
    val _tmpAttachmentName: String? = entity.attachmentName
    if (_tmpAttachmentName == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpAttachmentName)
    }
    val _tmpAttachmentSize: Long? = entity.attachmentSize
    if (_tmpAttachmentSize == null) {
      statement.bindNull(9)
    } else {
      statement.bindLong(9, _tmpAttachmentSize)
    }
    val _tmpAttachmentMimeType: String? = entity.attachmentMimeType
    if (_tmpAttachmentMimeType == null) {
      statement.bindNull(10)
    } else {
      statement.bindText(10, _tmpAttachmentMimeType)
    }
    val _tmpAttachmentThumbUrl: String? = entity.attachmentThumbUrl
    if (_tmpAttachmentThumbUrl == null) {
      statement.bindNull(11)
    } else {
      statement.bindText(11, _tmpAttachmentThumbUrl)
    }
    val _tmpReplyToMessageId: Long? = entity.replyToMessageId
    if (_tmpReplyToMessageId == null) {
      statement.bindNull(12)
    } else {
      statement.bindLong(12, _tmpReplyToMessageId)
    }
    val _tmpSenderName: String? = entity.senderName
    if (_tmpSenderName == null) {
      statement.bindNull(13)
    } else {
      statement.bindText(13, _tmpSenderName)
    }
    val _tmpSenderPic: String? = entity.senderPic
    if (_tmpSenderPic == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpSenderPic)
    }
    val _tmpSenderGender: Int? = entity.senderGender
    if (_tmpSenderGender == null) {
      statement.bindNull(15)
    } else {
      statement.bindLong(15, _tmpSenderGender.toLong())
    }
    statement.bindLong(16, entity.sentAt)
    val _tmpDeliveredAt: Long? = entity.deliveredAt
    if (_tmpDeliveredAt == null) {
      statement.bindNull(17)
    } else {
      statement.bindLong(17, _tmpDeliveredAt)
    }
    // SQLite has no boolean type, so isRead is stored as 1 for true and 0 for false. Code that
    // reads it back must turn the integer into a boolean the same way.
    val _tmp: Int = if (entity.isRead) 1 else 0
    statement.bindLong(18, _tmp.toLong())
    statement.bindLong(19, entity.lastModified)
    // status is bound as text exactly as given. Nothing here checks it against a fixed set of
    // values.
    statement.bindText(20, entity.status)
    val _tmpLocalError: String? = entity.localError
    if (_tmpLocalError == null) {
      statement.bindNull(21)
    } else {
      statement.bindText(21, _tmpLocalError)
    }
  }
}
