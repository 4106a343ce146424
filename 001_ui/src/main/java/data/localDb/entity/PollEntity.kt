/*
 * Room entity storing one poll per row in the Poll table: its question, audience fields, result
 * visibility, optional end date and timestamps.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

@Entity(tableName = "Poll")
data class PollEntity(
    @PrimaryKey(autoGenerate = false)
    var pollId: Int?,
    var adminId: Int,
    var question: String,
    var targetType: String,
    var targetBatchIds: String?,
    var showResultsToStudents: Boolean,
    var endDate: LocalDate?,
    var createdAt: Long,
    var lastModified: Long
)
