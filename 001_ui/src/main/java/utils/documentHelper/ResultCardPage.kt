/*
 * Groups a student's result, labelled detail pairs and an optional attendance pair.
 */
package utils.documentHelper

import data.domain.model.RcStudentResult

data class ResultCardPage(
    val result: RcStudentResult,
    val details: List<Pair<String, String>>,
    val attendance: Pair<Int, Int>?
)
