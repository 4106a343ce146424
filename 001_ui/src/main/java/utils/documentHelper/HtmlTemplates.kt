/*
 * Builds printable HTML documents as strings, with every element styled inline so the markup needs
 * no stylesheet. The public builders pick a color pair from the document details and then nest
 * small private fragment builders. html wraps body, and body holds a decorative SVG band and an
 * innerBody column. That column holds the institute header, the title bar, an optional person
 * block, the caller's content, a flex spacer and the footer. Most data values pass through
 * escapeHtml, while style strings and caller content are inserted raw.
 */
package utils.documentHelper

import data.localDb.enumPackage.Gender

object HtmlTemplates {

    /**
     * print-color-adjust set to exact asks the browser to print background colors as shown; it is
     * added to the root, the body and the admit table headers so the colored bands survive
     * printing.
     */
    private const val printAdjustment = "-webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;"

    /**
     * Cleans up address string by removing leading/trailing whitespaces
     * and empty lines while preserving meaningful line breaks.
     */
    private fun cleanAddress(address: String): String {
        // Each line is trimmed and blank lines are dropped, so "  12 Main St \r\n\r\n  City  "
        // becomes "12 Main St\nCity".
        return address
            .split(Regex("\\r?\\n|\\r"))
            .map { it.trimStart().trimEnd() }
            .filter { it.isNotEmpty() }
            .joinToString("\n")
            .trim()
    }

    /**
     * Because content is a vararg placed before showLogo, showLogo can only be set by name, and
     * any positional strings after doc all land in content.
     */
    fun page(
        institute: InstituteDetails = InstituteDetails(),
        student: StudentDetails = StudentDetails(),
        doc: DocDetails = DocDetails(),
        vararg content: String,
        showLogo: Boolean = true
    ): String {
        // A true isRed selects the first pair. The primary color tints the title bar, the footer
        // bar and part of the SVG; the secondary color is used only in the SVG.
        val (primaryColor, secondaryColor) = when {
            doc.isRed -> "#ED4055" to "#F6A0AA"
            else -> "#3692fc" to "#C3DFFF"
        }

        // The child order is the vertical order on the page. Only the address is replaced in the
        // institute copy, and the signature is read from the same institute.
        return html(
            head(),
            body(
                topSvg(primaryColor, secondaryColor),
                innerBody(
                    instituteInfo(
                        institute.copy(address = cleanAddress(institute.address)),
                        showLogo = showLogo
                    ),
                    documentTitle(
                        doc.title,
                        doc.number,
                        primaryColor
                    ),
                    studentInfo(student),
                    *content,
                    weight(),
                    footer(
                        doc.date,
                        institute.signature,
                        primaryColor
                    )
                )
            )
        )
    }

    /**
     * Same layout as page with staffInfo instead of the student block. instituteInfo gets its
     * default showLogo of true here, so a logo (or the default one) is always shown.
     */
    fun staffPage(
        institute: InstituteDetails = InstituteDetails(),
        staffDetails: StaffDetails = StaffDetails(),
        doc: DocDetails = DocDetails(),
        vararg content: String,
    ): String {
        val (primaryColor, secondaryColor) = when {
            doc.isRed -> "#ED4055" to "#F6A0AA"
            else -> "#3692fc" to "#C3DFFF"
        }
        return html(
            head(),
            body(
                topSvg(primaryColor, secondaryColor),
                innerBody(
                    instituteInfo(institute.copy(address = cleanAddress(institute.address))),
                    documentTitle(
                        doc.title,
                        doc.number,
                        primaryColor
                    ),
                    staffInfo(staffDetails),
                    *content,
                    weight(),
                    footer(
                        doc.date,
                        institute.signature,
                        primaryColor
                    )
                )
            )
        )
    }



    /**
     * Same frame as page but with no person block, so the caller's content follows the title
     * directly; the logo is shown through instituteInfo's default.
     */
    fun latterHead(
        institute: InstituteDetails,
        doc: DocDetails,
        vararg content: String
    ): String {
        val (primaryColor, secondaryColor) = when {
            doc.isRed -> "#ED4055" to "#F6A0AA"
            else -> "#3692fc" to "#C3DFFF"
        }

        return html(
            head(),
            body(
                topSvg(primaryColor, secondaryColor),
                innerBody(
                    instituteInfo(
                        institute.copy(address = cleanAddress(institute.address))
                    ),
                    documentTitle(
                        doc.title,
                        doc.number,
                        primaryColor
                    ),
                    *content,
                    weight(),
                    footer(
                        doc.date,
                        institute.signature,
                        primaryColor
                    )
                )
            )
        )
    }

    /**
     * Ampersand must be replaced first, or the "&" inside the entities added later would be
     * escaped again. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null argument is
     * rendered as the text "null".
     */
    private fun escapeHtml(value: Any?): String =
        value.toString()
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&#39;")

    /**
     * The root element carries printAdjustment so the page background keeps its exact color when
     * printed.
     */
    private fun html(vararg content: String) =
        """
        <!DOCTYPE html>
        <html lang="en" style="${style("padding:0", "background:#fff", printAdjustment)}">
            ${content.joinToString("\n")}
        </html>
    """.trimIndent()

    /**
     * The head is empty, so the fonts named in body's font-family are not loaded here, and
     * rendering falls back along that list to whatever is installed.
     */
    private fun head() =
        "<head></head>"

    /**
     * The 210mm width and 297mm minimum height match an A4 sheet. As a flex column, the body lets
     * innerBody (flex:1) stretch to fill the remaining height below the SVG band.
     */
    private fun body(vararg content: String) =
        """
    <body style="${
            style(
                "margin:0 auto",
                "padding:0",
                "display:flex",
                "flex-direction:column",
                "width:210mm",
                "min-height:297mm",
                "background:#fff",
                "font-family:'Rubik', 'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', 'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', 'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif",
                "box-sizing:border-box",
                printAdjustment
            )
        }">
        ${content.joinToString("\n")}
    </body>
""".trimIndent()

    /**
     * This empty flex:1 div soaks up spare height inside innerBody, pushing the footer to the
     * bottom when the content is short.
     */
    private fun weight() =
        """<div style="flex:1;"></div>"""

    /**
     * Fills the body's height and adds 40px of side padding. Its children are stacked in the order
     * given.
     */
    private fun innerBody(vararg content: String) =
        """
        <div style="${
            style(
                "flex:1",
                "display:flex",
                "flex-direction:column",
                "justify-content:space-between",
                "padding:0 40px"
            )
        }">
            ${content.joinToString("\n")}
        </div>
    """.trimIndent()

    /**
     * The rectangles are pinned to the right edge and alternate between the two colors, so the
     * pair chosen from isRed tints the whole band.
     */
    private fun topSvg(primary: String, secondary: String) =
        """
        <div style="display:flex; justify-content:flex-end">
            <svg width="446" height="95" viewBox="0 0 446 95" fill="none" xmlns="http://www.w3.org/2000/svg">
              <path d="M0 -14.3903H372.573V40H0V-14.3903Z" fill="$primary"/>
              <path d="M372.573 40H446V94.3902H372.573V40Z" fill="$secondary"/>
              <path d="M402.488 -7.59143H429.683V19.6037H402.488V-7.59143Z" fill="$primary"/>
              <path d="M387.531 20.9634H401.128V34.5609H387.531V20.9634Z" fill="$secondary"/>
              <path d="M329.55 50.8831H351.888V71.9349H329.55V50.8831Z" fill="$primary"/>
              <path d="M317.259 72.99H328.428V83.5159H317.259V72.99Z" fill="$primary"/>
              <path d="M351.879 72.99H363.049V83.5159H351.879V72.99Z" fill="$secondary"/>
              <path d="M312.755 68.7728H300.504V57.2283H312.755V68.7728Z" fill="$secondary"/>
              <path d="M319.49 56.6517H313.364V50.8794H319.49V56.6517Z" fill="$primary"/>
           </svg>
        </div>
    """.trimIndent()


    /**
     * When showLogo is true, an empty logo falls back to a fixed default image. pre-wrap on the
     * address keeps the newlines that cleanAddress left, so a two-line address prints on two
     * lines.
     */
    private fun instituteInfo(
        institute: InstituteDetails,
        showLogo: Boolean = true
    ) =
        """
        <div style="${style("display:flex", "align-items:center", "gap:15px", "margin-bottom:40px")}">
            ${if (showLogo)
            (institute.logo.ifEmpty { "https://storage.example/UsefulImages/demo_institute.png?alt=media&token=YOUR_TOKEN" })
                .img("Logo", size = "4rem")
            else
                ""}
            <div style="flex:1">
                <h1 style="${style("color:#263449", "margin:5px 0", "font-size:1rem", "font-weight:500")}">
                    ${escapeHtml(institute.name)}
                </h1>
                <div style="${style("color:#6a7898", "font-size:0.8rem", "line-height:1.5", "white-space:pre-wrap", "word-wrap:break-word")}">${escapeHtml(institute.address)}</div>
                <div style="${style("color:#6a7898", "font-size:0.8rem", "line-height:1.5")}">
                    ${escapeHtml(institute.phone)}
                </div>
            </div>
        </div>
    """.trimIndent()

    /**
     * nowrap keeps the title on one line, and the colored bar fills the rest of the row with the
     * number at its right end. A null number leaves an empty bar at least 2rem tall.
     */
    private fun documentTitle(title: String, number: String?, color: String) =
        """
        <div style="${style("display:flex", "gap:1rem", "align-items:center")}">
            <h2 style="${
            style(
                "font-size:2rem",
                "color:$color",
                "margin:0",
                "text-wrap:nowrap",
                "font-weight:500",
                "text-transform:uppercase"
            )
        }">${escapeHtml(title)}</h2>
            <div style="${
            style(
                "min-height:2rem",
                "width:100%",
                "display:flex",
                "justify-content:flex-end",
                "align-items:center",
                "background:$color",
                "color:#fff",
                "padding:0 2rem 0 0",
                "font-weight:500",
                "font-size:1rem"
            )
        }">${escapeHtml(number.orEmpty())}</div>
        </div>
    """.trimIndent()

    /**
     * Only a null batch drops the row; an empty batch string still renders the Batch label with a
     * blank value.
     */
    private fun batchSection(batch: String?) = batch?.let {
        """
    <div>
        <span style="color: #263449; font-weight: 500; font-size: 1rem">Batch:</span>
        <span style="color: #6a7898; font-size: 1rem">${escapeHtml(it)}</span>
    </div>
    """
    } ?: ""

    /**
     * Left column of the student block: a larger name line, then the guardian row, then the
     * optional batch row.
     */
    private fun studentDetailsContent(name: String, fatherName: String, batch: String?) =
        """
    <div style="display: flex; flex-direction: column; gap: 0.5rem">
        <div>
            <span style="color: #263449; font-size: 1.4rem; font-weight: 500">${escapeHtml(name)}</span>
        </div>
        <div>
            <span style="color: #263449; font-weight: 500; font-size: 1rem">Guardian :</span>
            <span style="color: #6a7898; font-size: 1rem">${escapeHtml(fatherName)}</span>
        </div>
        ${batchSection(batch)}
    </div>
    """

    /**
     * Right column: the phone row above the roll number row. Empty values still show their labels.
     */
    private fun studentDetailsContact(rollNo: String, phone: String) =
        """
    <div style="display: flex; flex-direction: column; gap: 0.5rem">
        <div>
            <span style="color: #263449; font-weight: 500; font-size: 1rem">Phone :</span>
            <span style="color: #6a7898; font-size: 1rem">${escapeHtml(phone)}</span>
        </div>
        <div>
            <span style="color: #263449; font-weight: 500; font-size: 1rem">Roll No.:</span>
            <span style="color: #6a7898; font-size: 1rem">${escapeHtml(rollNo)}</span>
        </div>
    </div>
    """

    /**
     * An empty profileUrl falls back to a default image chosen by gender: Gender.Male picks one
     * image and any other value picks the other. The photo is drawn as a 5rem circle.
     */
    private fun studentInfo(student: StudentDetails) =
        """
        <div style="margin:42px 0">
            <div style="${style("display:flex", "gap:15px")}">
                ${student.profileUrl.ifEmpty { if(student.gender == Gender.Male) "https://storage.example/UsefulImages/boy.png?alt=media&token=YOUR_TOKEN" else "https://storage.example/UsefulImages/girl.png?alt=media&token=YOUR_TOKEN" }.img(
                    alt = "Student Photo",
                    size = "5rem",
                    radius = "50%"
                )}
                <div style="${style("width:100%", "display:flex", "justify-content:space-between")}">
                    ${studentDetailsContent(student.name, student.fatherName, student.batch)}
                    ${studentDetailsContact(student.rollNo, student.phone)}
                </div>
            </div>
        </div>
    """.trimIndent()


    /**
     * Left column of the staff block, with the name followed by the position row.
     */
    private fun staffDetailsContent(name: String, position: String) =
        """
    <div style="display: flex; flex-direction: column; gap: 0.5rem">
        <div>
            <span style="color: #263449; font-size: 1.4rem; font-weight: 500">${escapeHtml(name)}</span>
        </div>
        <div>
            <span style="color: #263449; font-weight: 500; font-size: 1rem">Position :</span>
            <span style="color: #6a7898; font-size: 1rem">${escapeHtml(position)}</span>
        </div>
    </div>
    """

    /**
     * The staff contact column holds only the phone row, unlike the student column, which also
     * shows a roll number.
     */
    private fun staffDetailsContact(phone: String) =
        """
    <div style="display: flex; flex-direction: column; gap: 0.5rem">
        <div>
            <span style="color: #263449; font-weight: 500; font-size: 1rem">Phone :</span>
            <span style="color: #6a7898; font-size: 1rem">${escapeHtml(phone)}</span>
        </div>
    </div>
    """

    /**
     * An empty profileUrl falls back to one default image whatever the staff member's details are.
     */
    private fun staffInfo(staff: StaffDetails) =
        """
        <div style="margin:42px 0">
            <div style="${style("display:flex", "gap:15px")}">
                ${staff.profileUrl.ifEmpty { "https://storage.example/UsefulImages/profile.png?alt=media&token=YOUR_TOKEN" }.img(
                alt = "Student Photo",
                size = "5rem",
                radius = "50%"
            )}
                <div style="${style("width:100%", "display:flex", "justify-content:space-between")}">
                    ${staffDetailsContent(staff.name, staff.position)}
                    ${staffDetailsContact(staff.phone)}
                </div>
            </div>
        </div>
    """.trimIndent()

    /**
     * The date sits above a colored bar that stretches across the left side. A blank signature
     * yields no image, but the "Authorized Sign" label is always printed.
     */
    private fun footer(date: String, signature: String, color: String) =
        """
        <div style="margin-top:2rem; padding-bottom:2rem">
            <div style="${style("display:flex", "align-items:flex-end", "gap:1rem")}">
                <div style="flex:1">
                    <p style="${style("color:#6a7898", "font-size:0.8rem", "margin-bottom:0.5rem")}">${escapeHtml(date)}</p>
                    <div style="${style("min-height:1.5rem", "width:100%", "background:$color")}"></div>
                </div>
                <div style="text-align: right">
                  <div style="display:flex; justify-content:flex-end; margin:0 1rem 0.5rem 0;">
                    ${signature.signatureImg(height = "3.5rem", maxWidth = "12rem")}
                  </div>
                  <p style="font-size: 1rem;color: #263449;margin: 0;text-wrap: nowrap;">Authorized Sign</p>
                </div>
            </div>
        </div>
    """.trimIndent()

    /** A square image from [src]; [marginBottom] spaces it from what follows. */
    @JvmName("imgOf")
    fun img(src: String, alt: String, size: String, marginBottom: String = "", radius: String? = null) =
        src.img(alt, size, radius.orEmpty(), "0 auto $marginBottom")

    /**
     * The receiver string is the image source. size sets both width and height, so
     * object-fit:cover crops a non-square image to fill the square, and a radius of 50% turns it
     * into a circle.
     */
    fun String.img(alt: String, size: String, radius: String = "", margin: String = "") =
        """<img src="${escapeHtml(this)}" alt="${escapeHtml(alt)}" style="${
            style("width:$size",
                "height:$size",
                "border-radius:$radius",
                "object-fit:cover",
                "margin:$margin"
            )
        }"/>"""

    /**
     * Renders a digital signature image.
     * Returns an empty string if the signature URL is blank.
     */
    fun String.signatureImg(
        height: String = "3.5rem",
        maxWidth: String = "12rem",
        margin: String = ""
    ): String {
        // isBlank is used rather than isEmpty, so a whitespace-only URL is treated as absent too.
        if (isBlank()) return ""
        // width:auto with max-width keeps the aspect ratio at the given height, and contain shows
        // the whole signature without cropping.
        return """<img src="${escapeHtml(this)}" alt="Digital Signature" style="${
            style(
                "height:$height",
                "width:auto",
                "max-width:$maxWidth",
                "object-fit:contain",
                "display:block",
                "margin:$margin"
            )
        }"/>"""
    }

    /**
     * Generates HTML for a printable Admit Card (single page).
     */
    fun admitCardSinglePage(
        institute: InstituteDetails,
        seriesName: String,
        student: AdmitCardStudentData,
        date: String
    ): String {
        // Nullable fields are turned into empty strings, so a missing photo falls through to
        // studentInfo's gender default and a missing roll number prints blank.
        val sd = StudentDetails(
            profileUrl = student.pic.orEmpty(),
            name = student.studentName,
            fatherName = student.fatherName,
            rollNo = student.rollNumber?.toString().orEmpty(),
            gender = student.gender,
            phone = student.phone.orEmpty(),
            batch = student.batchName
        )
        // isRed is fixed to false, so admit cards always use the second color pair.
        val doc = DocDetails(
            title = "Admit Card",
            number = seriesName,
            date = date,
            isRed = false
        )
        // content is passed by name with a spread, which leaves showLogo at its default of true.
        return page(
            institute = institute,
            student = sd,
            doc = doc,
            content = *arrayOf(admitExamTable(student.exams, "#3692fc"))
        )
    }

    /** Builds an exam table for admit card. */
    private fun admitExamTable(exams: List<AdmitCardExamRow>, color: String): String {
        // The header background uses the given color plus printAdjustment so the colored header
        // row still prints.
        val thStyle = "padding: 0.6rem 1rem; color: #fff; font-size: 0.9rem; text-align: left; font-weight: 500; background: $color; ${printAdjustment}"
        val tdStyle = "padding: 0.4rem 1rem; color: #263449; font-size: 0.85rem; border-bottom: 1px solid #f0f0f0;"
        // A null time prints a dash, and an empty time prints an empty cell. Duration prints a
        // dash when it is null or empty. maxMarks goes through toString inside escapeHtml, so a
        // value of any type renders.
        val rows = exams.joinToString("") { exam ->
            """<tr>
          <td style="$tdStyle">${escapeHtml(exam.date)}</td>
          <td style="$tdStyle">${escapeHtml(exam.topic)}</td>
          <td style="$tdStyle">${escapeHtml(exam.maxMarks)}</td>
          <td style="$tdStyle">${escapeHtml(exam.time ?: "—")}</td>
          <td style="$tdStyle">${escapeHtml(if (!exam.duration.isNullOrEmpty()) exam.duration else "—")}</td>
      </tr>"""
        }
        // An empty exam list still produces the table with its header row and an empty body.
        return """<table style="width: 100%; border-collapse: collapse; margin-top: 1rem;">
      <thead><tr>
        <th style="$thStyle">Date</th>
        <th style="$thStyle">Subject / Topic</th>
        <th style="$thStyle">Max Marks</th>
        <th style="$thStyle">Time</th>
        <th style="$thStyle">Duration</th>
      </tr></thead>
      <tbody>$rows</tbody>
    </table>"""
    }

    /**
     * The declarations are joined with "; " and no trailing separator, so style("a:1", "b:2")
     * gives "a:1; b:2". Entries such as printAdjustment that carry their own semicolons still
     * combine correctly.
     */
    private fun style(vararg styles: String) =
        styles.joinToString("; ")
}
