/*
 * Holds one student's contact details and a list of fee entries, and turns those entries into data
 * for a due-fee reminder document. The totals are summed from the fee entries.
 * processDueCalculation returns a copy in which each entry has been recalculated under an optional
 * late-fee rule. The document members look only at entries whose due amount is above zero. They
 * build either flat receipt lines or batch-wise groups with due dates, and each carries the
 * formatted payable total.
 */
package data.domain.model

import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.Gender
import kotlinx.serialization.Serializable
import utils.DateFormat
import utils.addMonthInDate
import utils.getCurrencyFormat
import utils.getMonthNameOfFee
import utils.getStringFromDate
import utils.newLocalDate
import utils.documentHelper.BatchWiseDueEntry
import utils.documentHelper.DocDetails
import utils.documentHelper.DueFeeDetails
import utils.documentHelper.DueFeeEntry
import utils.documentHelper.FeeEntry
import utils.documentHelper.ReceiptDues
import utils.documentHelper.StudentDetails
import utils.documentHelper.dueDetails

@Serializable
data class StudentDueItem(
    val studentId: Int,
    val name: String,
    val father: String? = "",
    val gender: Gender,
    val pic: String?,
    val mobileW: String,
    val mobileT: String,
    val rollNumber: String? = null,
    val status: ActiveCloseStatus,
    val dueFeeItemDataList: List<FeeData>,
) {
    /**
     * These totals are plain properties, so they are computed once when the object is built. A
     * copy made by processDueCalculation gets fresh totals from the recalculated list.
     */
    val totalDue = dueFeeItemDataList.sumOf { it.dueFeeAmount }
    /**
     * Payments are summed across every entry, including entries that have nothing left due.
     */
    val totalPaid = dueFeeItemDataList.sumOf { due -> due.feePayments.sumOf { it.paidAmount } }
    val totalLateFee = dueFeeItemDataList.sumOf { it.lateFeeAmount }
    /**
     * For example, a due of 1000 plus a late fee of 50 gives a payable total of 1050.
     */
    val totalPayable: Double
        get() = totalDue + totalLateFee

    /**
     * Leaves this instance unchanged. The same rule, which may be null, is passed to every entry.
     */
    fun processDueCalculation(rule: LateFeeRule? = null): StudentDueItem = copy(
        dueFeeItemDataList = dueFeeItemDataList.map {
            it.processDueCount(rule)
        }
    )

    // region ── Doc ──

    val docDetails: DocDetails
        get() = DocDetails(
            title = "Due Fee Reminder",
            number = "",
            date = getStringFromDate(newLocalDate(), DateFormat.EEEE_DD_MMM_YYYY),
        )

    /**
     * The batch field lists each batch that has a positive due once, joined by commas in the order
     * the batches first appear, for example "Math,Physics".
     */
    val studentDetailsForDocument: StudentDetails
        get() = StudentDetails(
            profileUrl = pic.orEmpty(),
            name = name,
            fatherName = father.orEmpty(),
            rollNo = rollNumber.orEmpty(),
            gender = gender,
            phone = mobileT,
            batch = dueFeeItemDataList.filter { it.dueFeeAmount > 0.0 }.groupBy { it.batchName }.keys.joinToString(",")
        )

    fun dueLinesForDocument(): ReceiptDues = ReceiptDues(
        lines = dueFeeItemDataList.filter { it.dueFeeAmount > 0.0 }.map {
            // Monthly and Quarterly entries add the month span to the label, as in "Batch ●
            // Category ● months". Other fee types show only the batch and the category.
            FeeEntry(
                feeLabel = "${it.batchName.trim()} ● ${it.feeCategoryName.trim()}${when (it.feeType) {
                    FeeType.Monthly, FeeType.Quarterly -> " ● ${getMonthNameOfFee(it.dueFromDate, it.dueTillDate)}"
                    else -> ""
                }}",
                amount = if (it.lateFeeAmount > 0.0) {
                    "${it.dueFeeAmount.getCurrencyFormat()} + Late ${it.lateFeeAmount.getCurrencyFormat()}"
                } else {
                    it.dueFeeAmount.getCurrencyFormat()
                }
            )
        },
        total = totalPayable.getCurrencyFormat()
    )

    /**
     * Rebuilds the full details on every read.
     */
    val dueDetailsStringForDocument: String
        get() = dueDetails(dueFeeDetailsForDocument())

    fun dueFeeDetailsForDocument(): DueFeeDetails {
        // Groups are keyed by batch id and keep the order of first appearance. Each group's name
        // comes from its first entry.
        val batchEntry = dueFeeItemDataList.filter { it.dueFeeAmount > 0.0 }.groupBy { it.batchId }.values.map { dueList ->
            BatchWiseDueEntry(
                batchName = dueList.first().batchName,
                dueEntries = dueList.map { due ->
                    val categoryStr = due.feeCategoryName.trim()
                    val monthStr = when (due.feeType) {
                        FeeType.Monthly, FeeType.Quarterly -> " ● ${getMonthNameOfFee(due.dueFromDate, due.dueTillDate)}"

                        else -> ""
                    }
                    val dueStr = if (due.lateFeeAmount > 0.0) {
                        "${due.dueFeeAmount.getCurrencyFormat()} + Late ${due.lateFeeAmount.getCurrencyFormat()}"
                    } else {
                        due.dueFeeAmount.getCurrencyFormat()
                    }
                    val type = due.feeType.name
                    // Advance fees are due on their start date; others one period after it
                    val dueDate = (if (due.isAdvance) {
                        due.dueFromDate?.getStringFromDate(DateFormat.DD_MM_YYYY).orEmpty()
                    } else {
                        // A non-advance Monthly fee starting 05-03 falls due on 05-04, and a
                        // Quarterly one on 05-06. Other types add zero months, so the due date is
                        // the start date. A null start date gives an empty string.
                        due.dueFromDate?.addMonthInDate(
                            when (due.feeType) {
                                FeeType.Monthly -> 1
                                FeeType.Quarterly -> 3
                                else -> 0
                            }
                        )?.getStringFromDate(DateFormat.DD_MM_YYYY).orEmpty()
                    })
                    // The arguments are positional: label, fee type name, amount text, due date.
                    DueFeeEntry(
                        "$categoryStr$monthStr",
                        type,
                        dueStr,
                        dueDate
                    )
                }
            )
        }
        // The total covers the whole list, not only the grouped entries.
        return DueFeeDetails(
            entries = batchEntry,
            totalDue = totalPayable.getCurrencyFormat()
        )
    }
    // endregion
}
