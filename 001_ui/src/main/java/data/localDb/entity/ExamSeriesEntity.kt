/*
 * Room row for the ExamSeries table, keyed by a caller-supplied examSeriesId.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

@Entity(tableName = "ExamSeries")
data class ExamSeriesEntity (
    @PrimaryKey(autoGenerate = false)
    var examSeriesId : Int,
    var adminId : Int,
    var name : String,
    var startDate : LocalDate?,
    var endDate : LocalDate?,
    var lastModified : Long
)
