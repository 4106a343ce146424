package data.localDb.dao

import androidx.room.ColumnInfo

/** One result row of the fee starter query. */
data class FeeStarterRow(
    @ColumnInfo(name = "studentId") val studentId: Int,
    @ColumnInfo(name = "studentName") val studentName: String?,
    @ColumnInfo(name = "relationId") val relationId: Int,
    @ColumnInfo(name = "batchName") val batchName: String?,
    @ColumnInfo(name = "students") val students: Int,
    @ColumnInfo(name = "batches") val batches: Int,
    @ColumnInfo(name = "withFee") val withFee: Int,
)
