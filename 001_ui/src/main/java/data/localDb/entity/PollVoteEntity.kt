/*
 * Room entity storing a student's vote on a poll; because selectedPollOptionId and votedAt are
 * nullable, a row can exist with no recorded choice.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "PollVote")
data class PollVoteEntity(
    @PrimaryKey(autoGenerate = false)
    var pollVoteId: Int?,
    var adminId: Int,
    var pollId: Int,
    var studentId: Int,
    var selectedPollOptionId: Int?,
    var votedAt: Long?,
    var lastModified: Long
)
