/*
 * Writes one conversation object as one row of the ChatConversation table through Room's insert
 * adapter. createQuery supplies an INSERT OR REPLACE statement, and bind fills its 15 placeholders
 * in column order for each entity. If a conversation with an existing key is saved again, the
 * whole row is replaced. Every column, including unreadCount and lastMessageText, takes the new
 * entity's value; nothing is merged with the old row.
 */
package data.localDb.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import data.localDb.entity.ConversationEntity

internal class ConversationInsertAdapter() : EntityInsertAdapter<ConversationEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `ChatConversation` (`conversationId`,`adminId`,`conversationType`,`otherUserType`,`otherUserId`,`otherUserName`,`otherUserPic`,`batchId`,`batchName`,`allowStudentReply`,`lastMessageText`,`lastMessageAt`,`unreadCount`,`isDeleted`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ConversationEntity) {
    statement.bindLong(1, entity.conversationId.toLong())
    statement.bindLong(2, entity.adminId.toLong())
    statement.bindText(3, entity.conversationType)
    val _tmpOtherUserType: String? = entity.otherUserType
    if (_tmpOtherUserType == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpOtherUserType)
    }
    val _tmpOtherUserId: Int? = entity.otherUserId
    if (_tmpOtherUserId == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, _tmpOtherUserId.toLong())
    }
    val _tmpOtherUserName: String? = entity.otherUserName
    if (_tmpOtherUserName == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpOtherUserName)
    }
    val _tmpOtherUserPic: String? = entity.otherUserPic
    if (_tmpOtherUserPic == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpOtherUserPic)
    }
    val _tmpBatchId: Int? = entity.batchId
    if (_tmpBatchId == null) {
      statement.bindNull(8)
    } else {
      statement.bindLong(8, _tmpBatchId.toLong())
    }
    val _tmpBatchName: String? = entity.batchName
    if (_tmpBatchName == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpBatchName)
    }
    // allowStudentReply, and isDeleted below, are stored as 1 or 0 because SQLite keeps booleans
    // as integers. A deleted conversation is therefore written as a row with isDeleted = 1, not
    // removed by this insert.
    val _tmp: Int = if (entity.allowStudentReply) 1 else 0
    statement.bindLong(10, _tmp.toLong())
    val _tmpLastMessageText: String? = entity.lastMessageText
    if (_tmpLastMessageText == null) {
      statement.bindNull(11)
    } else {
      statement.bindText(11, _tmpLastMessageText)
    }
    // lastMessageAt is non-null and always bound as a number, so a row gets a value here even when
    // lastMessageText is NULL.
    statement.bindLong(12, entity.lastMessageAt)
    statement.bindLong(13, entity.unreadCount.toLong())
    val _tmp_1: Int = if (entity.isDeleted) 1 else 0
    statement.bindLong(14, _tmp_1.toLong())
    statement.bindLong(15, entity.lastModified)
  }
}
