package data.domain.model

import data.localDb.enumPackage.StaffTaskStatus
import kotlinx.datetime.LocalDate

/**
 * Staff Task domain model
 * Represents a task assigned to a staff member
 */
data class StaffTask(
    val staffTaskId: Int,
    val assignedTo: Int,  // Staff ID
    val assignedBy: Int?, // Staff ID
    val title: String,
    val description: String?,
    val dueDate: LocalDate,
    val status: StaffTaskStatus,
    val completedAt: Long?,
    val lastModified: Long = 0
)
