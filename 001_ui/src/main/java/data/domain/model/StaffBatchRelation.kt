/*
 * Links one staff id to one batch id, with a modification timestamp.
 */
package data.domain.model

data class StaffBatchRelation(
    var relationId: Int?,
    var staffId: Int,
    var batchId: Int,
    var lastModified: Long
)
