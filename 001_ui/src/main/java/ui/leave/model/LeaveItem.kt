package ui.leave.model

import data.domain.model.Leave

/** A leave row flattened with the subject's display fields for the UI. */
data class LeaveItem(
    val leave: Leave,
    val subjectName: String,
    val subjectPic: String?,
    val subjectBatches: String? = null,
    val subjectSections: String? = null,
)
