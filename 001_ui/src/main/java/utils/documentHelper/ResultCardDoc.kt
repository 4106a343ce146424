/*
 * Builds one HTML string that prints result cards on A4, one sheet per ResultCardPage. document()
 * picks the orientation and one marks font for the whole job, from the column count and the page
 * with the most subjects. It then calls page() for each page, which builds the header, student
 * grid, marks table, summary boxes and footer into data-rc-zone divs. Look turns the design string
 * into flags and colour tokens, and document(), page(), cell() and box() all branch on them. Each
 * sheet is a flex column, so the marks zone takes whatever height the other zones leave.
 */
package utils.documentHelper

import data.domain.model.RcBatchLayout
import data.domain.model.ResultCardBuilder
import data.domain.model.ResultCardSettings

/**
 * Result card HTML for A4 printing, portrait or landscape.
 * The look follows ResultCardSettings.design:
 *   - Board  ("board"):  black and white, double-rule frame, boxed
 *                        uppercase title.
 *   - Bright ("bright"): filled accent header, tinted detail cells,
 *                        filled rounded pills, tinted zebra rows.
 *   - Modern ("modern"): left-aligned header over an accent rule, title
 *                        right-aligned, zebra rows.
 *   - Classic (anything else): bordered header, accent title pill and
 *                        bordered summary boxes.
 */
object ResultCardDoc {

    /**
     * & is replaced first; otherwise the &lt; and &gt; it produces would be escaped again into
     * &amp;lt; and &amp;gt;. Null gives an empty string.
     */
    private fun esc(s: String?): String = (s ?: "")
        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    /** A4 portrait holds ~13 columns; wider rosters print landscape. */
    private const val PORTRAIT_MAX_COLUMNS = 13

    /**
     * Counts one column each for serial number and subject, one per mark column across all terms,
     * then one each for total, out-of-100, grade and every non-blank extra column. This must match
     * the cells that head1 in page() emits. Example: two terms of 4 columns each, with total,
     * grade and one extra column, gives 2 + 8 + 1 + 1 + 1 = 13.
     */
    fun columnCount(s: ResultCardSettings, layout: RcBatchLayout): Int {
        val marks = layout.terms.sumOf { it.columns.size }
        return 2 + marks + (if (s.showOutOfTotal()) 1 else 0) +
            (if (s.showOutOf100()) 1 else 0) + (if (layout.grades) 1 else 0) +
            s.extraColumns.count { it.isNotBlank() }
    }

    /**
     * The test is strictly greater, so exactly 13 columns stays portrait and 14 turns the job
     * landscape.
     */
    fun isLandscape(s: ResultCardSettings, layout: RcBatchLayout): Boolean =
        columnCount(s, layout) > PORTRAIT_MAX_COLUMNS

    /**
     * One marks-table font for ALL pages of a job: driven by the column
     * count and the fullest page's rows.
     */
    private fun fontPx(land: Boolean, cols: Int, rows: Int): Double {
        // Landscape sizes mostly by columns and adds 1px only for short pages. Example: 20 columns
        // and 6 rows gives 10 + 1 = 11px.
        return if (land) {
            val base = when {
                cols <= 18 -> 11.0
                cols <= 24 -> 10.0
                else -> 9.0
            }
            base + (if (rows <= 7) 1.0 else 0.0)
        } else {
            // Portrait sizes by rows and drops 1px when more than 11 columns. Since portrait means
            // at most 13 columns, that applies only at 12 or 13. Example: 9 rows and 12 columns
            // gives 13 - 1 = 12px.
            val byRows = when {
                rows <= 6 -> 15.0
                rows <= 8 -> 14.0
                rows <= 11 -> 13.0
                rows <= 14 -> 12.0
                else -> 11.0
            }
            byRows - (if (cols > 11) 1.0 else 0.0)
        }
    }

    /**
     * Appended to every style that paints a background, so browsers print the fills and tints
     * instead of dropping them.
     */
    private const val PRINT =
        "-webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;"

    /**
     * Full HTML for one preview/print job. Each page is split into
     * `data-rc-zone` sections: header · student · marks · result · bottom.
     */
    fun document(
        institute: InstituteDetails,
        family: FamilyTokens,
        s: ResultCardSettings,
        layout: RcBatchLayout,
        pages: List<ResultCardPage>,
        /**
         * The preview pane's width in CSS px, used to zoom the sheet to fit.
         * Null = no zoom.
         */
        previewWidthPx: Int? = null
    ): String {
        val land = isLandscape(s, layout)
        val cols = columnCount(s, layout)
        // Uses the largest subject count over all pages, so every page shares one font. With no
        // pages this is 0, which picks the largest font size, and the body is empty.
        val rows = pages.maxOfOrNull { it.result.subjects.size } ?: 0
        val font = fontPx(land, cols, rows)
        val lk = Look(s.design, family)
        // Portrait vertical padding grows with the font. A 13px font gives 4 + 2 = 6px, and a 10px
        // font gives 4 - 1 = 3px.
        val cellPad = if (land) "4px 3px" else "${4 + (font - 11).toInt()}px 4px"
        // The zoom factor below is cut to three decimals. A 600px preview gives 600 / 793.7 ≈
        // 0.7559, which times 1000 truncates to 755, so the result is zoom:0.755.
        val sheet = if (land) "width:297mm;height:209mm;padding:8mm 10mm 7mm"
        else "width:210mm;height:296mm;padding:11mm 12mm 10mm"
        // Scales the sheet so its A4 short side fits the preview width.
        val zoom = previewWidthPx?.let { "zoom:${(it / A4_SHORT_PX * 1000).toInt() / 1000.0};" } ?: ""
        // Each page becomes a fixed-size sheet that forces a page break after it and clips
        // overflow. The inner flex column lets the marks zone stretch, and only Board adds its
        // double-rule frame there.
        val body = pages.joinToString("") { p ->
            val inner = page(institute, family, lk, s, layout, p, land, font)
            val frame = if (lk.board)
                "border:3px double #111;padding:${if (land) "6px 10px" else "10px 12px"};"
            else ""
            "<div style=\"$sheet;box-sizing:border-box;page-break-after:always;" +
                "break-after:page;overflow:hidden;display:flex;flex-direction:column\">" +
                "<div style=\"$frame flex:1;min-height:0;display:flex;" +
                "flex-direction:column;box-sizing:border-box\">" +
                inner + "</div></div>"
        }
        // Header cell colours per design. Bright fills with the accent, Modern keeps white with an
        // accent underline, Board stays black on white, and Classic uses the tint.
        val th = when {
            lk.bright -> "background:${lk.accent};color:#fff;border-color:${lk.accent}"
            lk.modern -> "background:#fff;color:${lk.soft};border:none;" +
                "border-bottom:2px solid ${lk.accent}"
            lk.board -> "background:#fff;color:#111;font-weight:700"
            else -> "background:${lk.tint};color:${lk.ink}"
        }
        // Only Bright and Modern stripe even body rows. Board and Classic get no zebra rule.
        val zebra = when {
            lk.bright ->
                "table.rc tbody tr:nth-child(even) td { background:${lk.tint} }"
            lk.modern ->
                "table.rc tbody tr:nth-child(even) td { background:#f8fafc }"
            else -> ""
        }
        // Modern removes the side borders of body cells and keeps a bottom rule. It has the same
        // specificity as the earlier shared th/td rule but comes later in the stylesheet, so it
        // wins.
        val modernRules = if (lk.modern)
            "table.rc td { border:none; border-bottom:1px solid ${lk.line} }" else ""
        // table.rc { height:100% } : the table stretches to fill the page, so
        // rows absorb spare space.
        return "<!DOCTYPE html><html style=\"$zoom\"><head><meta charset=\"utf-8\"><style>" +
            "@page { size: A4${if (land) " landscape" else ""}; margin: 0 } " +
            "html, body { $PRINT }\n" +
            "table.rc { width:100%; height:100%; border-collapse:collapse; table-layout:auto }\n" +
            "table.rc th, table.rc td { border:1px solid ${lk.line}; padding:$cellPad; " +
            "text-align:center; font-size:${font}px; $PRINT }\n" +
            "table.rc th { font-weight:600; $th }\n" +
            "table.rc thead tr { height:1px }\n" +
            "table.rc td.sub { text-align:left; padding-left:${if (land) 6 else 9}px; font-weight:500 }\n" +
            zebra + "\n" + modernRules + "\n" +
            "</style></head><body style=\"margin:0;background:#fff;color:${lk.ink};" +
            "font-family:${family.font};$PRINT\">$body</body></html>"
    }

    /**
     * Builds the inner HTML of one sheet as five zones in a fixed order. Sizes scale by k, which
     * is derived from the job-wide font.
     */
    private fun page(
        institute: InstituteDetails,
        f: FamilyTokens,
        lk: Look,
        s: ResultCardSettings,
        layout: RcBatchLayout,
        p: ResultCardPage,
        land: Boolean,
        font: Double
    ): String {
        val accent = lk.accent
        val r = p.result
        // Portrait header and detail sizes follow the marks font.
        val k = if (land) 1.0 else (font / 11.5).coerceIn(0.95, 1.2)
        // Scales a size by k and truncates it to one decimal. Example: a font of 13 gives k ≈
        // 1.1304, so 24 becomes 27.13 and prints as 27.1px. A font of 10 gives 0.87, which is
        // clamped up to 0.95.
        fun px(v: Double) = "${(v * k * 10).toInt() / 10.0}px"

        // A blank school name in settings falls back to the institute's own name.
        val schoolName = s.schoolName.ifBlank { institute.name }
        val logoPx = ((if (land) 56 else 74) * k).toInt()
        // A logo is drawn only when it is enabled and its source is non-blank. Bright gives it a
        // white rounded backing so it stands out on the filled accent header.
        val logo = if (s.showLogo && institute.logo.isNotBlank())
            "<img src=\"${institute.logo}\" style=\"width:${logoPx}px;height:${logoPx}px;" +
                "object-fit:contain;flex:none${if (lk.bright) ";background:#fff;border-radius:8px;padding:3px" else ""}\"/>"
        else ""
        // Newlines in the address become commas, and the phone is appended after a dot separator
        // only when present.
        val address = institute.address.replace("\n", ", ") +
            (if (institute.phone.isNotBlank()) " · ${institute.phone}" else "")

        // --------------------------------------------------------- header
        val nameSize = if (land) 21.0 else 24.0
        // The year label is added after " : " only when it is not blank. Both parts are escaped,
        // so the header can insert the title without escaping it again.
        val title = "${esc(s.label("title"))}${if (s.yearLabel.isNotBlank()) " : " + esc(s.yearLabel) else ""}"
        val titleGap = if (land) "6px 0 6px" else "${px(10.0)} 0 ${px(9.0)}"

        // Board, Bright and Classic add an empty spacer as wide as the logo on the right whenever
        // a logo is shown. This keeps the centred name centred on the sheet.
        val header = when {
            lk.board -> """
<div style="display:flex;align-items:center;gap:14px;padding-bottom:${if (land) 5 else 8}px;border-bottom:1.5px solid #111">
  $logo
  <div style="flex:1;text-align:center">
    ${if (s.trustLine.isNotBlank()) "<div style=\"font-size:${px(12.0)}\">${esc(s.trustLine)}</div>" else ""}
    <div style="font-size:${px(nameSize)};font-weight:800;letter-spacing:.5px;text-transform:uppercase;line-height:1.25">${esc(schoolName)}</div>
    ${if (address.isNotBlank()) "<div style=\"font-size:${px(11.0)};margin-top:2px\">${esc(address)}</div>" else ""}
  </div>
  ${if (logo.isNotEmpty()) "<div style=\"width:${logoPx}px;flex:none\"></div>" else ""}
</div>
<div style="text-align:center;margin:$titleGap"><span style="display:inline-block;border:1.5px solid #111;font-weight:700;font-size:${px(15.0)};padding:4px 26px;letter-spacing:1px;text-transform:uppercase">$title</span></div>"""

            lk.bright -> """
<div style="display:flex;align-items:center;gap:14px;background:${lk.accent};color:#fff;border-radius:12px;padding:${if (land) "8px 14px" else "${px(12.0)} 16px"};$PRINT">
  $logo
  <div style="flex:1;text-align:center">
    ${if (s.trustLine.isNotBlank()) "<div style=\"font-size:${px(12.0)};opacity:.9\">${esc(s.trustLine)}</div>" else ""}
    <div style="font-size:${px(nameSize)};font-weight:700;line-height:1.25">${esc(schoolName)}</div>
    ${if (address.isNotBlank()) "<div style=\"font-size:${px(11.0)};opacity:.9;margin-top:2px\">${esc(address)}</div>" else ""}
  </div>
  ${if (logo.isNotEmpty()) "<div style=\"width:${logoPx}px;flex:none\"></div>" else ""}
</div>
<div style="text-align:center;margin:$titleGap"><span style="display:inline-block;background:${f.accent2};color:${f.ink};font-weight:700;font-size:${px(15.0)};padding:6px 24px;border-radius:999px;$PRINT">$title</span></div>"""

            // Modern left-aligns the name and puts the title and year in a right-hand block. It
            // skips the separate title band and uses a plain spacer.
            lk.modern -> """
<div style="display:flex;align-items:center;gap:16px;padding-bottom:${if (land) 6 else 10}px;border-bottom:3px solid $accent">
  $logo
  <div style="flex:1;text-align:left">
    ${if (s.trustLine.isNotBlank()) "<div style=\"font-size:${px(11.5)};color:${lk.soft};letter-spacing:.3px\">${esc(s.trustLine)}</div>" else ""}
    <div style="font-size:${px(nameSize)};font-weight:700;color:${lk.ink};line-height:1.2">${esc(schoolName)}</div>
    ${if (address.isNotBlank()) "<div style=\"font-size:${px(11.0)};color:${lk.soft};margin-top:2px\">${esc(address)}</div>" else ""}
  </div>
  <div style="text-align:right;flex:none"><div style="font-size:${px(16.0)};font-weight:700;color:$accent;text-transform:uppercase;letter-spacing:1.5px">${esc(s.label("title"))}</div>${if (s.yearLabel.isNotBlank()) "<div style=\"font-size:${px(12.0)};color:${lk.soft}\">${esc(s.yearLabel)}</div>" else ""}</div>
</div>
<div style="height:${if (land) 6 else 10}px"></div>"""

            else -> """
<div style="display:flex;align-items:center;gap:14px;border:1.5px solid $accent;border-radius:10px;padding:${if (land) "6px 12px" else "${px(10.0)} 14px"}">
  $logo
  <div style="flex:1;text-align:center">
    ${if (s.trustLine.isNotBlank()) "<div style=\"font-size:${px(12.0)};color:${lk.soft}\">${esc(s.trustLine)}</div>" else ""}
    <div style="font-size:${px(nameSize)};font-weight:700;color:$accent;line-height:1.25">${esc(schoolName)}</div>
    ${if (address.isNotBlank()) "<div style=\"font-size:${px(11.0)};color:${lk.soft};margin-top:2px\">${esc(address)}</div>" else ""}
  </div>
  ${if (logo.isNotEmpty()) "<div style=\"width:${logoPx}px;flex:none\"></div>" else ""}
</div>
<div style="text-align:center;margin:$titleGap"><span style="display:inline-block;background:$accent;color:#fff;font-weight:600;font-size:${px(15.0)};padding:6px 22px;border-radius:999px;$PRINT">$title</span></div>"""
        }

        // ------------------------------------------------------ meta grid
        val details = p.details
        // Institute label pairs with a blank label are dropped, while a blank value is kept and
        // printed empty.
        val right = s.instituteLabels.filter { it.label.isNotBlank() }.map { it.label to it.value }
        // This is used only to detect whether there is nothing at all to show. It is zero only
        // when both lists are empty.
        val rows = maxOf(details.size, right.size)
        val pad = if (land) "4px 8px" else "${px(6.0)} 9px"
        val detailFont = px(12.5)

        val meta = if (rows == 0) "" else {
            // Landscape fits three fields per row, portrait two; short rows
            // are padded with empty cells.
            val perRow = if (land) 3 else 2
            // Student details come first, and the institute pairs continue in the same
            // left-to-right flow.
            val pairs = details + right
            // The last row is padded with nulls to full width. Example: in portrait, 5 pairs chunk
            // into sizes 2, 2 and 1, and the last row gets one null, giving three rows of two
            // cells.
            val grid = pairs.chunked(perRow).map { row -> row + List(perRow - row.size) { null } }
            val spacing = when {
                // Bright separates its tinted cells with 4px spacing. The negative margin and the
                // extra 8px of width cancel that outer spacing, so the grid lines up with the
                // sheet edges.
                lk.bright -> "border-collapse:separate;border-spacing:4px;margin:-4px -4px ${if (land) 2 else 6}px;width:calc(100% + 8px)"
                else -> "border-collapse:collapse;width:100%;margin-bottom:${if (land) 6 else 10}px"
            }
            "<table style=\"$spacing\">" + grid.joinToString("") { row ->
                "<tr>" + row.joinToString("") { cell(lk, pad, detailFont, it) } + "</tr>"
            } + "</table>"
        }

        // ---------------------------------------------------------- marks
        val terms = layout.terms
        val showTotal = s.showOutOfTotal()
        val show100 = s.showOutOf100()
        val extra = s.extraColumns.filter { it.isNotBlank() }
        // Collects the max of every total column in every term.
        val allMax = terms.flatMap { t -> t.columns.filter { c -> c.isTotal } }.map { it.max }
        // The sum is used only when every max is known, and any null max makes it null. An empty
        // list passes all(), so with no total columns sumMax is 0. Example: term totals of 100 and
        // 80 give 180.
        val sumMax = if (allMax.all { it != null }) allMax.filterNotNull().sum() else null
        // Term names are white in Bright because Bright header cells are filled with the accent.
        val termColour = if (lk.bright) "#fff" else accent
        // Three header rows: term names with serial number, subject and summary headers spanning
        // all three rows, then column names, then column maxima.
        val head1 = buildString {
            append("<th rowspan=\"3\" style=\"width:28px\">${esc(s.label("srNo"))}</th>")
            append("<th rowspan=\"3\" style=\"text-align:left;padding-left:9px\">${esc(s.label("subject"))}</th>")
            terms.forEach { t ->
                append("<th colspan=\"${t.columns.size}\" style=\"color:$termColour;font-weight:700\">${esc(t.name)}</th>")
            }
            if (showTotal) {
                val s1 = esc(s.label("total"))
                // The grand maximum appears under the Total heading only when sumMax is known.
                val s2 = sumMax?.let { "<br><span style=\"font-weight:400;font-size:.9em\">/ ${ResultCardBuilder.fmt(it)}</span>" } ?: ""
                append("<th rowspan=\"3\">$s1$s2</th>")
            }
            if (show100) append("<th rowspan=\"3\">${esc(s.label("outOf100"))}</th>")
            if (layout.grades) append("<th rowspan=\"3\">${esc(s.label("grade"))}</th>")
            extra.forEach { h -> append("<th rowspan=\"3\" style=\"min-width:60px\">${esc(h)}</th>") }
        }
        val head2 = terms.joinToString("") { t ->
            t.columns.joinToString("") { c ->
                "<th style=\"font-weight:500\">${esc(c.name)}</th>"
            }
        }
        // A column with no max gets an empty third-row cell, so the grid keeps its shape.
        val head3 = terms.joinToString("") { t ->
            t.columns.joinToString("") { c ->
                val cs = c.max?.let { ResultCardBuilder.fmt(it) } ?: ""
                "<th style=\"font-weight:400;font-size:.9em\">$cs</th>"
            }
        }
        // With failInRed off, failed cells are only bold. Cells that did not fail always get an
        // empty style.
        val red = if (s.failInRed()) "color:#dc2626;font-weight:600;" else "font-weight:700;"
        // Rows are numbered from 1. A subject that is not counted gets a trailing " *", which the
        // notCounted note explains.
        val body = r.subjects.mapIndexed { i, line ->
            val star = if (line.counted) "" else " *"
            buildString {
                append("<tr><td>${i + 1}</td><td class=\"sub\">${esc(line.name)}$star</td>")
                // Cells are emitted in order with no padding. Each subject line must therefore
                // hold as many cells per term as the layout's columns, or the body will not line
                // up under head2.
                line.terms.forEach { tc ->
                    tc.forEach { c ->
                        append("<td style=\"${if (c.failed) red else ""}\">${esc(c.text)}</td>")
                    }
                }
                if (showTotal) {
                    val s1 = if (line.failed) red else ""
                    val s2 = line.obtained?.let {
                        // The maximum is left out when it equals the grand maximum. Example: with
                        // sumMax 180, a line with max 180 and 150 obtained prints "150", and a
                        // line with max 100 and 75 obtained prints "75/100". A null obtained
                        // prints "-".
                        if (sumMax != null && line.max == sumMax) ResultCardBuilder.fmt(it)
                        else "${ResultCardBuilder.fmt(it)}/${ResultCardBuilder.fmt(line.max)}"
                    } ?: "-"
                    append("<td style=\"font-weight:600;$s1\">$s2</td>")
                }
                if (show100) append(
                    "<td>${line.outOf100?.let { ResultCardBuilder.fmt(it) } ?: "-"}</td>"
                )
                if (layout.grades) append("<td style=\"font-weight:600\">${esc(line.grade ?: "-")}</td>")
                // Extra columns get one empty cell per row. Only their headers carry text.
                extra.forEach { _ -> append("<td></td>") }
                append("</tr>")
            }
        }.joinToString("")
        // The marks table sits in a flex:1 zone so it fills the space
        // between the student details and the result.
        val table = "<div data-rc-zone=\"marks\" style=\"flex:1 1 auto;min-height:0\">" +
            "<table class=\"rc\"><thead><tr>$head1</tr><tr>$head2</tr><tr>$head3</tr></thead>" +
            "<tbody>$body</tbody></table></div>"

        // --------------------------------------------------------- result
        val boxes = buildList {
            // Grand total shows "obtained / max", or "-" when nothing is obtained.
            add(box(lk, accent, k, s.label("grandTotal"),
                r.obtained?.let { "${ResultCardBuilder.fmt(it)} / ${ResultCardBuilder.fmt(r.max)}" } ?: "-"))
            // The percentage box is the hero box, filled in Bright and given an accent top rule in
            // Modern.
            add(
                box(
                    lk, accent, k, s.label("percentage"),
                    r.percent?.let { "${ResultCardBuilder.fmt(it)} %" } ?: "-",
                    strong = true, color = accent, hero = true
                )
            )
            if (layout.grades) add(box(lk, accent, k, s.label("overallGrade"), r.grade ?: "-", strong = true))
            // Rank appears only when enabled in settings and present in the result.
            if (s.showRank) r.rank?.let { add(box(lk, accent, k, s.label("rank"), it.toString())) }
            // Pass is green and fail is red, except in Board, which leaves the value in the
            // default ink.
            if (s.showPassFail) r.passed?.let {
                add(
                    box(
                        lk, accent, k, s.label("result"),
                        if (it) s.label("pass") else s.label("fail"),
                        color = if (lk.board) null else if (it) "#16a34a" else "#dc2626"
                    )
                )
            }
        }.joinToString("")
        val infoFont = px(12.5)
        // Attendance is a (present, days) pair. It shows only when enabled and days is above zero,
        // which also rules out an empty term. {present} and {days} in the label are replaced with
        // the numbers before escaping.
        val attendance = p.attendance?.takeIf { s.showAttendance && it.second > 0 }?.let { (present, days) ->
            "<div style=\"font-size:$infoFont;margin-top:8px\"><span style=\"color:${lk.soft}\">" +
                "${esc(s.label("attendance"))} :</span> <b>" +
                esc(s.label("daysPresent").replace("{present}", "$present").replace("{days}", "$days")) +
                "</b></div>"
        } ?: ""

        // -------------------------------------------------------- footer
        val dates = listOfNotNull(
            s.resultDate.takeIf { it.isNotBlank() }?.let { s.label("resultDate") to it },
            s.reopenDate.takeIf { it.isNotBlank() }?.let { s.label("reopenDate") to it }
        ).joinToString("") { (l, v) ->
            "<div style=\"flex:1;font-size:$infoFont\"><span style=\"color:${lk.soft}\">${esc(l)} :</span> <b>${esc(v)}</b></div>"
        }
        // The not-counted note starts with "* " to match the star on subject rows, and {subjects}
        // becomes the comma-joined excluded names.
        val notes = buildList {
            if (layout.excludedShown.isNotEmpty())
                add(
                    "* " + s.label("notCounted").replace("{subjects}", layout.excludedShown.joinToString(", "))
                )
            if (s.note.isNotBlank()) add(s.note)
        }.joinToString("") { "<div style=\"font-size:${px(11.5)};color:${lk.soft};margin-top:4px\">${esc(it)}</div>" }
        val sigs = s.signatureLabels()
        // Signature height scales with k in portrait and is fixed at 32px in landscape.
        val sigH = if (land) 32 else (44 * k).toInt()
        // Signature slots share the width evenly, each with a rule over its label. The slots
        // without the image keep a blank block of the same height, so every label sits at the same
        // level.
        val signatures = "<div style=\"display:flex;justify-content:space-between;gap:24px;padding-top:${if (land) 10 else 16}px\">" +
            sigs.mapIndexed { i, l ->
                // The drawn signature goes on the last label only.
                val img = if (i == sigs.lastIndex && institute.signature.isNotBlank())
                    "<img src=\"${institute.signature}\" style=\"height:${sigH}px;object-fit:contain\"/>"
                else "<div style=\"height:${sigH}px\"></div>"
                "<div style=\"flex:1;text-align:center\">$img<div style=\"border-top:1px solid ${lk.ink};padding-top:4px;font-size:${px(12.0)}\">${esc(l)}</div></div>"
            }.joinToString("") +
            "</div>"

        // Landscape puts attendance beside the dates; portrait keeps it on
        // its own line.
        val infoLines = if (land) {
            // Reuses the attendance HTML by swapping its margin for flex:1, so it shares a row
            // with the dates. The swap depends on the exact "margin-top:8px" text written above.
            val att = attendance.replace("margin-top:8px", "flex:1")
            if (att.isEmpty() && dates.isEmpty()) ""
            else "<div style=\"display:flex;gap:12px;margin-top:6px\">$att$dates</div>"
        } else {
            attendance + (if (dates.isNotEmpty())
                "<div style=\"display:flex;gap:12px;margin-top:8px\">$dates</div>" else "")
        }
        // Modern spaces its summary boxes wider, at 16px instead of 8px.
        val summary = "<div style=\"display:flex;gap:${if (lk.modern) 16 else 8}px;margin-top:${if (land) 6 else 12}px\">$boxes</div>"
        val resultPart: String
        val bottomPart: String
        // Landscape keeps only the boxes in the result zone and moves attendance, dates, notes and
        // signatures to the bottom. Portrait puts attendance under the boxes, and dates go to the
        // bottom zone.
        if (land) {
            resultPart = summary
            bottomPart = "$infoLines$notes$signatures"
        } else {
            resultPart = "$summary$attendance"
            bottomPart = (if (dates.isNotEmpty())
                "<div style=\"display:flex;gap:12px;margin-top:8px\">$dates</div>" else "") +
                notes + signatures
        }

        // Zones are joined in the order header, student, marks, result, bottom. The student zone
        // is left out when the grid is empty.
        return "<div data-rc-zone=\"header\">$header</div>" +
            (if (meta.isNotEmpty()) "<div data-rc-zone=\"student\">$meta</div>" else "") +
            table +
            "<div data-rc-zone=\"result\">$resultPart</div>" +
            "<div data-rc-zone=\"bottom\">$bottomPart</div>"
    }

    /**
     * Renders one label/value cell of the student grid, styled to match the design.
     */
    private fun cell(
        lk: Look,
        pad: String,
        detailFont: String,
        kv: Pair<String, String>?
    ): String {
        val box = when {
            lk.bright ->
                "background:${lk.tint};border-radius:6px;$PRINT"

            lk.modern ->
                "border-bottom:1px solid ${lk.line}"

            else -> "border:1px solid ${lk.line}"
        }
        // A null pair gives an empty cell with the same box style and padding, so the padded grid
        // cells still match their neighbours.
        if (kv == null) return "<td style=\"$box;padding:$pad\"></td>"
        return "<td style=\"$box;padding:$pad;font-size:$detailFont\">" +
            "<span style=\"color:${lk.soft}\">${esc(kv.first)} :</span> <b>${esc(kv.second)}</b></td>"
    }

    /**
     * Renders one summary box: a small label over a large value, sized by k and styled per design.
     */
    private fun box(
        lk: Look,
        accent: String,
        k: Double,
        label: String,
        value: String,
        strong: Boolean = false,
        color: String? = null,
        hero: Boolean = false
    ): String {
        // Uses the same truncation to one decimal as px in page().
        fun px(v: Double) = "${(v * k * 10).toInt() / 10.0}px"
        val shell = when {
            lk.bright && hero ->
                "background:$accent;border-radius:10px;$PRINT"

            lk.bright ->
                "background:${lk.tint};border-radius:10px;$PRINT"

            lk.modern ->
                "border-top:3px solid ${if (hero) accent else lk.line}"

            lk.board ->
                "border:1px solid #222"

            else ->
                "border:1px solid ${lk.line};border-radius:8px"
        }
        // Only the Bright hero box uses white text on the accent. Any other box uses the soft
        // label colour and the given colour or ink.
        val labelColour = if (lk.bright && hero) "rgba(255,255,255,.9)" else lk.soft
        val valueColour = if (lk.bright && hero) "#fff" else (color ?: lk.ink)
        // Modern uses larger values, 20 or 17 against 16 or 14, because its boxes have no fill or
        // border to set them apart.
        val size = if (lk.modern) (if (strong) 20.0 else 17.0) else (if (strong) 16.0 else 14.0)
        return "<div style=\"flex:1;$shell;padding:${if (lk.modern) "6px 2px 0" else "${px(7.0)} 10px"};min-width:0\">" +
            "<div style=\"font-size:${px(10.5)};color:$labelColour\">${esc(label)}</div>" +
            "<div style=\"font-size:${px(size)};font-weight:700;color:$valueColour\">${esc(value)}</div></div>"
    }

    /** Design tokens: colours come from the family skin, except Board,
     *  which uses fixed black and white. */
    private class Look(val design: String, f: FamilyTokens) {
        /**
         * The design string is matched exactly, and any other value, including an empty one, falls
         * through to classic.
         */
        val board = design == "board"
        val bright = design == "bright"
        val modern = design == "modern"
        val classic = !board && !bright && !modern
        /**
         * Board ignores the family skin and uses fixed near-black and white tokens.
         */
        val accent = if (board) "#111111" else f.accent
        val ink = if (board) "#111111" else f.ink
        val soft = if (board) "#333333" else f.soft
        val tint = if (board) "#ffffff" else f.tint
        /**
         * Line colours come from the design alone, never from the family.
         */
        val line = when {
            board -> "#222222"
            bright -> "#d5dce6"
            modern -> "#e3e7ee"
            else -> "#cbd5e1"
        }
    }

    /** The A4 short side (210mm) in CSS px. */
    private const val A4_SHORT_PX = 793.7
}
