/*
 * Room table row for one salary payment to a staff member, covering the startDate to endDate
 * period, with amount and deduction.
 */
package data.localDb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

/**
 * paidLeaveDays defaults to 0 both in Kotlin and in the SQL column definition, so both layers
 * agree when no value is given.
 */
@Entity(tableName = "Salary")
data class SalaryEntity(
    @PrimaryKey(autoGenerate = false)
    val salaryId: Int?,
    val staffId: Int,
    val paymentDate: LocalDate,
    val startDate: LocalDate,
    val endDate: LocalDate,
    val paidAmount: Double,
    val deduction: Double,
    val paymentMode: String? = null,
    val remarks: String? = null,
    val lastModified: Long,
    @ColumnInfo(defaultValue = "0")
    val paidLeaveDays: Double = 0.0
)
