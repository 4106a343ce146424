package ui.student.profile

import kotlinx.datetime.LocalDate

/**
 * One issue shown on a student's profile. Each issue carries its kind, its
 * level and the records it refers to.
 */
 data class StudentIssue(
    val kind: IssueKind,
    val level: IssueLevel,
    /** Identifies the issue, e.g. when ignoring it. */
    val key: String,
    // Which record the issue is about.
    val relationId: Int? = null,
    val batchId: Int? = null,
    // Readable labels.
    val batchName: String = "",
    val feeName: String = "",
    val feeName2: String = "",
    val receiptId: Int? = null,
    // Numbers each kind of issue can carry.
    val amount: Double = 0.0,
    val amount2: Double = 0.0,
    val count: Int = 0,
    val count2: Int = 0,
    val date: LocalDate? = null,
    val date2: LocalDate? = null,
)
