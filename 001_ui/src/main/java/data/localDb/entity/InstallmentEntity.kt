/*
 * Room row for one installment: an amount and due date tied by id to a student, batch and fee
 * relation.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

/**
 * Indexed so that queries filtering by feeStudentRelationId avoid a full table scan.
 */
@Entity(
    tableName = "Installment",
    indices = [Index(value = ["feeStudentRelationId"])]
)
data class InstallmentEntity(
    @PrimaryKey(autoGenerate = false) val installmentId: Int?,
    val feeStudentRelationId: Int,
    val studentId: Int,
    val batchStudentRelationId: Int,
    val batchId: Int,
    val label: String? = null,
    val installmentAmount: Double,
    val installmentDueDate: LocalDate,
    var lastModified: Long
)
