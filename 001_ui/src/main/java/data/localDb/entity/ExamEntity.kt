/*
 * Room row storing a mark, attendance flag, remarks and timestamp per studentId and
 * examContainerId, also serializable; both columns are indexed for lookups.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
@Entity(tableName = "Exam", indices = [Index(value = ["examContainerId"]), Index(value = ["studentId"])])
data class ExamEntity(
    @PrimaryKey(autoGenerate = false)
    val examId : Int?,
    val examContainerId : Int,
    val batchId : Int,
    val studentId : Int,
    val examMarks : Double,
    val isPresent : Boolean,
    val remarks : String?,
    val lastModified : Long,
    val componentMarks: String? = null
)
