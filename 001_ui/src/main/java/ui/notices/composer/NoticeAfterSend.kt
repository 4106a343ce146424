package ui.notices.composer

import ui.student.repository.model.StudentSearchItem

/** WhatsApp handoff for students without the app. [sending] marks a send
 *  in progress. */
data class NoticeAfterSend(
  val total:      Int,
  val withoutApp: List<StudentSearchItem>,
  val text:       String,
  val sending:    Boolean = false,
)
