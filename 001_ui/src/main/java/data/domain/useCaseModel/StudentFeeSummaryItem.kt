/*
 * Gathers one student's fee receipts and optional due record into the pieces a fee-summary
 * document needs: student details, a heading with today's date, and collected and due fee rows
 * with formatted totals. The totals and the document name are worked out once, when the object is
 * built. feeSummaryData sorts and flattens receipts into rows and filters and sorts due items.
 * getFeeSummaryStringForDoc passes that result to feeSummaryDetails to produce the text.
 */
package data.domain.useCaseModel

import data.domain.model.FeeData
import data.domain.model.Student
import data.domain.model.StudentDueItem
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable
import ui.collectedFees.model.FeeReceiptItem
import utils.DateFormat
import utils.getCurrencyFormat
import utils.getLocalDate
import utils.getMonthNameOfFee
import utils.getStringFromDate
import utils.documentHelper.CollectedFeeEntry
import utils.documentHelper.DocDetails
import utils.documentHelper.DueFeeEntry
import utils.documentHelper.FeeSummaryDetails
import utils.documentHelper.StudentDetails
import utils.documentHelper.feeSummaryDetails
import kotlin.comparisons.nullsLast

@Serializable
data class StudentFeeSummaryItem(
    val student: Student,
    val collectedFees: List<FeeReceiptItem>,
    val dueItem: StudentDueItem?,
) {
    /**
     * Sums each receipt's totalPaid rather than the per-payment amounts shown in the rows; no
     * receipts gives 0.0.
     */
    val totalCollected: Double = collectedFees.sumOf { it.totalPaid }
    /**
     * A null dueItem counts as nothing due.
     */
    val totalDue: Double = dueItem?.totalDue ?: 0.0
    /**
     * Spaces in the name become underscores and any slash in the formatted date becomes a hyphen,
     * so the name can serve as a file name. The date is taken at construction, so it can lag the
     * date in getDocDetails.
     */
    val documentName: String = "Fee_Summary_${student.name.replace(" ", "_")}_${
        getStringFromDate(
            getLocalDate(Clock.System.now()),
            DateFormat.DD_MM_YYYY
        ).replace("/", "-")
    }"

    /**
     * A null picture or roll number becomes an empty string.
     */
    fun getStudentDetails(): StudentDetails {
        return StudentDetails(
            profileUrl = student.pic ?: "",
            name = student.name,
            fatherName = student.father,
            rollNo = student.rollNumber?.toString() ?: "",
            phone = student.mobileT,
            address = student.address
        )
    }

    fun getDocDetails(): DocDetails {
        // The date is read from the clock on each call, not stored.
        return DocDetails(
            "Fee Summary",
            date = getStringFromDate(getLocalDate(Clock.System.now()), DateFormat.EEEE_DD_MMM_YYYY),
        )
    }

    /**
     * Builds the summary data and hands it to feeSummaryDetails for formatting.
     */
    fun getFeeSummaryStringForDoc(): String {
        val feeSummaryData = feeSummaryData()
        return feeSummaryDetails(
            summaryDetails = feeSummaryData
        )
    }


    /**
     * Only the first 15 digits are read, so the value always fits in a Long. Receipts with no
     * digits get Long.MAX_VALUE and sort after numbered ones from the same date. For example,
     * "R-9" gives 9 and "R-12" gives 12, so R-9 comes first, although a text comparison would put
     * "R-12" first.
     */
    fun feeSummaryData(): FeeSummaryDetails {
        // By payment date, then by the numeric part of the receipt number, then by the receipt number text
        val sortedReceipts = collectedFees
            .sortedWith(
                compareBy<FeeReceiptItem> { it.paymentDate }
                    .thenBy { fee ->
                        fee.receiptNo
                            .filter { it.isDigit() }
                            .take(15)
                            .toLongOrNull() ?: Long.MAX_VALUE
                    }
                    .thenBy { it.receiptNo }
            )

        // Each receipt becomes one row per fee payment, so a receipt with three payments gives
        // three rows with the same receipt number, date and mode. Monthly and Quarterly rows also
        // show their month range.
        val collectedFeeEntries = sortedReceipts.flatMap { fee ->
            fee.feePayments.map { payment ->
                CollectedFeeEntry(
                    receiptNo = fee.receiptNo,
                    date = getStringFromDate(fee.paymentDate, DateFormat.DD_MM_YYYY),
                    feeLabel = payment.feeCategoryName ?: "",
                    feeType = payment.feeType.name + if (payment.feeType == FeeType.Monthly || payment.feeType == FeeType.Quarterly) {
                        " • " + getMonthNameOfFee(payment.fromDate, payment.toDate)
                    } else {
                        ""
                    },
                    amount = getCurrencyFormat(payment.paidAmount),
                    paymentMode = fee.paymentMode.name
                )
            }
        }


        // Dues of zero or less are dropped. Items with no start date go last and show "N/A". A
        // null dueItem gives an empty list.
        val dueFeeEntries = dueItem?.dueFeeItemDataList
            ?.filter { it.dueFeeAmount > 0 }
            ?.sortedWith(
                compareBy<FeeData, LocalDate?>(nullsLast()) { it.dueFromDate }
            )
            ?.map { due ->
                DueFeeEntry(
                    feeLabel = due.feeCategoryName.trim() + " • " + due.batchName,
                    feeType = due.feeType.name + if (due.feeType == FeeType.Monthly || due.feeType == FeeType.Quarterly) {
                        " • " + getMonthNameOfFee(due.dueFromDate, due.dueTillDate)
                    } else {
                        ""
                    },
                    amount = getCurrencyFormat(due.dueFeeAmount),
                    dueDate = due.dueFromDate?.let { getStringFromDate(it, DateFormat.DD_MM_YYYY) } ?: "N/A"
                )
            } ?: emptyList()

        // totalDue comes from dueItem, not from the filtered rows above.
        return FeeSummaryDetails(
            collectedFees = collectedFeeEntries,
            totalCollected = getCurrencyFormat(totalCollected),
            dueFees = dueFeeEntries,
            totalDue = getCurrencyFormat(totalDue)
        )
    }
}
