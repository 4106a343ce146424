/*
 * Turns a list of student search results into a spreadsheet, bulk WhatsApp or SMS messages, an
 * uploaded import file and rendered ID cards. Each public method is a suspend function that reads
 * permissions, institute details and ID-card settings from SharePref when it is called. Each one
 * builds per-student data and hands it to ExcelExport, BulkMessenger, NetworkRepository or
 * DocumentRepository. Messaging and login sharing both go through the private recipient mapping.
 * The results of shareLogins, import and idCards reach the user through toasts, message returns a
 * flag, and import also reports busy state through its callback.
 */
package ui.student

import data.domain.model.StudentDueItem
import data.network.Status
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import io.github.vinceglb.filekit.name
import io.github.vinceglb.filekit.readBytes
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.compose.resources.getString
import platform.FileType
import platform.LorrizaMessage
import platform.isDesktop
import platform.saveFileToDownloadFolder
import repository.DocumentRepository
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.core_share_login_details
import lorriza.composeapp.generated.resources.core_student_messages
import lorriza.composeapp.generated.resources.id_card
import ui.common.ExcelExport
import ui.dueFee.repository.DueFeeRepository
import ui.messageSender.BulkMessenger
import ui.messageSender.BulkRecipient
import ui.messageSender.sendWhatsApp
import ui.student.repository.model.StudentSearchItem
import utils.DateFormat
import utils.SharePref
import utils.documentHelper.IdCardStudentData
import utils.documentHelper.idCardContent
import utils.documentHelper.recolorIdCard
import utils.documentHelper.withOptions
import utils.errorToast
import utils.getStringFromDate
import utils.instituteAndroidAppUrl
import utils.instituteIosAppUrl
import utils.loginDetailsMessage
import utils.newLocalDate
import utils.toast
import utils.warningToast

/**
 * Bulk export, messaging, login sharing, import and ID-card actions for a list of students.
 */
class StudentBulkActions(
    private val excel: ExcelExport,
    private val messenger: BulkMessenger,
    private val documentRepository: DocumentRepository,
    private val networkRepository: NetworkRepository,
    private val dueFeeRepository: DueFeeRepository,
    private val sharePref: SharePref
) {
    /**
     * Builds one JSON object per student, in input order, and passes the list to excel.save under
     * the name StudentList.
     */
    suspend fun export(students: List<StudentSearchItem>) {
        // Fee columns are only exported for users allowed to view fees.
        val canSeeFee = sharePref.isAdmin || sharePref.currentUser.permissions.view.fee
        // Summaries are fetched only when fee access is allowed. The first emission of the flow is
        // keyed by studentId, and if two summaries share an id, associateBy keeps the last one.
        val feeByStudent: Map<Int, StudentDueItem> = if (canSeeFee) {
            dueFeeRepository.collectAllStudentFeeSummaries().first().associateBy { it.studentId }
        } else {
            emptyMap()
        }
        // Late Fee is decided once for the whole sheet, so either every row gets the column or
        // none does. For example, with late-fee totals of 0.0 and 15.0, every row gets it, and a
        // student with no summary gets 0.0.
        val showLateFee = feeByStudent.values.any { it.totalLateFee > 0.0 }
        excel.save(
            students.map { s ->
                val batchesCell = s.assignedBatchStudentSearchItem.joinToString("\n") { b ->
                    val end = b.endDate?.getStringFromDate(DateFormat.DD_MM_YYYY) ?: "Running"
                    "${b.batchName} \u25cf ${b.joinDate.getStringFromDate(DateFormat.DD_MM_YYYY)} - $end"
                }
                // Every row gets the same keys in the same order, so each row lines up with the
                // others. In the Batches value, each batch takes its own line as name, a dot, the
                // join date and the end date in DD_MM_YYYY, with Running when endDate is null.
                buildJsonObject {
                    put("Name", s.name)
                    put("Father", s.fatherName)
                    put("Mother", s.motherName)
                    put("DOB", s.dob)
                    put("Gender", s.gender.name)
                    put("PrimaryNumber", s.mobileT)
                    put("SecondaryNumber", s.mobileW)
                    put("Address", s.address)
                    put("AadharNumber", s.aadharNumber)
                    put("Caste", s.caste)
                    put("SchoolName", s.schoolName)
                    put("RollNumber", s.rollNumber)
                    put("Standard", s.standard)
                    put("Password", s.password)
                    put("Batches", batchesCell)
                    if (canSeeFee) {
                        val fee = feeByStudent[s.studentId]
                        // A student missing from the fee map gets 0.0 rather than an absent key,
                        // so fee rows keep the same key set as the others.
                        put("Fee Paid", fee?.totalPaid ?: 0.0)
                        put("Fee Due (today)", fee?.totalDue ?: 0.0)
                        if (showLateFee) {
                            put("Late Fee", fee?.totalLateFee ?: 0.0)
                        }
                    }
                }
            },
            "StudentList"
        )
    }

    /** Returns whether the message was sent; the SMS path always reports `true`. */
    suspend fun message(
        students: List<StudentSearchItem>,
        text: String,
        image: ByteArray?,
        whatsApp: Boolean
    ): Boolean {
        // The same title and the same text go to every recipient; only the per-student contact
        // details differ.
        val title = getString(Res.string.core_student_messages)
        val recipients = students.map { it.recipient(text) }
        return if (whatsApp) {
            messenger.whatsApp(recipients, title, "Message Sent", image)
        } else {
            messenger.sms(recipients, title)
            true
        }
    }

    /**
     * Sends each student a WhatsApp message with their own name and password plus the institute
     * name, code and both app links. There is no SMS path here.
     */
    suspend fun shareLogins(students: List<StudentSearchItem>) {
        if (students.isEmpty()) {
            errorToast("No students to share with")
            return
        }
        // Links and institute values are read once before mapping, so every message in the batch
        // uses the same values.
        val androidAppUrl = instituteAndroidAppUrl(sharePref.instituteCode)
        val iosAppUrl = instituteIosAppUrl(sharePref.instituteCode)
        val instituteName = sharePref.instituteDetails.name
        val instituteCode = sharePref.instituteCode
        messenger.whatsApp(
            students.map {
                it.recipient(
                    loginDetailsMessage(
                        instituteName,
                        androidAppUrl,
                        iosAppUrl,
                        instituteCode,
                        it.password,
                        it.name
                    )
                )
            },
            getString(Res.string.core_share_login_details),
            "Login details sent",
            null
        )
    }

    /** Imports an Excel file of students; progress is reported through [onBusy]. */
    suspend fun import(onBusy: (Boolean) -> Unit) {
        // The picker runs on Dispatchers.Default and allows a single xlsx file. A null result
        // means nothing was picked, so a warning is shown and onBusy is never called.
        val file = withContext(Dispatchers.Default) { FileKit.openFilePicker(type = FileKitType.File(listOf("xlsx")), mode = FileKitMode.Single) }
            ?: run {
                warningToast("Please Select file!!")
                return
            }

        // The whole file is read into memory and uploaded with its own name. A LOADING emission
        // sets busy, and SUCCESS or FAILURE clears it before the toast is shown.
        val bytes = file.readBytes()
        networkRepository.importStudent(bytes, file.name).collect {
            when (it.status) {
                Status.SUCCESS -> {
                    onBusy(false)
                    toast("File Imported")
                }

                Status.FAILURE -> {
                    onBusy(false)
                    errorToast(it.message ?: "Something went wrong")
                }

                Status.LOADING -> onBusy(true)
            }
        }
    }

    /**
     * Saves two fixed example rows under a sample file name. Their keys match the first fourteen
     * columns that export writes, from Name through Password, and leave out Batches and the fee
     * columns.
     */
    suspend fun sampleFile() {
        excel.save(
            listOf(
                SAMPLE_AMIT, SAMPLE_PRIYA
            ),
            "Sample_Import_Student_File",
            false
        )
    }

    /**
     * Generates an ID card for each selected student, downloading it on desktop or
     * sending it over WhatsApp elsewhere.
     */
    suspend fun idCards(students: List<StudentSearchItem>) {
        if (students.isEmpty()) {
            warningToast("Please select at least one student")
            return
        }

        val caption = getString(Res.string.id_card)
        val design = sharePref.selectedIdCardDesign
        // Counts both generation failures and failed desktop saves across all students, and
        // decides which summary toast appears at the end.
        var failedSaves = 0
        for (student in students) {
            // today is taken for each student. A batch counts as active when it started on or
            // before today and either has no end date or ends today or later. For example, a batch
            // joined yesterday that ends today is included.
            val today = newLocalDate()
            val activeBatches = student.assignedBatchStudentSearchItem
                .filter { it.joinDate <= today && (it.endDate?.let { end -> end >= today } ?: true) }
                .joinToString(", ") { it.batchName }
            // Options are applied to the student data before the design template is filled, and
            // the filled HTML is then recoloured with the options' colour.
            val options = sharePref.idCardOptions
            val html = recolorIdCard(
                idCardContent(student.idCardData(activeBatches).withOptions(options), design),
                design, options.color
            )

            // Render the card HTML to an image; portrait cards are taller than wide.
            documentRepository.generateIdCard(
                html,
                width = if (design.isPortrait) 2088 else 3508,
                height = if (design.isPortrait) 3508 else 2088
            ).collect { response ->
                var card: ByteArray? = null
                // card starts as null for every emission, so a WhatsApp send happens only for a
                // SUCCESS emission with bytes on a non-desktop platform. A SUCCESS with null data
                // does nothing and is not counted as a failure.
                when (response.status) {
                    Status.SUCCESS -> response.data?.let { bytes ->
                        if (isDesktop()) {
                            // Desktop saves to the downloads folder; failures are counted
                            // for the summary toast below.
                            saveFileToDownloadFolder(
                                bytes,
                                "${student.name}_IdCard",
                                FileType.PNG
                            ) { if (it.status != Status.SUCCESS) failedSaves++ }
                        } else {
                            card = bytes
                        }
                    }

                    // A generation failure counts once and shows its own toast right away, in
                    // addition to the summary at the end.
                    Status.FAILURE -> {
                        failedSaves++
                        errorToast(response.message ?: "Failed to generate ID card for ${student.name}")
                    }
                    Status.LOADING -> Unit
                }

                // Sends the rendered bytes to the student's mobileW number with the id_card
                // caption, in the pdf field of the message. This happens inside collect, so each
                // student's card goes out before the next one is generated.
                card?.let { bytes ->
                    sendWhatsApp(
                        documentRepository,
                        sharePref,
                        LorrizaMessage(
                            number = student.mobileW,
                            message = caption,
                            pdf = bytes
                        )
                    )
                }
            }
        }

        // The denominator is the number of selected students. For example, three students with one
        // failed generation produce "1 of 3 ID cards could not be saved".
        if (failedSaves > 0) {
            errorToast("$failedSaves of ${students.size} ID cards could not be saved")
        } else {
            toast("ID cards generated successfully")
        }
    }

    /**
     * Passes name, pic, mobileW, mobileT and the message text in that order, so message and
     * shareLogins address students the same way.
     */
    private fun StudentSearchItem.recipient(text: String) =
        BulkRecipient(name, pic, mobileW, mobileT, text)

    /**
     * Fixed rows used only by sampleFile. Their keys must match the names export writes for the
     * same columns, or the sample will not line up with an exported sheet.
     */
    private companion object {
        // Gender is written as a plain string here, while export writes gender.name, so both
        // produce text values in that column.
        val SAMPLE_AMIT = buildJsonObject {
            put("Name", "Amit Sharma")
            put("Father", "Rajesh Sharma")
            put("Mother", "Sunita Sharma")
            put("DOB", "2007-08-15")
            put("Gender", "Male")
            put("PrimaryNumber", "+91 1234567890")
            put("SecondaryNumber", "+91 1234567890")
            put("Address", "123, MG Road, Delhi")
            put("AadharNumber", "123456789012")
            put("Caste", "General")
            put("SchoolName", "Delhi Public School")
            put("RollNumber", "101")
            put("Standard", "10th")
            put("Password", "amit@123")
        }

        val SAMPLE_PRIYA = buildJsonObject {
            put("Name", "Priya Verma")
            put("Father", "Anil Verma")
            put("Mother", "Meena Verma")
            put("DOB", "2008-03-25")
            put("Gender", "Female")
            put("PrimaryNumber", "+91 1234567890")
            put("SecondaryNumber", "+91 1234567890")
            put("Address", "456, Banjara Hills, Hyderabad")
            put("AadharNumber", "987654321098")
            put("Caste", "OBC")
            put("SchoolName", "St. Ann's High School")
            put("RollNumber", "102")
            put("Standard", "9th")
            put("Password", "priya@789")
        }
    }

    /**
     * Builds the [IdCardStudentData] payload used by the ID-card design template
     * (see `idCardContent`).
     */
    private fun StudentSearchItem.idCardData(batchNames: String): IdCardStudentData =
        IdCardStudentData(
            studentId = studentId,
            name = name,
            father = fatherName ?: "",
            mother = motherName,
            dob = dob,
            gender = gender.name,
            mobileW = mobileW,
            mobileT = mobileT,
            address = address,
            pic = pic,
            aadharNumber = aadharNumber,
            caste = caste,
            schoolName = schoolName,
            rollNumber = rollNumber.takeIf { it > 0 }?.toString(),
            standard = standard,
            batchNames = batchNames,
            instituteDetails = sharePref.instituteDetails
        )
}
