/*
 * Defines the Room table StaffTask, holding one row per task assigned to a staff member, with its
 * due date, status and completion timestamp.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import data.localDb.enumPackage.StaffTaskStatus
import kotlinx.datetime.LocalDate

@Entity("StaffTask")
data class StaffTaskEntity(
    @PrimaryKey(autoGenerate = false)
    var staffTaskId: Int,
    var assignedTo: Int,
    var assignedBy: Int?,
    var title: String,
    var description: String?,
    var dueDate: LocalDate,
    var status: StaffTaskStatus,
    var completedAt: Long?,
    var lastModified: Long,
)
