@file:JvmName("BatchDetailsKt")

package ui.student.repository.model

import data.domain.model.DueSnapshotItem
import data.localDb.FeeTypeConverter
import data.localDb.enumPackage.FeeType
import utils.DateFormat
import utils.getStringFromDate

/**
 * Creates a snapshot of all due fees.
 * Each installment gets its own row with installmentId.
 * Other fees get a single row with separate due and late fee amounts.
 * Only rows with a positive due amount are kept.
 */
fun BatchDetails.dueSnapshot(): List<DueSnapshotItem> {
    // Installment rows carry an installment id and label but no due dates. Other fees carry
    // SQL-formatted due dates but no installment. The final filter covers both kinds, so a row
    // with no principal due is dropped even if it has a late fee; e.g. due 0.0 with late 20.0
    // yields no row.
    return feeDetails.flatMap { feeDetail ->
        if (feeDetail.feeType == FeeType.Installment) {
            // Create separate row for each installment
            feeDetail.dueInstallments.map { installment ->
                DueSnapshotItem(
                    feeStudentRelationId = feeDetail.feeStudentRelationId,
                    batchStudentRelationId = batchStudentRelationId,
                    batchId = batchId,
                    feeCategoryId = feeDetail.feeCategoryId,
                    feeType = FeeTypeConverter.toInt(feeDetail.feeType),
                    installmentId = installment.installmentId,
                    installmentAsString = installment.label,
                    dueAmount = installment.dueFeeAmount,
                    lateFee = installment.lateFeeAmount
                )
            }
        } else {
            // Non-installment fees
            // Skip if no due fees
            if (feeDetail.dueFeeAmount <= 0) {
                // This leaves only the flatMap lambda and skips this fee. The final filter would
                // drop it too, but returning here avoids formatting its dates.
                return@flatMap emptyList()
            }

            // Create single row with separate principal and late fee amounts
            listOf(
                DueSnapshotItem(
                    feeStudentRelationId = feeDetail.feeStudentRelationId,
                    batchStudentRelationId = batchStudentRelationId,
                    batchId = batchId,
                    feeCategoryId = feeDetail.feeCategoryId,
                    feeType = FeeTypeConverter.toInt(feeDetail.feeType),
                    fromDate = feeDetail.dueFromDate?.let { getStringFromDate(date = it, DateFormat.YYYY_MM_DD_SQL) },
                    toDate = feeDetail.dueTillDate?.let { getStringFromDate(date = it, DateFormat.YYYY_MM_DD_SQL) },
                    dueAmount = feeDetail.dueFeeAmount,
                    lateFee = feeDetail.lateFeeAmount
                )
            )
        }
    }.filter { it.dueAmount > 0 }
}
