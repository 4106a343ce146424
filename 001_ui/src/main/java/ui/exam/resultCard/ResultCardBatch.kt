package ui.exam.resultCard

import data.domain.model.RcBatchLayout
import data.domain.model.RcStudentResult

/** A batch's card HTML together with its students' results and layout. */
data class ResultCardBatch(
    val html: String,
    val students: List<RcStudentResult>,
    val layout: RcBatchLayout
)
