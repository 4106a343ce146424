package repository

/** A student's active enrolment: the batch, and the section within it when there is one. */
data class ActiveBatchLink(
    val batchId: Int,
    val sectionId: Int?,
)
