/*
 * Turns one fee receipt's data and a style into a complete HTML document for printing. html picks
 * the renderer: families that are not Classic go to DocFamilies, and otherwise the design selects
 * the A4 page from HtmlTemplates, an A5 slip, or a 58 or 80 mm roll layout whose @page length
 * comes from thermalHeightMm. preview goes through html too, adds a zoom rule to the head and
 * returns a pixel box scaled by PREVIEW_ZOOM. sample builds demonstration data for that preview.
 * User text reaching element content passes through esc first.
 */
package utils.documentHelper

import utils.CurrencyString

/**
 * Fee-receipt renderer.
 *  - Classic = the full A4 receipt (delegates to [HtmlTemplates.page]).
 *  - Compact = the same receipt as a tidy half-page slip (A5).
 *  - Thermal58 / Thermal80 = a fixed-width roll printer (58 / 80 mm), fully
 *    self-contained — no shared chrome.
 */
object FeeReceiptDesigns {

    /**
     * Used twice in preview, both in the injected CSS zoom and as the multiplier on the returned
     * pixel box, so the page and its box scale together.
     */
    const val PREVIEW_ZOOM = 2

    /**
     * Filters dues once and hands the same value to every renderer, so each layout either draws
     * the dues block or omits it consistently.
     */
    fun html(style: ReceiptStyle, data: FeeReceiptDocData, family: DesignFamily = DesignFamily.Classic): String {
        // Null unless showDues is on and there is at least one line. For example, showDues true
        // with an empty line list gives null, so no dues block is drawn.
        val dues = data.dues?.takeIf { style.showDues && it.lines.isNotEmpty() }
        // Non-Classic families are rendered by DocFamilies.
        if (!family.isClassic()) return DocFamilies.receipt(family, style, data, dues)
        // The when covers every ReceiptDesign, so adding a design stops compilation here until it
        // gets a branch.
        return when (style.design) {
            // Classic receives only a flag because its dues markup already arrives prebuilt in
            // classicDuesHtml.
            ReceiptDesign.Classic -> classic(style, data, dues != null)
            ReceiptDesign.Compact -> compact(style, data, dues)
            ReceiptDesign.Thermal58 -> thermal(style, data, dues, 58)
            ReceiptDesign.Thermal80 -> thermal(style, data, dues, 80)
        }
    }

    // ── Classic: reuse the canonical A4 document page ──────────────────
    private fun classic(style: ReceiptStyle, d: FeeReceiptDocData, withDues: Boolean): String {
        // The list order is the section order on the page: fee details, then dues, then the footer
        // note.
        val content = buildList {
            add(feeDetails(d.fee))
            // When prebuilt dues exist but are filtered out, an empty string still fills that
            // slot. When classicDuesHtml is null, nothing is added.
            d.classicDuesHtml?.let { add(if (withDues) it else "") }
            // Sizes are in rem here because this block sits inside the shared page, unlike the
            // pixel sizes of the other layouts.
            if (style.footerNote.isNotBlank()) add(footerNoteHtml(style.footerNote, "0.9rem", "#6a7898"))
        }
        // The signature is hidden by passing a copy of the institute with a blank signature, since
        // page is given no separate flag for it.
        return HtmlTemplates.page(
            institute = if (style.showSignature) d.institute else d.institute.copy(signature = ""),
            student = d.student,
            doc = d.doc,
            content = *content.toTypedArray(),
            showLogo = style.showLogo
        )
    }

    // ── Compact: a half-page (A5) slip ──────────────────────────────────
    private fun compact(style: ReceiptStyle, d: FeeReceiptDocData, dues: ReceiptDues?): String {
        // The symbol is prefixed straight onto each preformatted amount string, with no space and
        // no numeric formatting.
        val sym = CurrencyString.currency
        // Colours shared by every block of the A5 template below.
        val ink = "#263449"; val soft = "#6a7898"; val line = "#eef0f3"; val stroke = "#c9cfdb"
        // Builds one table row per fee entry, with the label on the left and the amount
        // right-aligned and kept on one line.
        val rows = d.fee.entries.joinToString("") { f ->
            """<tr><td style="padding:6px 0;color:$ink;font-size:11px;border-bottom:1px solid $line">${esc(f.feeLabel)}</td>
         <td style="padding:6px 0;color:$ink;font-size:11px;text-align:right;white-space:nowrap;border-bottom:1px solid $line">$sym${esc(f.amount)}</td></tr>"""
        }
        // orEmpty turns absent dues into an empty string, so the template interpolation below
        // never prints "null".
        val duesBlock = dues?.let {
            """<div style="margin-top:12px;padding:8px 10px;background:#fff2f4;border-radius:6px;-webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;">
           <div style="display:flex;justify-content:space-between;font-size:11px;color:#d1293d;font-weight:600">
             <span>Pending dues</span><span>$sym${esc(it.total)}</span></div>
           ${it.lines.joinToString("") { l -> """<div style="display:flex;justify-content:space-between;gap:8px;font-size:10px;color:$soft;margin-top:3px"><span>${esc(l.feeLabel)}</span><span style="white-space:nowrap">$sym${esc(l.amount)}</span></div>""" }}
         </div>"""
        }.orEmpty()
        // The logo appears only when enabled and a non-blank source exists, at a fixed 44px
        // square.
        val logoCell = if (style.showLogo && d.institute.logo.isNotBlank())
            """<img src="${d.institute.logo}" alt="" style="width:44px;height:44px;object-fit:cover;border-radius:8px"/>""" else ""
        // signatureImg is an extension defined in HtmlTemplates, brought into scope by with().
        // When the signature is off, the whole block is empty.
        val signBlock = if (style.showSignature) """
      <div style="text-align:right">
        ${with(HtmlTemplates) { d.institute.signature.signatureImg("2.4rem", "9rem", "0 0 4px auto") }}
        <div style="font-size:10px;color:$ink;border-top:1px solid $stroke;padding-top:3px;min-width:110px">Authorized Sign</div>
      </div>""" else ""

        // @page is A5 with zero margin, so the inner padding acts as the margin. The min-height
        // column, together with the flex:1 spacer, pushes the footer and signature to the bottom
        // of the slip. Guardian, roll number and phone are left out when blank, and batch is left
        // out when null.
        return """<!DOCTYPE html><html lang="en"><head><style>@page { size: A5; margin: 0 } html, body { -webkit-print-color-adjust: exact; print-color-adjust: exact; }</style></head>
<body style="margin:0;background:#fff;font-family:'Rubik', 'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', 'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', 'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif;-webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;">
<div style="width:148mm;min-height:209mm;box-sizing:border-box;padding:12mm 11mm;display:flex;flex-direction:column">
  <div style="display:flex;gap:10px;align-items:center">
    $logoCell
    <div style="flex:1;min-width:0">
      <div style="font-size:14px;font-weight:600;color:$ink">${esc(d.institute.name)}</div>
      <div style="font-size:10px;color:$soft;white-space:pre-wrap">${esc(d.institute.address.cleanLines())}</div>
      <div style="font-size:10px;color:$soft">${esc(d.institute.phone)}</div>
    </div>
  </div>
  <div style="display:flex;justify-content:space-between;align-items:center;margin-top:12px;padding:6px 10px;background:#3692fc;color:#fff;border-radius:6px;-webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;">
    <span style="font-size:13px;font-weight:600;letter-spacing:0.5px">FEE RECEIPT</span>
    <span style="font-size:11px">${esc(d.receiptNo)} · ${esc(d.paymentDate)}</span>
  </div>
  <div style="display:flex;justify-content:space-between;gap:10px;margin-top:10px;font-size:11px;color:$soft">
    <div><div style="font-size:13px;color:$ink;font-weight:600">${esc(d.student.name)}</div>
      ${d.student.fatherName.takeIf { it.isNotBlank() }?.let { """<div>Guardian: ${esc(it)}</div>""" }.orEmpty()}
      ${d.student.batch?.let { """<div>Batch: ${esc(it)}</div>""" }.orEmpty()}</div>
    <div style="text-align:right">${d.student.rollNo.takeIf { it.isNotBlank() }?.let { """<div>Roll No.: ${esc(it)}</div>""" }.orEmpty()}
      ${d.student.phone.takeIf { it.isNotBlank() }?.let { """<div>${esc(it)}</div>""" }.orEmpty()}</div>
  </div>
  <table style="width:100%;border-collapse:collapse;margin-top:10px">
    <thead><tr><th style="text-align:left;font-size:10px;color:$soft;font-weight:500;padding-bottom:4px;border-bottom:1px solid $stroke">Fee</th>
      <th style="text-align:right;font-size:10px;color:$soft;font-weight:500;padding-bottom:4px;border-bottom:1px solid $stroke">Amount</th></tr></thead>
    <tbody>$rows</tbody>
  </table>
  <div style="display:flex;justify-content:space-between;align-items:baseline;margin-top:8px">
    <span style="font-size:12px;color:$ink;font-weight:600">Total paid</span>
    <span style="font-size:16px;color:$ink;font-weight:700">$sym${esc(d.fee.amount)}</span>
  </div>
  ${d.fee.discount?.let { """<div style="text-align:right;font-size:10px;color:#2e7d32">Discount given: $sym${esc(it)}</div>""" }.orEmpty()}
  <div style="font-size:10px;color:$soft;margin-top:6px">
    ${d.fee.mode?.let { """<div><b style="color:$ink;font-weight:500">Payment Mode:</b> ${esc(it)}</div>""" }.orEmpty()}
    ${d.fee.remark?.takeIf { it.isNotBlank() }?.let { """<div><b style="color:$ink;font-weight:500">Remark:</b> ${esc(it)}</div>""" }.orEmpty()}
  </div>
  $duesBlock
  <div style="flex:1"></div>
  ${if (style.footerNote.isNotBlank()) footerNoteHtml(style.footerNote, "10px", soft) else ""}
  <div style="display:flex;justify-content:space-between;align-items:flex-end;margin-top:12px">
    <div style="font-size:10px;color:$soft">${esc(d.doc.date)}</div>
    $signBlock
  </div>
</div></body></html>"""
    }

    // ── Thermal: fixed roll width receipt-printer layout ────────────────
    //    widthMm = 58 or 80. No signature image.
    private fun thermal(style: ReceiptStyle, d: FeeReceiptDocData, dues: ReceiptDues?, widthMm: Int): String {
        // The symbol is prepended to amounts below without escaping the symbol itself.
        val sym = CurrencyString.currency
        val w = widthMm
        // Any width of 80 or more counts as wide. For example, 58 gives a 10px base font and 5mm
        // padding, while 80 gives 12px and 4mm.
        val wide = w >= 80
        val fs = if (wide) 12 else 10        // base font size (px)
        val pad = if (wide) 4 else 5         // horizontal padding (mm)

        // Each item on one line: name left, price right.
        val rule = """<div style="border-top:1px dashed #000;margin:5px 0"></div>"""
        // The logo is grayscaled for monochrome roll printing and sized 40px when wide or 32px
        // when narrow.
        val logo = if (style.showLogo && d.institute.logo.isNotBlank())
            """<img src="${d.institute.logo}" alt="" style="width:${if (wide) 40 else 32}px;height:${if (wide) 40 else 32}px;object-fit:cover;filter:grayscale(100%);display:block;margin:0 auto 3px"/>"""
        else ""

        // Builds a two-column row: the left text flexes and breaks words, and the right is capped
        // at 65% width so long values wrap instead of pushing the label out. Both sides are
        // escaped, and a null left side renders as empty.
        fun line(l: String?, r: String, b: Boolean = false, size: Int = fs) = """<div style="display:flex;justify-content:space-between;gap:6px;font-size:${size}px;${if (b) "font-weight:700;" else ""}line-height:1.35">
           <span style="flex:1;min-width:0;word-break:break-word">${esc(l)}</span><span style="max-width:65%;text-align:right;overflow-wrap:anywhere">${esc(r)}</span></div>"""

        // Appends rows top to bottom: header, title, number and date, student, items, total,
        // payment details, dues, signature line, footer and document date. Every font size is
        // relative to fs.
        val body = buildString {
            // Opens the centred header div, which is closed after the optional address and phone.
            append("""<div style="text-align:center">$logo<div style="font-size:${fs + 3}px;font-weight:700">${esc(d.institute.name)}</div>""")
            // The address is normalised by cleanLines and shown with pre-wrap, so each remaining
            // line prints on its own row.
            if (d.institute.address.isNotBlank()) append("""<div style="font-size:${fs - 1}px;white-space:pre-wrap">${esc(d.institute.address.cleanLines())}</div>""")
            if (d.institute.phone.isNotBlank()) append("""<div style="font-size:${fs - 1}px">${esc(d.institute.phone)}</div>""")
            append("</div>")
            append(rule)
            append("""<div style="text-align:center;font-size:${fs + 1}px;font-weight:700;letter-spacing:1px">FEE RECEIPT</div>""")
            // Both values pass through line, which escapes them.
            append(line("No.", d.receiptNo))
            append(line("Date", d.paymentDate))
            append(rule)

            // --- Student info ---
            append("""<div style="font-size:${fs + 1}px;font-weight:700">${esc(d.student.name)}</div>""")
            // A blank roll number or a null or blank batch produces no row at all.
            d.student.rollNo.takeIf { it.isNotBlank() }?.let { append(line("Roll No.", it)) }
            d.student.batch?.takeIf { it.isNotBlank() }?.let { append("""<div style="font-size:${fs}px">${esc(it)}</div>""") }
            append(rule)

            // --- Items ---
            d.fee.entries.forEach { e ->
                append(line(e.feeLabel, sym + (e.amount ?: "")))
                // A 2px spacer after each item, allowed for by the 0.4 extra line per item in
                // thermalHeightMm.
                append("""<div style="height:2px"></div>""")
            }
            // Separates the item list from the bold total row.
            append(rule)
            // A null total prints the symbol alone. The total is 5px above the base size, so it
            // reads as the headline figure.
            append(line("TOTAL", sym + (d.fee.amount ?: ""), b = true, size = fs + 5))
            // The discount is shown whenever it is non-null, even if blank.
            d.fee.discount?.let { append(line("Discount given", sym + it)) }
            d.fee.mode?.let { append(line("Mode", it)) }
            d.fee.remark?.takeIf { it.isNotBlank() }?.let { append("""<div style="font-size:${fs - 1}px">Remark: ${esc(it)}</div>""") }

            // Drawn only for the dues filtered in html, with each due line one pixel smaller than
            // the base size.
            dues?.let {
                append(rule)
                append(line("Pending dues", sym + it.total, b = true, size = fs + 1))
                it.lines.forEach { f -> append(line(f.feeLabel, sym + (f.amount ?: ""), b = false, size = fs - 1)) }
            }
            // The signature is only a rule and a caption here. No image is printed on the roll.
            if (style.showSignature)
                append("""<div style="margin-top:22px;border-top:1px solid #000;width:60%;margin-left:auto;text-align:center;font-size:${fs - 1}px">Authorized Sign</div>""")
            append(rule)
            // The thermal footer skips the 200-character cap that footerNoteHtml applies to the
            // other layouts.
            if (style.footerNote.isNotBlank())
                append("""<div style="text-align:center;font-size:${fs - 1}px;white-space:pre-wrap">${esc(style.footerNote)}</div>""")
            append("""<div style="text-align:center;font-size:${fs - 1}px">${esc(d.doc.date)}</div>""")
        }

        // The page length is estimated from the same data, so any row added to the body above
        // needs a matching term in thermalHeightMm, or the page may end before the content does.
        val heightMm = thermalHeightMm(d, dues, style, widthMm)
        return """<!DOCTYPE html><html lang="en"><head><style>@page { size: ${w}mm ${heightMm}mm; margin: 0 } html, body { -webkit-print-color-adjust: exact; print-color-adjust: exact; }</style></head>
<body style="margin:0;background:#fff;color:#000;font-family:'Rubik', 'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', 'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', 'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif">
<div style="width:${w}mm;box-sizing:border-box;padding:3mm ${pad}mm;overflow-wrap:anywhere;word-break:break-word">$body</div></body></html>"""
    }

    /**
     * ESTIMATE the auto-height roll length for a thermal receipt from the body
     * content, with line estimates so the `@page` length is not shorter than
     * the content, plus an 8mm pad and a 60mm minimum.
     */
    fun thermalHeightMm(
        d: FeeReceiptDocData, dues: ReceiptDues?, style: ReceiptStyle, widthMm: Int
    ): Int {
        // Uses the same 80mm threshold as thermal, so the estimate matches the font size chosen
        // there.
        val lh = if (widthMm >= 80) 4.4 else 3.9   // ~mm per rendered line
        val charsPerLine = if (widthMm >= 80) 34 else 22
        // Integer division plus one, so a null or empty string still counts as one line. For
        // example, 45 characters at 22 per line gives 45/22 = 2, plus 1, for 3 lines, and exactly
        // 22 characters counts as 2.
        fun wraps(s: String?): Int = ((s?.length ?: 0) / charsPerLine) + 1
        var lines = 0.0
        // The fixed base covers the rows not counted individually below.
        lines = 14.0                                    // fixed base lines
        // After cleanLines, a blank address still splits into one empty string and counts as a
        // single line.
        lines += d.institute.address.cleanLines().split("\n").sumOf { wraps(it) }
        // Line items
        d.fee.entries.forEach { e -> lines += wraps(e.feeLabel) + 0.4 }
        // Discount and remark
        if (d.fee.discount != null) lines += 1.0
        // A null or blank remark adds nothing, matching the body, which skips it too.
        if (!d.fee.remark.isNullOrBlank()) lines += wraps(d.fee.remark)
        // Pending dues block
        if (dues != null) {
            // Two lines cover the dues rule and heading, and each due label then adds its own
            // wrapped count.
            lines += 2.0
            dues.lines.forEach { lines += wraps(it.feeLabel) }
        }
        // Three lines allow for the 22px top margin and the caption of the signature line.
        if (style.showSignature) lines += 3.0
        // The logo counts as eight lines only when it will actually be drawn, under the same
        // condition as in thermal.
        if (style.showLogo && d.institute.logo.isNotBlank()) lines += 8.0
        if (style.footerNote.isNotBlank()) lines += wraps(style.footerNote)
        // Worked example at 58mm with a one-line address and two short items: 14 + 1 + 2 × 1.4 =
        // 17.8 lines, × 3.9 = 69.42, + 8 = 77.42, which truncates to 77mm. Short content is raised
        // to 60mm.
        return (lines * lh + 8.0).toInt().coerceAtLeast(60)
    }

    // ── Sample for the live preview ─────────────────────────────────────
    fun sample(institute: InstituteDetails, date: String): FeeReceiptDocData {
        // Amounts are preformatted strings, so nothing here is summed or checked against the
        // total.
        val fee = FeeDetails(
            entries = listOf(
                FeeEntry("Tuition ● Monthly ● Nov 2026", "1,500"),
                FeeEntry("Transport ● Monthly ● Nov 2026", "500")
            ), amount = "2,000", mode = "Cash"
        )
        val dues = ReceiptDues(
            lines = listOf(FeeEntry("Class 10 - Maths ● Tuition ● Dec 2026", "1,500")),
            total = "1,500"
        )
        // classicDuesHtml is built with dueDetails, so the Classic preview shows a dues section as
        // well.
        return FeeReceiptDocData(
            institute = institute,
            student = StudentDetails(
                name = "Aarav Sharma", fatherName = "Rakesh Sharma", rollNo = "12",
                batch = "Class 10 - Maths", phone = "98XXXXXX10"
            ),
            doc = DocDetails("Fee Receipt ", " 14/11/2026 • R-1024 ", date),
            receiptNo = "R-1024", paymentDate = "14/11/2026",
            fee = fee, dues = dues,
            classicDuesHtml = dueDetails(DueFeeDetails(
                entries = listOf(BatchWiseDueEntry("Class 10 - Maths", listOf(
                    DueFeeEntry("Tuition ● Dec 2026", "Monthly", "1,500", "01/01/2027")))),
                totalDue = "1,500"))
        )
    }

    /**
     * Preview HTML + pixel box (width, height), both scaled by [PREVIEW_ZOOM].
     * A4 / A5 receipts use their fixed page size; thermal receipts use the
     * roll width and the estimated roll length.
     */
    fun preview(style: ReceiptStyle, data: FeeReceiptDocData, family: DesignFamily = DesignFamily.Classic): Triple<String, Int, Int> {
        // Uses the same filter as html, so the estimated height matches what is actually rendered.
        val dues = data.dues?.takeIf { style.showDues && it.lines.isNotEmpty() }
        // A4 is 210 by 297 mm and A5 is 148 by 210 mm. Thermal heights come from whichever
        // estimator belongs to the renderer chosen by family.
        val (wMm, hMm) = when (style.design) {
            ReceiptDesign.Classic -> 210 to 297
            ReceiptDesign.Compact -> 148 to 210
            ReceiptDesign.Thermal58 -> 58 to (if (family.isClassic()) thermalHeightMm(data, dues, style, 58) else DocFamilies.thermalHeightMm(data, dues, style, 58))
            ReceiptDesign.Thermal80 -> 80 to (if (family.isClassic()) thermalHeightMm(data, dues, style, 80) else DocFamilies.thermalHeightMm(data, dues, style, 80))
        }
        // Inject a CSS zoom override for the preview.
        val html = html(style, data, family).replaceFirst(
            "<head>", "<head><style>html { zoom: $PREVIEW_ZOOM; }</style>"
        )
        // The zoom rule goes into the first "<head>" occurrence, and the box is scaled regardless.
        // For example, A5 width 148mm gives 148 × 96 / 25.4 = 559.37, which becomes 559px, and × 2
        // gives 1118.
        return Triple(html, previewPx(wMm) * PREVIEW_ZOOM, previewPx(hMm) * PREVIEW_ZOOM)
    }

    // ── helpers ──────────────────────────────────────────────────────────

    private fun footerNoteHtml(note: String, fontSize: String, color: String): String =
        """<div style="font-size:$fontSize;color:$color;text-align:center;white-space:pre-wrap;margin-top:0.75rem">${esc(note.take(200))}</div>"""

    /**
     * Replaces & first so the entities added afterwards are not double-escaped. Null becomes an
     * empty string. Quotes are left unchanged.
     */
    private fun esc(s: String?): String =
        (s ?: "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    /**
     * Splits on CRLF, LF or lone CR, trims each part and drops empty ones. For example, " A
     * \r\n\r\n B " becomes "A\nB".
     */
    private fun String.cleanLines(): String =
        split(Regex("\\r?\\n|\\r")).map { it.trim() }.filter { it.isNotEmpty() }.joinToString("\n")

    // 96 CSS px per inch.
    private fun previewPx(mm: Int): Int = (mm * 96 / 25.4).toInt()
}
