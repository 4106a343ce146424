/*
 * Records one staff event with optional before and after text values and a timestamp.
 */
package data.domain.model

import data.localDb.enumPackage.StaffEntryType

data class StaffEntryLog(
    val entryLogId: Int,
    val staffId: Int,
    val event: StaffEntryType,
    val isBefore: String?,
    val isAfter: String?,
    val lastModified: Long
)
