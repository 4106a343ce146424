package ui.student.profile

import kotlinx.datetime.LocalDate

// A batch this student has been enrolled in.
data class BatchStory(
    val relationId: Int,
    val batchName: String,
    val joined: LocalDate,
    /** null for the batch the student is in right now. */
    val left: LocalDate?,
    val owed: Double,
    /** This placement carries a duplicate copy of some of its fees. */
    val twice: Boolean,
    /** This batch's fees. */
    val fees: List<FeeStoryItem>,
)
