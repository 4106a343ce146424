/*
 * Room row for the StaffEntryLog table, holding one event per staff member.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import data.localDb.enumPackage.StaffEntryType

/**
 * The caller supplies entryLogId; isBefore and isAfter may be null.
 */
@Entity(tableName = "StaffEntryLog")
data class StaffEntryLogEntity(
    @PrimaryKey(autoGenerate = false)
    val entryLogId: Int,

    val staffId: Int,

    val event: StaffEntryType,

    val isBefore: String?,

    val isAfter: String?,

    val lastModified: Int
)
