/*
 * Turns one online lecture object into one row of the OnlineLecture table for Room. createQuery
 * gives an INSERT OR REPLACE statement over 22 columns. bind sets each placeholder by its 1-based
 * position in that list, so the query and bind must change together. An entity whose key matches a
 * stored row replaces that row, so a lecture that is saved again overwrites the local copy.
 */
package data.localDb.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import data.localDb.entity.OnlineLectureEntity

internal class OnlineLectureInsertAdapter() : EntityInsertAdapter<OnlineLectureEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `OnlineLecture` (`lectureId`,`adminId`,`teacherId`,`teacherName`,`batchId`,`studentId`,`title`,`description`,`type`,`scheduledAt`,`estimatedDuration`,`status`,`roomName`,`actualStartAt`,`actualEndAt`,`cancelledReason`,`originalScheduledAt`,`createdAt`,`updatedAt`,`lastModified`,`externalUrl`,`externalProvider`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: OnlineLectureEntity) {
    // lectureId is nullable here, unlike adminId and teacherId. A null id is written as SQL NULL
    // in the first column.
    val _tmpLectureId: Int? = entity.lectureId
    if (_tmpLectureId == null) {
      statement.bindNull(1)
    } else {
      statement.bindLong(1, _tmpLectureId.toLong())
    }
    statement.bindLong(2, entity.adminId.toLong())
    statement.bindLong(3, entity.teacherId.toLong())
    statement.bindText(4, entity.teacherName)
    val _tmpBatchId: Int? = entity.batchId
    if (_tmpBatchId == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, _tmpBatchId.toLong())
    }
    // batchId and studentId are each bound as NULL when absent. Nothing here requires that exactly
    // one of them is set.
    val _tmpStudentId: Int? = entity.studentId
    if (_tmpStudentId == null) {
      statement.bindNull(6)
    } else {
      statement.bindLong(6, _tmpStudentId.toLong())
    }
    statement.bindText(7, entity.title)
    val _tmpDescription: String? = entity.description
    if (_tmpDescription == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpDescription)
    }
    statement.bindText(9, entity.type)
    statement.bindLong(10, entity.scheduledAt)
    // estimatedDuration is an Int widened to Long. The timestamp fields around it are already Long
    // and are bound unchanged.
    statement.bindLong(11, entity.estimatedDuration.toLong())
    statement.bindText(12, entity.status)
    statement.bindText(13, entity.roomName)
    // actualStartAt, actualEndAt and originalScheduledAt are stored as NULL while unset, so a
    // lecture that has not started is stored with no start or end time.
    val _tmpActualStartAt: Long? = entity.actualStartAt
    if (_tmpActualStartAt == null) {
      statement.bindNull(14)
    } else {
      statement.bindLong(14, _tmpActualStartAt)
    }
    val _tmpActualEndAt: Long? = entity.actualEndAt
    if (_tmpActualEndAt == null) {
      statement.bindNull(15)
    } else {
      statement.bindLong(15, _tmpActualEndAt)
    }
    val _tmpCancelledReason: String? = entity.cancelledReason
    if (_tmpCancelledReason == null) {
      statement.bindNull(16)
    } else {
      statement.bindText(16, _tmpCancelledReason)
    }
    val _tmpOriginalScheduledAt: Long? = entity.originalScheduledAt
    if (_tmpOriginalScheduledAt == null) {
      statement.bindNull(17)
    } else {
      statement.bindLong(17, _tmpOriginalScheduledAt)
    }
    statement.bindLong(18, entity.createdAt)
    statement.bindLong(19, entity.updatedAt)
    statement.bindLong(20, entity.lastModified)
    // externalUrl and externalProvider are bound independently, so either can be stored while the
    // other is NULL.
    val _tmpExternalUrl: String? = entity.externalUrl
    if (_tmpExternalUrl == null) {
      statement.bindNull(21)
    } else {
      statement.bindText(21, _tmpExternalUrl)
    }
    val _tmpExternalProvider: String? = entity.externalProvider
    if (_tmpExternalProvider == null) {
      statement.bindNull(22)
    } else {
      statement.bindText(22, _tmpExternalProvider)
    }
  }
}
