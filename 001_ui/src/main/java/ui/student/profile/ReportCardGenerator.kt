/*
 * Builds a student's report card for a date range and renders it to a file. Attendance and exam
 * data for the range are loaded first, the saved document family picks the HTML template, and the
 * resulting HTML goes to the document repository as PDF or PNG. The render flow is collected by
 * ReportCardCollector, which updates loading state and delivers the bytes, so this call suspends
 * until that flow completes.
 */
package ui.student.profile

import data.localDb.enumPackage.Gender
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_report
import utils.DateFormat
import utils.getMonthNameOfFee
import utils.getStringFromDate
import utils.newLocalDate
import utils.documentHelper.DocDetails
import utils.documentHelper.DocFamilyPages
import utils.documentHelper.HtmlTemplates
import utils.documentHelper.StudentDetails
import utils.documentHelper.attendanceAndExamSummary
import utils.documentHelper.docFamily

/**
 * Both dates are inclusive bounds for the batch filter and also form the document number through
 * getMonthNameOfFee. The header date is today's date from newLocalDate, not a date from the range.
 */
suspend fun StudentProfileViewModel.generateReportCard(startDate: LocalDate, endDate: LocalDate, interActor: StudentProfileInterActor) {
    val attendance = studentRepository.getStudentAttendanceSummeryForReport(startDate, endDate, studentId)
    val exam = studentRepository.getStudentExamsForReport(startDate, endDate, studentId)
    val reportFamily = sharePref.docFamily()

    // The classic family gets a prebuilt summary block, while other families receive the raw
    // attendance and exams. For a range of 1 to 31 March, a batch joined 5 April is dropped and
    // one that ended 28 February is dropped. A batch that joined earlier and ended 1 March, or has
    // no end date, is kept. Missing student fields become empty strings, and gender falls back to
    // Gender.Male.
    val htmlData = if (reportFamily.isClassic())
        // In both branches a batch is listed only if it joined on or before endDate and has no
        // end date or ends on or after startDate.
        HtmlTemplates.page(
            institute = sharePref.instituteDetails,
            student = StudentDetails(
                profileUrl = currentState.student?.pic ?: "",
                name = currentState.student?.name ?: "",
                fatherName = currentState.student?.father ?: "",
                rollNo = currentState.student?.rollNumber?.toString() ?: "",
                gender = currentState.student?.gender ?: Gender.Male,
                phone = currentState.student?.mobileT ?: "",
                // Batches the student belonged to during the report period
                batch = currentState.batchList.filter { batch ->
                    !(batch.endDate?.let { it < startDate } == true || batch.joinDate > endDate)
                }.joinToString(",") { it.batchName }
            ),
            doc = DocDetails(
                title = getString(Res.string.student_report),
                number = getMonthNameOfFee(startDate, endDate),
                date = getStringFromDate(newLocalDate(), DateFormat.EEEE_DD_MMM_YYYY),
                isRed = false
            ),
            attendanceAndExamSummary(attendance, exam)
        )
    else DocFamilyPages.reportCard(
        family = reportFamily,
        institute = sharePref.instituteDetails,
        student = StudentDetails(
            profileUrl = currentState.student?.pic ?: "",
            name = currentState.student?.name ?: "",
            fatherName = currentState.student?.father ?: "",
            rollNo = currentState.student?.rollNumber?.toString() ?: "",
            gender = currentState.student?.gender ?: Gender.Male,
            phone = currentState.student?.mobileT ?: "",
            batch = currentState.batchList.filter { batch ->
                !(batch.endDate?.let { it < startDate } == true || batch.joinDate > endDate)
            }.joinToString(",") { it.batchName }
        ),
        doc = DocDetails(
            title = getString(Res.string.student_report),
            number = getMonthNameOfFee(startDate, endDate),
            date = getStringFromDate(newLocalDate(), DateFormat.EEEE_DD_MMM_YYYY),
            isRed = false
        ),
        attendance = attendance,
        exams = exam
    )

    // isPNG picks the renderer here and is read again inside ReportCardCollector, where a true
    // value skips the PDF reader.
    if (sharePref.isPNG) documentRepository.generatePngFile(htmlData).collect(
        ReportCardCollector(this, interActor)
    )
    else documentRepository.generatePdfFile(htmlData).collect(
        ReportCardCollector(this, interActor)
    )
}
