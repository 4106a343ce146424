/*
 * Builds due-fee reminders for students and delivers them by WhatsApp, SMS, in-app push,
 * downloaded slips or a spreadsheet export. The per-student paths render slip HTML in slipHtml,
 * turn it into PNG or PDF bytes in slipFile, then send or save those bytes. The bulk paths map
 * each due item to a BulkRecipient and pass the whole list to BulkMessenger. Each repository or
 * notification call returns a flow, and the code takes its first non-LOADING emission as the
 * result. SharePref supplies the document format, WhatsApp type, design family, institute details
 * and bank details used by every path.
 */
package ui.dueFee

import data.domain.model.StudentDueItem
import data.domain.model.WhatsApiData
import data.network.Status

import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import org.jetbrains.compose.resources.getString

import platform.isAndroid
import platform.saveFileToDownloadFolder
import platform.sendMessage
import platform.LorrizaMessage

import repository.DocumentRepository

import service.DueReminderTarget
import service.FirebaseNotificationService

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_due_fees_messages
import lorriza.composeapp.generated.resources.misc_failed_send_reminder
import lorriza.composeapp.generated.resources.misc_messages_queued
import lorriza.composeapp.generated.resources.misc_no_students_with_dues
import lorriza.composeapp.generated.resources.misc_sent_via_whatsapp_tool
import lorriza.composeapp.generated.resources.uxf_reminder_app_sent

import ui.common.ExcelExport
import ui.common.PdfReader
import ui.messageSender.BulkMessenger
import ui.messageSender.BulkRecipient
import ui.messageSender.sendWhatsApp

import utils.DateFormat
import utils.SharePref
import utils.SmsGenerator
import utils.errorToast
import utils.getCurrencyFormat
import utils.getStringFromDate
import utils.toast
import utils.toastFileSaveResult
import utils.warningToast
import utils.documentHelper.DesignFamily
import utils.documentHelper.DocFamilies
import utils.documentHelper.HtmlTemplates
import utils.documentHelper.paymentDetails

/**
 * Assembles due-fee reminder content and hands it to the messaging, notification,
 * document and export services.
 */
class DueReminders(
    private val messenger: BulkMessenger,
    private val notificationService: FirebaseNotificationService,
    private val excel: ExcelExport,
    private val sharePref: SharePref,
    private val documentRepository: DocumentRepository,
) {

    /**
     * Sends the reminder text alone, with no slip, to the student's WhatsApp number (mobileW).
     */
    suspend fun whatsAppOne(due: StudentDueItem) {
        val message = SmsGenerator.generateDueFeeSMSFromDueItem(due)
        sendWhatsApp(documentRepository, sharePref, LorrizaMessage(number = due.mobileW, message = message))
    }

    /**
     * Render the student's due slip, try the automated WhatsApp service with it,
     * and fall back to sending the document directly.
     */
    suspend fun whatsAppSlip(due: StudentDueItem, onBusy: (Boolean) -> Unit = {}) {
        val html = slipHtml(due)
        val message = SmsGenerator.generateDueFeeSMSFromDueItem(due)
        // The automated service gets the lowercase document-type name and the number with every
        // "+" removed, so "+919800000000" becomes "919800000000"; the call waits past LOADING for
        // the final status.
        val autoSend = documentRepository
            .attemptAutoSend(
                sharePref.userPrefDocType.name.lowercase(),
                listOf(WhatsApiData(due.mobileW.replace("+", ""), message, html)),
            )
            .first { it.status != Status.LOADING }
        // Only SUCCESS ends here; any other status silently falls through to rendering and sending
        // the slip directly.
        if (autoSend.status == Status.SUCCESS) {
            toast(getString(Res.string.misc_sent_via_whatsapp_tool))
            return
        }
        // A null result means rendering produced no bytes; slipFile has already shown an error
        // toast, so nothing is sent.
        val file = slipFile(html, onBusy) ?: return
        // On Android the caption is left empty and only the attachment goes out; on other
        // platforms the reminder text travels with the file.
        val text = if (isAndroid()) "" else message
        val lorrizaMessage = if (sharePref.isPNG)
            LorrizaMessage(number = due.mobileW, message = text, image = file)
        else LorrizaMessage(number = due.mobileW, message = text, pdf = file)
        sendMessage(lorrizaMessage, isWhatsApp = true, whatsAppType = sharePref.whatsAppType)
    }

    /**
     * Render the student's due slip (classic or designed) and save it as
     * `DueFee_<Name>` in the user's chosen format.
     */
    suspend fun downloadSlip(due: StudentDueItem, onBusy: (Boolean) -> Unit = {}) {
        val html = slipHtml(due)
        val file = slipFile(html, onBusy) ?: return
        // Spaces in the name become underscores, so "Ravi Kumar" is saved under the base name
        // "DueFee_Ravi_Kumar".
        val fileName = "DueFee_${due.name.replace(" ", "_")}"
        saveFileToDownloadFolder(file, fileName, sharePref.userPrefDocType) { toastFileSaveResult(it) }
        // Only PDFs open in the viewer; its Send action calls whatsAppSlip, which renders the slip
        // again and retries the automated service first.
        if (!sharePref.isPNG) PdfReader.showDocument(file, fileName, PdfReader.Send { whatsAppSlip(due) })
    }

    /** Render the due-slip document bytes (PNG or PDF per the pref), raising the busy flag meanwhile. */
    private suspend fun slipFile(html: String, onBusy: (Boolean) -> Unit): ByteArray? {
        // The busy flag is raised before generation and lowered once the first non-LOADING
        // emission arrives, whatever its status.
        onBusy(true)
        val result = (if (sharePref.isPNG) documentRepository.generatePngFile(html)
        else documentRepository.generatePdfFile(html))
            .first { it.status != Status.LOADING }
        onBusy(false)
        if (result.status == Status.SUCCESS) return result.data
        // Shows the repository's own message if there is one, otherwise the generic failure
        // string, and then returns whatever data the failed result carries.
        result.message?.let { errorToast(it) } ?: errorToast(getString(Res.string.misc_failed_send_reminder))
        return result.data
    }

    /**
     * SMS goes to mobileT rather than the WhatsApp number, and this path neither suspends nor
     * renders a slip.
     */
    fun smsOne(due: StudentDueItem) {
        val message = SmsGenerator.generateDueFeeSMSFromDueItem(due)
        sendMessage(LorrizaMessage(number = due.mobileT, message = message), isWhatsApp = false, whatsAppType = sharePref.whatsAppType)
    }

    /**
     * Returns false for an empty list without calling the messenger; otherwise each recipient
     * carries its own slip HTML, no shared image is sent, and the messenger's result is returned.
     */
    suspend fun whatsAppAll(dues: List<StudentDueItem>): Boolean {
        if (dues.isEmpty()) return false
        val recipients = dues.map { recipient(it, withDocument = true) }
        return messenger.whatsApp(
            recipients = recipients,
            title = getString(Res.string.misc_due_fees_messages),
            sentToast = getString(Res.string.misc_messages_queued),
            image = null,
            docType = sharePref.userPrefDocType.name.lowercase(),
        )
    }

    /**
     * SMS recipients are built without slip HTML, so no document is rendered for this path.
     */
    suspend fun smsAll(dues: List<StudentDueItem>) {
        if (dues.isEmpty()) return
        val recipients = dues.map { recipient(it, withDocument = false) }
        messenger.sms(recipients, getString(Res.string.misc_due_fees_messages))
    }

    suspend fun inApp(dues: List<StudentDueItem>): Boolean {
        // Each target carries the student id, name and the total payable already formatted as
        // currency.
        val targets = dues.map { DueReminderTarget(it.studentId, it.name, getCurrencyFormat(it.totalPayable)) }
        if (targets.isEmpty()) {
            warningToast(getString(Res.string.misc_no_students_with_dues))
            return false
        }
        // A missing admin id is sent as 0.
        val response = notificationService.sendDueReminder(sharePref.adminId ?: 0, targets)
            .first { it.status != Status.LOADING }
        return if (response.status == Status.SUCCESS) {
            // The success toast includes the target count, so three students produce "3" in the
            // message.
            toast(getString(Res.string.uxf_reminder_app_sent, targets.size.toString()))
            true
        } else {
            response.message?.let { errorToast(it) } ?: errorToast(getString(Res.string.misc_failed_send_reminder))
            false
        }
    }

    suspend fun export(dues: List<StudentDueItem>, onBusy: (Boolean) -> Unit = {}) {
        excel.save(excelRows(dues), "DueFeesList", onBusy = onBusy)
    }

    /**
     * Produces one row per fee entry whose due amount is above zero, and fills the student columns
     * only on the first such row. A student with entries of 0, 500 and 200 yields two rows: the
     * 500 row has the name and total, and the 200 row leaves them blank.
     */
    private fun excelRows(dues: List<StudentDueItem>): List<JsonObject> = dues.flatMap { student ->
        student.dueFeeItemDataList.filter { it.dueFeeAmount > 0 }.mapIndexed { feeIndex, batch ->
            buildJsonObject {
                put("Name", if (feeIndex == 0) student.name else "")
                put("MobileW", if (feeIndex == 0) student.mobileW else "")
                put("MobileT", if (feeIndex == 0) student.mobileT else "")
                put("RollNumber", if (feeIndex == 0) student.rollNumber else "")
                put("StudentStatus", if (feeIndex == 0) student.status.name else "")
                put("BatchName", batch.batchName)
                put("FeeType", batch.feeType.name)
                put("DueFeeAmount", batch.dueFeeAmount)
                put("LateFee", batch.lateFeeAmount)
                // A missing date is written as a JSON null instead of an empty string.
                put("DueFromDate", batch.dueFromDate?.let { getStringFromDate(it, DateFormat.DD_MM_YYYY) })
                put("DueTillDate", batch.dueTillDate?.let { getStringFromDate(it, DateFormat.DD_MM_YYYY) })
                // Label joins the installments of all the student's fee entries, including
                // zero-due ones, so every row of that student repeats the same text.
                put("Label", student.dueFeeItemDataList.joinToString {
                    it.dueInstallments.joinToString(",") { i -> "${i.label}: ${i.installmentDueDate}\n" }
                })
                // Uses the first installment of the student's first fee entry, not of this batch,
                // so the value is the same on each row, or "" when there is none.
                put("InstallmentDueDate", student.dueFeeItemDataList.firstOrNull()?.dueInstallments?.firstOrNull()?.installmentDueDate?.let { getStringFromDate(it, DateFormat.DD_MM_YYYY) } ?: "")
                // Falls back to 0.0 when this batch has no installments.
                put("InstallmentAmount", batch.dueInstallments.firstOrNull()?.installmentAmount ?: 0.0)
                put("FeeCategoryName", batch.feeCategoryName)
                put("TotalDue", if (feeIndex == 0) getCurrencyFormat(student.totalPayable) else "")
            }
        }
    }

    /**
     * withDocument decides whether the slip HTML is rendered for this recipient.
     */
    private fun recipient(due: StudentDueItem, withDocument: Boolean) = BulkRecipient(
        name = due.name,
        pic = due.pic,
        whatsApp = due.mobileW,
        sms = due.mobileT,
        message = SmsGenerator.generateDueFeeSMSFromDueItem(due),
        htmlContent = if (withDocument) slipHtml(due) else null,
    )

    /** The due-reminder slip HTML for one student. */
    private fun slipHtml(due: StudentDueItem): String {
        // Without a feature config the slip uses the Classic family.
        val family = sharePref.featureConfig?.activeFamily() ?: DesignFamily.Classic
        // Non-classic design families render their own due-reminder layout.
        if (!family.isClassic()) {
            return DocFamilies.dueReminder(
                family = family,
                institute = sharePref.instituteDetails,
                student = due.studentDetailsForDocument,
                doc = due.docDetails,
                dues = due.dueFeeDetailsForDocument(),
                bank = sharePref.bankInfo,
            )
        }
        // The classic page receives two content blocks in order: the due details, then the bank
        // payment details, spread into the vararg.
        return HtmlTemplates.page(
            institute = sharePref.instituteDetails,
            student = due.studentDetailsForDocument,
            doc = due.docDetails,
            content = *arrayOf(due.dueDetailsStringForDocument, paymentDetails(sharePref.bankInfo)),
        )
    }
}
