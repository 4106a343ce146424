/*
 * Defines the Room row for the ExamContainer table: one exam per row, with its batch, date, topic
 * and marks, plus optional series, timing, subject and components fields.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

@Entity(tableName = "ExamContainer")
data class ExamContainerEntity(
    @PrimaryKey(autoGenerate = false)
     var examContainerId : Int?,
     var batchId : Int,
     var examDate : LocalDate,
     var examTopic : String,
     var examMaxMarks : Double,
     var passingMarks : Double? = null,
     var examSeriesId : Int? = null,
     var examTime : String? = null,
     var examDuration : Int? = null,
     var subjectId : Int? = null,
     var lastModified : Long,
     var components: String? = null
)
