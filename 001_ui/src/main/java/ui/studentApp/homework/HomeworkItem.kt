/*
 * Bundles one homework entry; only id, date, batch name, info text and status must be given, as
 * every other field has a default.
 */
package ui.studentApp.homework

import data.domain.model.AttachmentFileInfo

data class HomeworkItem(
    val id: Int,
    val date: String,
    val batchName: String,
    val batchImage: Int = 1,
    val homeworkInfo: String,
    val status: HomeworkStatus,
    val teacherRemark: String? = null,
    val attachments: List<AttachmentFileInfo> = emptyList(),
    val subjectName: String? = null,
    val dueDate: String? = null,
    val isOverdue: Boolean = false
)
