/*
 * Room entity storing one answer choice of a poll, linked by pollId, with a sortOrder position.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "PollOption")
data class PollOptionEntity(
    @PrimaryKey(autoGenerate = false)
    var pollOptionId: Int?,
    var adminId: Int,
    var pollId: Int,
    var optionText: String,
    var sortOrder: Int,
    var lastModified: Long
)
