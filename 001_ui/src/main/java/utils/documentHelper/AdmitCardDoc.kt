/*
 * Renders admit cards as one HTML fragment, with a bordered block per student. Each block has a
 * header with the series name, a photo, name, guardian and batch, an optional roll number and
 * phone, and a five-column exam table. Every interpolated value passes through htmlEscape, and all
 * styling is inline, so the markup needs no stylesheet. page-break-inside avoid keeps a card on
 * one printed page where it fits.
 */
package utils.documentHelper

import data.localDb.enumPackage.Gender

/**
 * Escapes the five HTML-special characters, so output fits element text and quoted attributes. A
 * null value becomes the text "null". Example: a<b becomes a&lt;b.
 */
private fun htmlEscape(value: Any?): String {
    val text = value.toString()
    val sb = StringBuilder(text.length)
    for (c in text) {
        when (c) {
            '&' -> sb.append("&amp;")
            '<' -> sb.append("&lt;")
            '>' -> sb.append("&gt;")
            '"' -> sb.append("&quot;")
            '\'' -> sb.append("&#39;")
            else -> sb.append(c)
        }
    }
    return sb.toString()
}

fun admitCardContent(
    seriesName: String,
    students: List<AdmitCardStudentData>
): String {
    // print-color-adjust exact makes browsers keep the blue header background when printing
    // instead of dropping it.
    val headRowStyle = "padding: 0.6rem 1rem; color: #fff; font-size: 0.9rem; text-align: left; font-weight: 500; " +
        "background: #3692fc; -webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;"
    val dataRowStyle = "padding: 0.4rem 1rem; color: #263449; font-size: 0.85rem; border-bottom: 1px solid #f0f0f0;"
    val labelStyle = "color: #6a7898; font-weight: 500; font-size: 0.8rem;"
    val valueStyle = "color: #263449; font-size: 0.85rem;"

    // Cards are separated by newlines, and an empty student list gives an empty string. Inside
    // each card the roll-number line is left out only when it is null, so an empty string still
    // prints it. The phone line is left out when the phone is null or empty.
    return students.joinToString("\n") { student ->
        val placeholderImg = if (student.gender == Gender.Male)
            "https://images.example/UsefulImages/boy.png"
        else
            "https://images.example/UsefulImages/girl.png"
        // A null or empty pic falls back to a placeholder. Only Gender.Male gets the boy image,
        // and every other value gets the girl image.
        val photoUrl = if (student.pic.isNullOrEmpty()) placeholderImg else student.pic

        // Rows are concatenated with no separator. A student with no exams gets a table with a
        // header row only.
        val examRows = student.exams.joinToString("") { exam ->
            val timeTd = if (exam.time.isNullOrEmpty()) """<td style="$dataRowStyle">—</td>"""
                         else """<td style="$dataRowStyle">${htmlEscape(exam.time)}</td>"""
            // Duration follows the same em-dash rule as time.
            val durationTd = if (exam.duration.isNullOrEmpty()) """<td style="$dataRowStyle">—</td>"""
                             else """<td style="$dataRowStyle">${htmlEscape(exam.duration)}</td>"""
            """
      <tr>
        <td style="$dataRowStyle">${htmlEscape(exam.date)}</td>
        <td style="$dataRowStyle">${htmlEscape(exam.topic)}</td>
        <td style="$dataRowStyle">${htmlEscape(exam.maxMarks)}</td>
        $timeTd
        $durationTd
      </tr>
      """.trimIndent()
        }

        """
    <div style="page-break-inside: avoid; margin-bottom: 2rem; border: 1px solid #e5e7eb; border-radius: 4px; overflow: hidden; -webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;">
      <div style="background: #eef0f3; padding: 0.75rem 1rem; border-bottom: 1px solid #e5e7eb; font-weight: 600; font-size: 0.9rem; color: #263449;">
        ${htmlEscape(seriesName)}
      </div>
      <div style="display: flex; gap: 1rem; padding: 1rem; align-items: flex-start;">
        <img src="${htmlEscape(photoUrl)}" alt="Photo" style="width: 64px; height: 64px; border-radius: 50%; object-fit: cover; flex-shrink: 0;"/>
        <div style="flex: 1; display: flex; justify-content: space-between; flex-wrap: wrap; gap: 0.5rem;">
          <div style="display: flex; flex-direction: column; gap: 0.3rem;">
            <div style="font-size: 1.1rem; font-weight: 600; color: #263449;">${htmlEscape(student.studentName)}</div>
            <div><span style="$labelStyle">Guardian: </span><span style="$valueStyle">${htmlEscape(student.fatherName)}</span></div>
            <div><span style="$labelStyle">Batch: </span><span style="$valueStyle">${htmlEscape(student.batchName)}</span></div>
          </div>
          <div style="display: flex; flex-direction: column; gap: 0.3rem; text-align: right;">
            ${if (student.rollNumber != null) """<div><span style="$labelStyle">Roll No: </span><span style="$valueStyle">${htmlEscape(student.rollNumber)}</span></div>""" else ""}
            ${if (student.phone.isNullOrEmpty()) "" else """<div><span style="$labelStyle">Phone: </span><span style="$valueStyle">${htmlEscape(student.phone)}</span></div>"""}
          </div>
        </div>
      </div>
      <table style="width: 100%; border-collapse: collapse;">
        <thead>
          <tr>
            <th style="$headRowStyle">Date</th>
            <th style="$headRowStyle">Subject / Topic</th>
            <th style="$headRowStyle">Max Marks</th>
            <th style="$headRowStyle">Time</th>
            <th style="$headRowStyle">Duration</th>
          </tr>
        </thead>
        <tbody>
          $examRows
        </tbody>
      </table>
    </div>
    """.trimIndent()
    }
}
