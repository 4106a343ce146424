/*
 * Holds one fee receipt, totals its fee payments and turns the record into the data used to render
 * a receipt document. The totals and documentName are computed once when the object is built.
 * studentDetails, docDetailsData and feeDetailsForDoc each map one part of the record into a
 * document helper type. receiptHtml combines them with the institute details and an optional dues
 * snapshot, then hands everything to FeeReceiptDesigns.html. No call order is required, because
 * each method reads only constructor values and, in docDetailsData, the current clock.
 */
package ui.collectedFees.model

import data.domain.model.Batch
import data.domain.model.Student
import data.domain.model.StudentDueItem
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.PaymentMode
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateIso8601Serializer as LocalDateSerializer
import kotlinx.serialization.Serializable
import utils.DateFormat
import utils.getCurrencyFormat
import utils.getLocalDate
import utils.getMonthNameOfFee
import utils.getStringFromDate
import utils.documentHelper.DesignFamily
import utils.documentHelper.DocDetails
import utils.documentHelper.FeeDetails
import utils.documentHelper.FeeEntry
import utils.documentHelper.FeeReceiptDesigns
import utils.documentHelper.FeeReceiptDocData
import utils.documentHelper.InstituteDetails
import utils.documentHelper.ReceiptStyle
import utils.documentHelper.StudentDetails
import utils.documentHelper.feeDetails

@Serializable
data class FeeReceiptItem(
    val feeReceiptId: Int?,
    val batchStudentRelationId: Int,
    val studentId: Int,
    val batchId: Int,
    val receiptNo: String,
    @Serializable(with = LocalDateSerializer::class) val paymentDate: LocalDate,
    val paymentMode: PaymentMode,
    val description: String?,
    val batch: Batch,
    val student: Student,
    val feePayments: List<FeePaymentItem>
) {
    /**
     * These totals are computed when the object is built, so they follow the feePayments passed
     * in; an empty list gives zero for each.
     */
    val totalPaid: Double = feePayments.sumOf { it.paidAmount }
    val totalDiscount: Double = feePayments.sumOf { it.discount }
    val totalLateFee: Double = feePayments.sumOf { it.lateFee }
    /**
     * The discount is not subtracted here and is reported separately, so paid 1000, late fee 50
     * and discount 100 give a grandTotal of 1050.
     */
    val grandTotal: Double = totalPaid + totalLateFee

    /**
     * Spaces in the student name become underscores, and any slash in the formatted payment date
     * becomes a hyphen.
     */
    val documentName: String =
        "Receipt_${student.name.replace(" ", "_")}_${
            getStringFromDate(paymentDate, DateFormat.DD_MM_YYYY).replace("/", "-")
        }"

    /**
     * A missing picture or roll number becomes an empty string rather than null.
     */
    fun studentDetails(): StudentDetails {
        return StudentDetails(
            profileUrl = student.pic ?: "",
            name = student.name,
            fatherName = student.father,
            rollNo = student.rollNumber?.toString() ?: "",
            gender = student.gender,
            phone = student.mobileT,
            batch = batch.batchName
        )
    }

    /**
     * The number line carries the payment date and receipt number, while date is the day of the
     * call, so the same receipt rendered on different days shows different dates.
     */
    fun docDetailsData(): DocDetails {
        return DocDetails(
            title = "Fee Receipt ",
            number = " ${getStringFromDate(paymentDate, DateFormat.DD_MM_YYYY)} • $receiptNo ",
            date = getStringFromDate(getLocalDate(Clock.System.now()), DateFormat.EEEE_DD_MMM_YYYY),
            isRed = false
        )
    }

    fun feeDetailsForDoc(): FeeDetails {
        return FeeDetails(
            entries = feePayments.map { feeItem ->
                FeeEntry(
                    feeLabel = buildString {
                        // A missing category leaves this part empty, so the label then starts with
                        // the separator.
                        append(feeItem.feeCategoryName ?: "")
                        append(" ● ")
                        append(feeItem.feeType.name)
                        // The month range is added only for Monthly and Quarterly fees.
                        if (feeItem.feeType == FeeType.Monthly || feeItem.feeType == FeeType.Quarterly) {
                            append(" ● ")
                            append(getMonthNameOfFee(feeItem.fromDate, feeItem.toDate))
                        }
                        // Late fee and discount are shown only when positive.
                        if (feeItem.lateFee > 0) {
                            append(" ● Late ")
                            append(getCurrencyFormat(feeItem.lateFee))
                        }
                        if (feeItem.discount > 0) {
                            append(" ● Discount ")
                            append(getCurrencyFormat(feeItem.discount))
                        }
                    },
                    amount = getCurrencyFormat(feeItem.paidAmount + feeItem.lateFee)
                )
            },
            amount = getCurrencyFormat(grandTotal),
            remark = description,
            mode = paymentMode.name,
            discount = if (totalDiscount > 0) getCurrencyFormat(totalDiscount) else null
        )
    }

    /**
     * Passes the same FeeDetails built above to the feeDetails helper, so the string matches the
     * structured data.
     */
    fun getFeeDetailsStringForDoc(): String {
        return feeDetails(feeDetailsForDoc())
    }

    /**
     * Returns the HTML document for this receipt.
     *
     * @param style The receipt style.
     * @param family The layout family.
     * @param due An optional dues snapshot; the dues section is only filled when it shows an amount due.
     * @param hasDuesPart Whether the receipt design includes a dues row at all.
     */
    fun receiptHtml(
        style: ReceiptStyle,
        institute: InstituteDetails,
        due: StudentDueItem? = null,
        hasDuesPart: Boolean = false,
        family: DesignFamily = DesignFamily.Classic
    ): String {
        // A null snapshot and one with zero or negative totalDue are both treated as nothing owed.
        val hasDues = due != null && due.totalDue > 0

        // Without a dues row, both dues fields are null. With a dues row but nothing owed, dues is
        // null and classicDuesHtml is empty. Only when something is owed are both filled, and the
        // non-null assertions rely on hasDues having checked due.
        return FeeReceiptDesigns.html(
            style = style,
            data = FeeReceiptDocData(
                institute = institute,
                student = studentDetails(),
                doc = docDetailsData(),
                receiptNo = receiptNo.toString(),
                paymentDate = getStringFromDate(paymentDate, DateFormat.DD_MM_YYYY),
                fee = feeDetailsForDoc(),
                // Dues section follows the per-design flag: when the design has the dues row,
                // it gets the due details if something is owed, otherwise an empty string.
                dues = if (hasDuesPart && hasDues) due!!.dueLinesForDocument() else null,
                classicDuesHtml = if (!hasDuesPart) null else if (hasDues) due!!.dueDetailsStringForDocument else ""
            ),
            family = family
        )
    }
}
