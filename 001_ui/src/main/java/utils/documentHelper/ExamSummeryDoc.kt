/*
 * Builds an HTML fragment that summarises one exam. It has a header line with the batch, exam name
 * and maximum marks, a table with one row per student, and a footer with the student count. Styles
 * are inline strings, so the fragment renders without a stylesheet, and the print-color-adjust
 * rules keep the blue header background when printed. Null text fields become empty strings, and
 * absent students show AB instead of figures.
 */
package utils.documentHelper

import data.localDb.enumPackage.Gender
import utils.getExamMarksString

/**
 * Rows follow the order of the students list as given. An empty list yields an empty tbody and a
 * footer reading Total Students: 0.
 */
fun examSummaryReport(examDetails: ExamDetails, students: List<StudentExamResult>): String {

    val headRowStyle =
        "padding: 1rem 1.5rem; color: #fff; font-size: 1.2rem; text-align: left; font-weight: 500; background: #3692fc; -webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;"
    val dataRowStyle = "padding: 0.25rem 1.5rem; color: #6a7898; font-size: 1rem; font-weight: 500;"
    val footerRowStyle =
        "padding: 1rem 1.5rem; color: #263449; font-size: 1rem; font-weight: 600; background: #eef0f3; border: 1px solid #e5e7eb;"


    val totalStudents = students.size
    // Absent students still count in totalStudents, so 30 students with 2 absent give the footer
    // Total Students: 30 (absent: 2). With none absent, the bracket is left out.
    val absentCount = students.count { it.isAbsent }

    val studentRows = students.joinToString("") { student ->
        val placeHolderImage = if (student.gender == Gender.Male) {
            "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/UsefulImages%2Fboy.png?alt=media&token=YOUR_STORAGE_TOKEN"
        } else {
            "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/UsefulImages%2Fgirl.png?alt=media&token=YOUR_STORAGE_TOKEN"
        }
        // Any gender other than Male, including null, gets the second placeholder, and a null or
        // empty profileImage falls back to that placeholder.
        val profileImage = student.profileImage.takeIf { !it.isNullOrEmpty() } ?: placeHolderImage
        val name = student.name ?: ""

        val gainedText = if (student.isAbsent) "AB" else getExamMarksString(student.gainedMarks)
        // Absence overrides any stored figures. Otherwise a null percentage leaves the cell blank,
        // and a value such as 85 becomes its formatted string followed by %.
        val percentageText =
            if (student.isAbsent) "AB" else student.percentage?.let { "${getExamMarksString(it)}%" }
                ?: ""
        """
        <tr>
            <td style="$dataRowStyle; display: flex; align-items: center; gap: 8px;">
                <img src="$profileImage" alt="Profile" style="width: 40px; height: 40px; border-radius: 50%;">
                <span>$name</span>
            </td>
            <td style="$dataRowStyle">$gainedText</td>
            <td style="$dataRowStyle">$percentageText</td>
        </tr>
        """.trimIndent()
    }

    // With both names null, the header still prints the separator and reads just ": ".
    val batchName = examDetails.batchName ?: ""
    val examName = examDetails.examName ?: ""
    val maxMarks = examDetails.maxMarks ?: ""

    return """
        <div style="color: #263449; font-size: 16px;">
            <div style="display: flex; justify-content: space-between; align-items: center; margin-bottom: 12px; margin-top: 12px; color: #6a7898; font-size: 1rem;">
                <p style="margin: 0;"><span style="font-weight: 500; color: #263449;">$batchName: $examName</span></p>
                <p style="margin: 0;">Exam Marks: <span style="font-weight: 500; color: #263449;">$maxMarks</span></p>
            </div>
            <table style="width: 100%; margin: 10px 0; border-collapse: collapse;">
                <thead>
                    <tr>
                        <th style="$headRowStyle">Name</th>
                        <th style="$headRowStyle">Gained Marks</th>
                        <th style="$headRowStyle">Percentage</th>
                    </tr>
                </thead>
                <tbody style="border: 2px solid #f0f0f0;">
                    $studentRows
                </tbody>
                <tfoot>
                    <tr>
                        <td colspan="3" style="$footerRowStyle; text-align: left;">
                            <div style="display: flex; justify-content: space-between;">
                                <span>Total Students: $totalStudents${if (absentCount > 0) " (absent: $absentCount)" else ""}</span>
                            </div>
                        </td>
                    </tr>
                </tfoot>
            </table>
        </div>
    """.trimIndent()
}
