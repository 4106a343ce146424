/*
 * Display-ready classwork entry; the date arrives as preformatted text, not as a date value.
 */
package ui.studentApp.classwork

import data.domain.model.AttachmentFileInfo

/**
 * teacherName, attachments and subjectName default to empty or null when not supplied.
 */
data class ClassworkItem(
    val id: Int,
    val date: String,
    val batchName: String,
    val batchImage: Int = 1,
    val classworkInfo: String,
    val teacherName: String = "",
    val attachments: List<AttachmentFileInfo> = emptyList(),
    val subjectName: String? = null
)
