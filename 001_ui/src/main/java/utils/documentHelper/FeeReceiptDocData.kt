/*
 * Gathers everything one fee receipt needs; dues may be null and classicDuesHtml defaults to null.
 */
package utils.documentHelper

data class FeeReceiptDocData(
    val institute: InstituteDetails,
    val student: StudentDetails,
    val doc: DocDetails,
    val receiptNo: String,
    val paymentDate: String,
    val fee: FeeDetails,
    val dues: ReceiptDues?,
    val classicDuesHtml: String? = null
)
