/*
 * Room entity for the HomeWork table: a student's homework row with status and remarks, optionally
 * linked to a container.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import data.localDb.enumPackage.HomeWorkStatus
import kotlinx.datetime.LocalDate

@Entity(
    tableName = "HomeWork" ,
    indices = [Index("homeWorkContainerId"), Index("studentId"), ]
)
data class HomeWorkEntity(

    @PrimaryKey(autoGenerate = false)
    var homeWorkId: Int?,
    var homeWorkContainerId: Int?,
    var batchId: Int,
    var studentId: Int,
    var batchStudentRelationId: Int,
    var date: LocalDate,
    var status: HomeWorkStatus,
    var homeWorkInfo: String,
    var teacherRemark: String?,
    var parentRemark: String?,
    var lastModified: Long
)
