/*
 * Defines the Room row for the "Fee" table, holding a received fee amount and discount for a
 * student in a batch, with an optional covered date range.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

/**
 * Room does not generate feeId, so whoever builds the row supplies its key value.
 */
@Entity(tableName = "Fee")
data class FeeEntity(
    @PrimaryKey(autoGenerate = false)
    var feeId: Int?,
    var studentId: Int,
    var batchId: Int,
    var batchStudentRelationId: Int,
    var feeReceivedDate: LocalDate,
    var feesFromDate: LocalDate?,
    var feesToDate: LocalDate?,
    var amount: Double,
    var discount: Double,
    var paymentMode: String?,
    var remarks: String?,
    var lastModified: Long
)
