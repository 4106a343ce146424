/*
 * Pairs a staff task with assignee name and optional picture.
 */
package ui.calendar.model

import data.domain.model.StaffTask

data class StaffTaskItem(
    val task         : StaffTask,
    val assigneeName : String,
    val assigneePic  : String?  = null,
)
