/*
 * Turns a fee receipt into HTML and sends it out by WhatsApp, SMS, Downloads, printer or an Excel
 * sheet. Most paths call html to fetch the student's dues and render the receipt. They then call
 * page to turn that HTML into PNG or PDF bytes, and finish with a platform call. Each repository
 * call reads its flow only up to the first result whose status is not LOADING, so callers wait for
 * one final outcome. Shared preferences choose PNG or PDF, the document type, the WhatsApp variant
 * and the design family.
 */
package ui.collectedFees

import data.domain.model.WhatsApiData
import data.network.Status

import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

import org.jetbrains.compose.resources.getString

import platform.LorrizaMessage
import platform.isAndroid
import platform.printPdf
import platform.saveFileToDownloadFolder
import platform.sendMessage

import repository.DocumentRepository

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_sent_via_whatsapp_tool

import ui.collectedFees.model.FeeReceiptItem
import ui.collectedFees.repository.CollectedFeeRepository
import ui.common.ExcelExport
import ui.common.PdfReader

import utils.DateFormat
import utils.SharePref
import utils.SmsGenerator
import utils.errorToast
import utils.getStringFromDate
import utils.toast
import utils.toastFileSaveResult
import utils.documentHelper.DesignFamily
import utils.documentHelper.ReceiptStyle

class ReceiptSharing(
    private val collectedFeeRepository: CollectedFeeRepository,
    private val documentRepository: DocumentRepository,
    private val excel: ExcelExport,
    private val sharePref: SharePref
) {

    // Try sending the rendered receipt through the backend first; when that
    // fails, hand the generated file to WhatsApp.
    suspend fun whatsApp(
        receipt: FeeReceiptItem,
        number: String,
        onBusy: (Boolean) -> Unit = {},
        style: ReceiptStyle? = null
    ): ReceiptSend {
        // A caller-supplied style wins; otherwise the feature config's style is used, so every
        // step below renders with one style.
        val receiptStyle = style ?: defaultStyle()
        val html = html(receipt, receiptStyle)
        val message = SmsGenerator.generateFeeReceiptSMS(receipt)

        val data = WhatsApiData(
            number = number.replace("+", ""),
            message = message,
            htmlContent = html
        )
        // The lowercased name of the preferred document type tells the backend which format to
        // produce.
        val docType = sharePref.userPrefDocType.name.lowercase()
        // first suspends until a non-LOADING result arrives; if the flow ends without one, first
        // throws instead of returning.
        val autoSent = documentRepository.attemptAutoSend(docType, listOf(data))
            .first { it.status != Status.LOADING }
        // Only SUCCESS counts as sent; any other final status falls through to local generation,
        // reusing the HTML already built.
        if (autoSent.status == Status.SUCCESS) {
            toast(getString(Res.string.misc_sent_via_whatsapp_tool))
            return ReceiptSend.TOOL
        }

        // Auto-send failed -- hand the rendered file to WhatsApp.
        val bytes = page(html, receiptStyle, onBusy) ?: return ReceiptSend.FAILED
        // On Android the file goes without a caption; on other platforms the receipt text rides
        // along as the caption.
        val caption = if (isAndroid()) "" else message
        val msg = if (sharePref.isPNG) {
            LorrizaMessage(number, caption, image = bytes)
        } else {
            LorrizaMessage(number, caption, pdf = bytes)
        }
        sendMessage(msg, true, sharePref.whatsAppType)
        return ReceiptSend.HANDED
    }

    // Message-only dispatch via the backend without the receipt HTML;
    // falls back to sending plain text.
    suspend fun whatsAppText(receipt: FeeReceiptItem, number: String) {
        val message = SmsGenerator.generateFeeReceiptSMS(receipt)
        val data = WhatsApiData(
            number = number.replace("+", ""),
            message = message,
            htmlContent = null
        )
        // The fixed "text" type is used instead of the preference because no HTML is sent.
        val autoSent = documentRepository.attemptAutoSend("text", listOf(data))
            .first { it.status != Status.LOADING }
        if (autoSent.status == Status.SUCCESS) {
            toast(getString(Res.string.misc_sent_via_whatsapp_tool))
        } else {
            // The fallback gets the original number, plus sign included.
            sendMessage(LorrizaMessage(number = number, message = message), true, sharePref.whatsAppType)
        }
    }

    /**
     * No backend attempt and no toast: the text goes straight to the platform sender.
     */
    fun sms(receipt: FeeReceiptItem, number: String) {
        val message = SmsGenerator.generateFeeReceiptSMS(receipt)
        sendMessage(LorrizaMessage(number = number, message = message), false, sharePref.whatsAppType)
    }

    // Save the receipt to Downloads; PDFs are also opened in the reader with
    // a Send action that shares them on WhatsApp.
    suspend fun download(
        receipt: FeeReceiptItem,
        onBusy: (Boolean) -> Unit = {},
        style: ReceiptStyle? = null
    ) {
        val receiptStyle = style ?: defaultStyle()
        val html = html(receipt, receiptStyle)
        // A failed render ends the call quietly, because page already reported the error.
        val bytes = page(html, receiptStyle, onBusy) ?: return

        // The save result arrives in the callback, so the reader below opens without waiting for
        // it.
        saveFileToDownloadFolder(bytes, receipt.documentName, sharePref.userPrefDocType) { saveResult ->
            toastFileSaveResult(saveResult)
        }

        // PNG receipts are only saved; only PDFs get the reader with its Send action.
        if (!sharePref.isPNG) {
            PdfReader.showDocument(bytes, receipt.documentName, PdfReader.Send {
                // The Send action reuses the same style so the resent file matches the one shown.
                // It targets the student's mobileW and passes no onBusy, so no progress is shown.
                whatsApp(receipt, receipt.student.mobileW, style = receiptStyle)
            })
        }
    }

    // Always PDF.
    suspend fun print(
        receipt: FeeReceiptItem,
        onBusy: (Boolean) -> Unit = {},
        style: ReceiptStyle? = null
    ) {
        val receiptStyle = style ?: defaultStyle()
        val html = html(receipt, receiptStyle)
        // forcePdf overrides the PNG preference, because printPdf takes PDF bytes.
        val bytes = page(html, receiptStyle, onBusy, forcePdf = true) ?: return
        printPdf(bytes, receipt.documentName)
    }

    // The feature config's active receipt style, or a plain default one.
    fun defaultStyle(): ReceiptStyle = sharePref.featureConfig?.activeReceiptStyle() ?: ReceiptStyle()

    /**
     * Each receipt expands to one row per fee payment, or to a single row when it has none.
     */
    suspend fun export(receipts: List<FeeReceiptItem>, onBusy: (Boolean) -> Unit = {}) {
        excel.save(
            rows = receipts.flatMap { excelRows(it) },
            fileName = "CollectedFeesList",
            onBusy = onBusy
        )
    }

    /**
     * Each render looks up the student's dues again, so every share, download or print makes that
     * repository call.
     */
    private suspend fun html(receipt: FeeReceiptItem, style: ReceiptStyle): String {
        val studentDueItem = collectedFeeRepository.getStudentDueItem(receipt.studentId)
        return receipt.receiptHtml(
            style = style,
            institute = sharePref.instituteDetails,
            due = studentDueItem,
            hasDuesPart = true,
            family = sharePref.featureConfig?.activeFamily() ?: DesignFamily.Classic
        )
    }

    // Render the receipt HTML to PNG or PDF bytes; null when generation fails.
    private suspend fun page(
        html: String,
        style: ReceiptStyle,
        onBusy: (Boolean) -> Unit,
        forcePdf: Boolean = false
    ): ByteArray? {
        onBusy(true)
        val generated = if (sharePref.isPNG && !forcePdf) {
            documentRepository.generatePngFile(html)
        } else {
            // The design's usesA4 flag picks the PDF page size.
            documentRepository.generatePdfFile(html, style.design.usesA4)
        }.first { it.status != Status.LOADING }
        onBusy(false)

        // The data is returned whatever the status, so callers treat a null result as the failure
        // signal.
        if (generated.status != Status.SUCCESS) {
            errorToast(generated.message ?: "Something went wrong")
        }
        return generated.data
    }

    private fun excelRows(receipt: FeeReceiptItem): List<JsonObject> {
        // A lone null item guarantees at least one row, so a receipt without payments still shows
        // its number, student and totals.
        val items = receipt.feePayments.ifEmpty { listOf(null) }
        return items.mapIndexed { index, feePaymentItem ->
            buildJsonObject {
                put("ReceiptNo", JsonPrimitive(receipt.receiptNo))
                put("Name", JsonPrimitive(receipt.student.name))
                put("FeeCategoryName", JsonPrimitive(feePaymentItem?.feeCategoryName ?: ""))
                // A missing payment or date yields a JSON null cell, not an empty string.
                put("FromDate", JsonPrimitive(feePaymentItem?.fromDate?.let { getStringFromDate(it, DateFormat.DD_MM_YYYY) }))
                put("ToDate", JsonPrimitive(feePaymentItem?.toDate?.let { getStringFromDate(it, DateFormat.DD_MM_YYYY) }))
                put("PaidAmount", JsonPrimitive(feePaymentItem?.paidAmount))
                put("Discount", JsonPrimitive(feePaymentItem?.discount))
                put("LateFee", JsonPrimitive(feePaymentItem?.lateFee))
                put("Batch", JsonPrimitive(receipt.batch.batchName))
                put("Description", JsonPrimitive(receipt.description))
                put("PaymentDate", JsonPrimitive(getStringFromDate(receipt.paymentDate, DateFormat.DD_MM_YYYY)))
                put("PaymentMode", JsonPrimitive(receipt.paymentMode.name))
                // Totals appear only on the first row of a receipt so summing the column counts
                // each receipt once. For example, three payments with totalPaid 500 give "500",
                // "", "".
                put("TotalPaid", JsonPrimitive(if (index == 0) receipt.totalPaid.toString() else ""))
                put("TotalDiscount", JsonPrimitive(if (index == 0) receipt.totalDiscount.toString() else ""))
            }
        }
    }
}
