/*
 * Turns students and staff into rendered ID cards or kiosk QR cards: each person is mapped to card
 * data, styled with the saved options, rendered to HTML with the saved design, then sent to the
 * document repository for an image or PDF. The per-person path goes through the generic run loop,
 * which either saves each image to downloads or shares it over WhatsApp and counts successes and
 * failures. The sheet path packs many cards into A4 PDFs in chunks. Design, options and institute
 * details are all read from SharePref at call time, so a change there affects the next call only.
 */
package ui.settings.idCardDesign

import data.domain.model.Staff
import data.network.Status

import kotlinx.datetime.Clock

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

import platform.FileType
import platform.LorrizaMessage
import platform.isDesktop
import platform.saveFileToDownloadFolder

import repository.DocumentRepository

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.id_card
import lorriza.composeapp.generated.resources.idc_back_found
import lorriza.composeapp.generated.resources.idc_back_rules
import lorriza.composeapp.generated.resources.qrc_kind_qr

import ui.messageSender.sendWhatsApp
import ui.student.repository.model.StudentSearchItem

import utils.DateFormat
import utils.DateHelper
import utils.IdCardDesign
import utils.SharePref
import utils.documentHelper.IdCardOptions
import utils.documentHelper.IdCardStaffData
import utils.documentHelper.IdCardStudentData
import utils.documentHelper.idCardA4Sheet
import utils.documentHelper.idCardBackContent
import utils.documentHelper.idCardContent
import utils.documentHelper.idCardsPerA4
import utils.documentHelper.kioskQrCardContent
import utils.documentHelper.recolorIdCard
import utils.documentHelper.staffIdCardContent
import utils.documentHelper.withOptions
import utils.newLocalDate

/** A4 pages per output file. */
private const val A4_PAGES_PER_FILE = 2

/**
 * Shared ID-card rendering pipeline for student, staff and QR cards.
 */
class IdCardMaker(
    private val documentRepository: DocumentRepository,
    private val sharePref: SharePref,
) {

    /** Render and save or share each student's card. */
    suspend fun students(
        students: List<StudentSearchItem>,
        way: IdCardWay,
        onProgress: (Int, Int) -> Unit = { _, _ -> },
    ): IdCardResult {
        // Captured once so every student in the run is filtered against the same date.
        val today = newLocalDate()
        // Options are re-read from SharePref for each student inside render, while the design is
        // fixed once by run.
        return run(students, way, onProgress,
            fileName = { "${it.name}_${it.studentId}_IdCard" },
            phone = { it.mobileW.ifBlank { it.mobileT } },
            render = { s, design ->
                val batches = s.assignedBatchStudentSearchItem
                    .filter { it.joinDate <= today && (it.endDate == null || it.endDate >= today) }
                    .joinToString(", ") { it.batchName }
                studentHtml(s, batches, design, options())
            })
    }

    /**
     * Read fresh on every call, so callers that want one consistent set for a whole batch keep the
     * result in a local.
     */
    private fun options() = sharePref.idCardOptions

    /** Finished student card: data → styling options → selected design → recolor. */
    suspend fun studentHtml(
        s: StudentSearchItem,
        batches: String,
        design: IdCardDesign,
        o: IdCardOptions,
    ): String =
        recolorIdCard(
            idCardContent(s.idCardData(batches).withOptions(o), design),
            design, o.color,
        )

    fun staffHtml(s: Staff, design: IdCardDesign, o: IdCardOptions): String =
        recolorIdCard(staffIdCardContent(s.idCardData().withOptions(o), design), design, o.color)

    /**
     * A batch counts as active when it has started by today and has no end date or ends today or
     * later; names are joined with ", ", and the result is empty when none match.
     */
    fun activeBatches(s: StudentSearchItem): String {
        val today = newLocalDate()
        return s.assignedBatchStudentSearchItem
            .filter { it.joinDate <= today && (it.endDate == null || it.endDate >= today) }
            .joinToString(", ") { it.batchName }
    }

    private suspend fun backHtml(design: IdCardDesign, o: IdCardOptions): String? {
        // A null result means no back side, which makes the sheet and run paths skip it.
        if (!o.back) return null
        return idCardBackContent(
            design, sharePref.instituteDetails, o.backNote, o.color,
            getString(Res.string.idc_back_found), getString(Res.string.idc_back_rules),
        )
    }

    /**
     * Render a single card (front, or the back when [backSide]) to PNG bytes
     * without saving anything. [student] takes precedence over [staff] for the front.
     */
    suspend fun preview(
        design: IdCardDesign,
        student: StudentSearchItem?,
        staff: Staff?,
        backSide: Boolean = false,
    ): ByteArray? {
        val o = options()
        // The options copy forces the back on, so a preview of the back works even when the saved
        // options have it off; a null back also ends the preview with null.
        val html = if (backSide) backHtml(design, o.copy(back = true)) ?: return null
        else when {
            // Student is checked first, so when both are given the staff member is ignored.
            student != null -> studentHtml(student, activeBatches(student), design, o)
            staff != null -> staffHtml(staff, design, o)
            else -> return null
        }
        var bytes: ByteArray? = null
        // Portrait renders 2088 wide by 3508 high, landscape swaps them; the same pair is used in
        // run.
        documentRepository.generateIdCard(
            html,
            if (design.isPortrait) 2088 else 3508,
            if (design.isPortrait) 3508 else 2088,
        ).collect { if (it.status == Status.SUCCESS) bytes = it.data }
        // Holds the data of the last SUCCESS emission, or null if the flow never succeeded.
        return bytes
    }

    /**
     * Print-ready A4 sheets of the cards, chunked into several PDFs.
     */
    suspend fun studentSheet(
        students: List<StudentSearchItem>,
        onProgress: (Int, Int) -> Unit,
    ): IdCardResult {
        val o = options()
        val design = sharePref.selectedIdCardDesign
        // The builder receives an index range and renders only that slice, so cards are rendered
        // one file at a time.
        return sheet(students.size, design, o, onProgress) { range ->
            students.slice(range).map { studentHtml(it, activeBatches(it), design, o) }
        }
    }

    suspend fun staffSheet(
        staff: List<Staff>,
        onProgress: (Int, Int) -> Unit,
    ): IdCardResult {
        val o = options()
        val design = sharePref.selectedIdCardDesign
        return sheet(staff.size, design, o, onProgress) { range ->
            staff.slice(range).map { staffHtml(it, design, o) }
        }
    }

    private suspend fun sheet(
        total: Int,
        design: IdCardDesign,
        o: IdCardOptions,
        onProgress: (Int, Int) -> Unit,
        cards: suspend (IntRange) -> List<String>,
    ): IdCardResult {
        // An empty list returns zero saved and zero failed without rendering the back or writing
        // any file.
        if (total == 0) return IdCardResult(0, 0)
        val back = backHtml(design, o)
        // Each PDF holds the cards of two A4 sheets; if idCardsPerA4 gave 8, a file would take 16
        // cards.
        val perFile = idCardsPerA4(design.isPortrait) * 2
        // With 16 per file and 40 cards this yields index chunks of 16, 16 and 8, and three files.
        val chunks = (0 until total).chunked(perFile)
        var saved = 0
        var failed = 0
        // One timestamp names every file in the batch, so parts of the same run share a prefix.
        val stamp = Clock.System.now().epochSeconds
        chunks.forEachIndexed { i, chunk ->
            val range = chunk.first()..chunk.last()
            // The same back HTML, or null, is passed to every sheet.
            val html = idCardA4Sheet(cards(range), design.isPortrait, back)
            // Stays false unless the save callback reports SUCCESS, so a failed PDF or a SUCCESS
            // without data counts the chunk as failed.
            var ok = false
            documentRepository.generatePdfFile(html).collect { r ->
                if (r.status == Status.SUCCESS) r.data?.let { bytes ->
                    val name = if (chunks.size == 1) "ID_cards_A4_$stamp"
                    else "ID_cards_A4_${stamp}_part${i + 1}"
                    // A single chunk gets a plain name; with several, each gets a one-based part
                    // suffix.
                    saveFileToDownloadFolder(bytes, name, FileType.PDF, true) { res ->
                        ok = res.status == Status.SUCCESS
                    }
                }
            }
            // Success and failure are counted per card, not per file, so a lost file counts all of
            // its cards as failed.
            if (ok) saved += chunk.size else failed += chunk.size
            // Progress jumps to the chunk's end, for example to 32 of 40 after the second chunk.
            onProgress(range.last + 1, total)
        }
        return IdCardResult(saved, failed)
    }

    /**
     * Kiosk QR cards, rendered through the same pipeline as ID cards.
     */
    suspend fun qrCards(
        students: List<StudentSearchItem>,
        way: IdCardWay,
        onProgress: (Int, Int) -> Unit = { _, _ -> },
    ): IdCardResult = run(students, way, onProgress,
        fileName = { "${it.name}_${it.studentId}_QrCard" },
        phone = { it.mobileW.ifBlank { it.mobileT } },
        portrait = true, caption = Res.string.qrc_kind_qr,
        render = { s, _ ->
            kioskQrCardContent(s.studentId, s.name, sharePref.instituteDetails)
        })

    /**
     * A null staffId appears as 0 in the file name.
     */
    suspend fun staff(
        staff: List<Staff>,
        way: IdCardWay,
        onProgress: (Int, Int) -> Unit = { _, _ -> },
    ): IdCardResult = run(staff, way, onProgress,
        fileName = { "${it.name}_${it.staffId ?: 0}_IdCard" },
        phone = { it.mobile },
        render = { s, design -> staffHtml(s, design, options()) })

    /**
     * The start date is formatted as DD_MMM_YYYY for the card's joining date.
     */
    private fun Staff.idCardData() = IdCardStaffData(
        staffId = staffId, name = name, position = position, qualification = qualification,
        mobile = mobile, altMobile = mobile2, address = address, pic = pic,
        joiningDate = DateHelper.getStringFromDate(startDate, DateFormat.DD_MMM_YYYY),
        instituteDetails = sharePref.instituteDetails,
    )

    /** Maps a student to the data fields shown on the card. */
    private fun StudentSearchItem.idCardData(batchNames: String) = IdCardStudentData(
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
        rollNumber = if (rollNumber > 0) rollNumber.toString() else null,
        standard = standard,
        batchNames = batchNames,
        instituteDetails = sharePref.instituteDetails,
    )

    /**
     * @param render full HTML page for one person.
     * @param portrait overrides the design's orientation (QR cards pass true).
     * @param caption localized caption for shared messages.
     */
    private suspend fun <T> run(
        people: List<T>,
        way: IdCardWay,
        onProgress: (Int, Int) -> Unit,
        fileName: (T) -> String,
        phone: (T) -> String,
        portrait: Boolean? = null,
        caption: StringResource = Res.string.id_card,
        render: suspend (T, IdCardDesign) -> String,
    ): IdCardResult {
        // Read once, so every card in the run uses the same design even if the preference changes
        // meanwhile.
        val design = sharePref.selectedIdCardDesign
        val captionText = getString(caption)
        // QR cards pass true; ID cards leave null and follow the design's orientation.
        val isPortrait = portrait ?: design.isPortrait
        var success = 0
        var failed = 0
        for ((index, person) in people.withIndex()) {
            // Give up after three failures in a row at the start; the rest count as failed.
            if (success == 0 && failed >= 3) {
                // With 10 people and the first three failing, this runs at index 3 and adds the
                // remaining 7, giving 10 failed.
                failed += people.size - index
                // Progress is reported as complete so the caller's counter still ends at the
                // total.
                onProgress(people.size, people.size)
                break
            }
            val html = render(person, design)
            documentRepository.generateIdCard(
                html,
                if (isPortrait) 2088 else 3508,
                if (isPortrait) 3508 else 2088
            ).collect { res ->
                when (res.status) {
                    // A SUCCESS with null data counts neither as success nor as failure.
                    Status.SUCCESS -> res.data?.let { bytes ->
                        if (way == IdCardWay.Download || isDesktop()) {
                            var ok = false
                            saveFileToDownloadFolder(bytes, fileName(person), FileType.PNG, true) {
                                ok = it.status == Status.SUCCESS
                            }
                            // Each save outcome counts the person once.
                            if (ok) success++ else failed++
                        } else {
                            // Counted as success once the image exists; the outcome of
                            // sendWhatsApp is not checked here.
                            success++
                            sendWhatsApp(
                                documentRepository, sharePref,
                                LorrizaMessage(phone(person), captionText, null, bytes),
                            )
                        }
                    }

                    Status.FAILURE -> {
                        failed++
                    }

                    // Loading emissions are ignored; only SUCCESS and FAILURE change the counts.
                    Status.LOADING -> Unit
                }
            }
            onProgress(index + 1, people.size)
        }
        // The back side is saved once as a separate PNG; skipped for QR cards,
        // which always pass [portrait].
        if (way == IdCardWay.Download && success > 0 && portrait == null) {
            // The way must be Download itself; the desktop fallback above does not trigger this.
            backHtml(design, options())?.let { back ->
                documentRepository.generateIdCard(
                    back,
                    if (isPortrait) 2088 else 3508,
                    if (isPortrait) 3508 else 2088,
                ).collect { res ->
                    if (res.status == Status.SUCCESS) res.data?.let {
                        // The result of saving the back is not added to the success or failure
                        // counts.
                        saveFileToDownloadFolder(it, "IdCard_back", FileType.PNG, true) { }
                    }
                }
            }
        }
        // The counts cover front cards only.
        return IdCardResult(success, failed)
    }
}
