/*
 * Builds complete, self-contained HTML pages for fee receipts and fee-due reminders, drawn in one
 * of several visual families. tokens() turns a family into a FamilyTokens set. Every block builder
 * then reads that set's variant strings (head, title, table, total, tRule, tHead, tTotal) to pick
 * its markup, so the same content is drawn differently per family. receipt() and dueReminder()
 * append blocks to a StringBuilder in page order and pass the result to a page wrapper that sets
 * the @page size; thermal widths take a separate narrow path. Text values go through esc() and
 * image URLs through attr() as they are concatenated.
 */
package utils.documentHelper

import data.domain.model.BankInfo
import utils.CurrencyString
import java.util.Locale

/**
 * Keeps no state of its own. Each function builds its string from its arguments, the token tables
 * and CurrencyString.currency, so the builders can be called in any order.
 */
object DocFamilies {

    /**
     * Fallback font stack appended after each family's primary face. When the primary face has no
     * glyph for a character, CSS falls through to the Noto faces listed for the Indic and Arabic
     * scripts, and finally to generic sans-serif.
     */
    private const val SANS_TAIL =
        "'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', " +
        "'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', " +
        "'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif"

    /**
     * Serif-first form of the stack: the serif Noto faces and Georgia come before the same sans
     * fallbacks, so scripts with no listed serif face still resolve. It is used alone as the
     * Elegant font and for the initials tiles and thermal serif text.
     */
    private const val SERIF_TAIL =
        "'Noto Serif', 'Noto Serif Devanagari', 'Noto Serif Gujarati', Georgia, " +
        "'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', " +
        "'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', " +
        "'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif"

    /**
     * Every DesignFamily entry in declaration order, for callers that list the available families.
     */
    val all: List<DesignFamily> = DesignFamily.entries

    // ==================================================================
    // Design token tables, one per family.
    // ==================================================================

    fun tokens(f: DesignFamily): FamilyTokens = when (f) {
        // The when has no else branch, so it must cover every DesignFamily, and a new entry will
        // not compile until it gets a table here. The builders only compare the variant strings,
        // and any value they don't match takes that builder's else layout. Classic's head
        // "corner", title "text", table "lines" and total "row" all draw the else forms.
        DesignFamily.Classic -> FamilyTokens(
            family = f,
            accent = "#3692fc", accent2 = "#C3DFFF", alert = "#ED4055",
            ink = "#263449", soft = "#6a7898",
            font = "'Rubik', $SANS_TAIL",
            head = "corner", title = "text", table = "lines", total = "row", radius = "6px",
            tHead = "centre", tRule = "dashed", tTotal = "big",
        )
        // Modern's "band" head and "box" total also make party() draw a tinted box, and its "left"
        // tHead left-aligns the thermal header and title.
        DesignFamily.Modern -> FamilyTokens(
            family = f,
            accent = "#2563eb", accent2 = "#e8f0fe", alert = "#dc2626",
            ink = "#111827", soft = "#6b7280",
            font = "'Inter', $SANS_TAIL",
            head = "band", title = "pill", table = "zebra", total = "box", radius = "12px",
            tHead = "left", tRule = "solid", tTotal = "box",
        )
        // Minimal uses one near-black value for accent, alert and ink, and several builders also
        // force #111 through isMinimal(). Its alert pages therefore differ from normal ones mainly
        // in wording.
        DesignFamily.Minimal -> FamilyTokens(
            family = f,
            accent = "#111111", accent2 = "#f2f2f2", alert = "#111111",
            ink = "#111111", soft = "#666666",
            font = "'Inter', Arial, $SANS_TAIL",
            head = "plain", title = "caps", table = "lines", total = "rule", radius = "0",
            tHead = "left", tRule = "thin", tTotal = "rule",
        )
        // Bold's "boxed" table also gives party() and payBox() a bordered box instead of a tint,
        // and its "invert" thermal total prints white on a black band.
        DesignFamily.Bold -> FamilyTokens(
            family = f,
            accent = "#0f2a4a", accent2 = "#f59e0b", alert = "#b91c1c",
            ink = "#0f172a", soft = "#475569",
            font = "'Poppins', $SANS_TAIL",
            head = "dark", title = "bar", table = "boxed", total = "huge", radius = "4px",
            tHead = "centre", tRule = "double", tTotal = "invert",
        )
        // Elegant has no primary face, only the serif stack. The isElegant() checks elsewhere add
        // page outlines, italic footer notes and round thermal logos.
        DesignFamily.Elegant -> FamilyTokens(
            family = f,
            accent = "#7a1f2b", accent2 = "#c9a227", alert = "#7a1f2b",
            ink = "#2b2118", soft = "#6f6255",
            font = "$SERIF_TAIL",
            head = "letter", title = "ornament", table = "lines", total = "framed", radius = "0",
            tHead = "centre", tRule = "stars", tTotal = "framed",
        )
        // Fresh's "tint" head draws a fixed light background behind the header. Like Modern, its
        // "box" total puts the party block in a tinted box.
        DesignFamily.Fresh -> FamilyTokens(
            family = f,
            accent = "#0d9488", accent2 = "#fff4e5", alert = "#ea580c",
            ink = "#134e4a", soft = "#5b7471",
            font = "'Nunito', $SANS_TAIL",
            head = "tint", title = "tag", table = "zebra", total = "box", radius = "16px",
            tHead = "centre", tRule = "dotted", tTotal = "box",
        )
    }

    // ==================================================================
    // RECEIPT (A4 / A5 / 58mm / 80mm).
    // `dues` is an optional pending-dues block.
    // ==================================================================

    fun receipt(family: DesignFamily,
                style: ReceiptStyle,
                d: FeeReceiptDocData,
                dues: ReceiptDues?): String {
        // Tokens are resolved before the thermal check because both the page path and the thermal
        // path draw from the same table.
        val f = tokens(family)

        // Thermal widths get their own narrow page layout.
        if (style.design.isThermal()) {
            // Returns early, so none of the A4/A5 blocks below run for thermal designs. Any
            // thermal design other than Thermal58 is drawn 80mm wide, which thermalReceipt reads
            // as the larger type sizes.
            return thermalReceipt(f, style, d, dues, if (style.design == ReceiptDesign.Thermal58) 58 else 80)
        }

        // Prefix placed in front of each amount string; a null amount prints the prefix alone.
        val cur = CurrencyString.currency
        // Applies the style's logo and signature switches by swapping switched-off images for
        // HIDDEN, and tidies the address lines. This lets header() and signs() work without a
        // style argument.
        val inst = cleanInstitute(d.institute, style.showLogo, style.showSignature)
        val inner = StringBuilder()
        // Blocks are appended in visual order. The page wrapper stacks them in a flex column, so
        // this order is the print order.
        inner.append(header(f, inst, alert = false))
        inner.append(title(f, "Fee Receipt", d.receiptNo, d.paymentDate, alert = false))
        inner.append(studentParty(f, d.student))

        // Two cells per fee entry; a null label or amount becomes an empty cell instead of
        // failing. setOf(1) in the next call right-aligns the amount column.
        val rows = d.fee.entries.map { entry -> listOf(entry.feeLabel ?: "", cur + (entry.amount ?: "")) }
        inner.append(table(f, listOf("Fee", "Amount"), rows, false, setOf(1)))

        // Present only when a discount exists. total() then shows it under the amount, e.g. a
        // discount of 200 with prefix P reads "Discount given: P200".
        val totalSub = d.fee.discount?.let { "Discount given: ${cur}$it" }
        inner.append(total(f, "Total paid", "${cur}${d.fee.amount ?: ""}", alert = false, sub = totalSub))

        // takeIf drops a blank mode or remark, so the wrapper div below is emitted only when at
        // least one line survives.
        val extra = listOfNotNull(
            d.fee.mode?.takeIf { it.isNotBlank() }?.let { line(f, "Payment mode", it) },
            d.fee.remark?.takeIf { it.isNotBlank() }?.let { line(f, "Remark", it) },
        )
        if (extra.isNotEmpty()) {
            inner.append("<div style=\"margin-bottom:16px\">" + extra.joinToString("") + "</div>")
        }

        // With null dues the pending-dues box is left out entirely.
        if (dues != null) inner.append(duesMini(f, dues))

        // Spacer pushes the signatures to the page bottom.
        inner.append("<div style=\"flex:1\"></div>")

        // Blank footer notes are skipped; footerNote() cuts longer ones to 200 characters.
        if (style.footerNote.isNotBlank()) inner.append(footerNote(f, style.footerNote))
        // A single label makes signs() put the document date on the left and the signature block
        // on the right.
        inner.append(signs(f, inst, listOf("Authorized Sign"), d.doc.date, alert = false))

        // Compact-size: render the same content at a smaller A5 page.
        val body = inner.toString()
        // Compact keeps the same content and only swaps the wrapper, which shrinks it with CSS
        // zoom. Every other non-thermal design uses A4.
        return if (style.design == ReceiptDesign.Compact) pageA5(f, body) else pageA4(f, body)
    }

    // ==================================================================
    // DUE REMINDER (A4).
    // ==================================================================

    fun dueReminder(family: DesignFamily,
                    institute: InstituteDetails,
                    student: StudentDetails,
                    doc: DocDetails,
                    dues: DueFeeDetails,
                    bank: BankInfo?): String {
        // Reminders always use the alert colours and always show the institute's logo and
        // signature; no style switches apply.
        val f = tokens(family)
        val cur = CurrencyString.currency
        val inst = cleanInstitute(institute, showLogo = true, showSignature = true)
        val inner = StringBuilder()
        inner.append(header(f, inst, alert = true))
        inner.append(title(f, "Fee Due Reminder", null, doc.date, alert = true))
        // Batch is cleared because each batch is printed below as its own sub-heading rather than
        // as a student detail line.
        inner.append(studentParty(f, student.copy(batch = null)))

        // One sub-heading and table per batch, in the given order. A batch with a blank name still
        // gets its table, just without a heading, and an empty entries list leaves only the total.
        for (batch in dues.entries) {
            if (!batch.batchName.isNullOrBlank()) inner.append(sub(f, batch.batchName, alert = true))
            val rows = batch.dueEntries.map { e ->
                listOf(e.feeLabel ?: "", e.feeType ?: "", "${cur}${e.amount ?: ""}", e.dueDate ?: "")
            }
            // Column 2 (Amount) is right-aligned. The alert flag colours the header for zebra and
            // boxed tables and the header rule for the others.
            inner.append(table(f, listOf("Fee", "Type", "Amount", "Due date"), rows, true, setOf(2)))
        }

        // A null totalDue prints as 0 after the currency prefix.
        inner.append(total(f, "Total due", "${cur}${dues.totalDue ?: "0"}", alert = true))
        inner.append("<div style=\"font-size:13px;color:${f.soft};margin:-6px 0 14px\">" +
            "Ensure all pending fees are paid by the due dates to avoid any late fees.</div>")
        // Adds nothing when bank is null or fails isValid(), so it can be appended
        // unconditionally.
        inner.append(payBox(f, bank))
        // Flex spacer that pushes the signature row to the bottom of the min-height page.
        inner.append("<div style=\"flex:1\"></div>")
        inner.append(signs(f, inst, listOf("Authorized Sign"), doc.date, alert = true))

        // Reminders have no compact size and always render on A4.
        return pageA4(f, inner.toString())
    }

    // ==================================================================
    // Page wrappers — own @page + print-color-adjust:exact inside.
    // ==================================================================

    /** A4 page (210×297mm). */
    internal fun pageA4(f: FamilyTokens, inner: String): String {
        // Elegant gets an inner frame drawn with a negative outline offset. Outlines take no
        // layout space, so the frame sits 18px inside the page edge without moving content.
        val elegantBorder = if (f.isElegant()) {
            "outline:1px solid ${f.accent2};outline-offset:-18px;"
        } else ""
        // The 40px horizontal padding here is what the band and dark headers cancel with margin:0
        // -40px to reach the page edges. min-height plus a flex column lets the documents' flex:1
        // spacers stretch the content to full A4 height.
        return "<!DOCTYPE html><html lang=\"en\"><head><style>" +
            "@page { size: A4; margin: 0 } $PRINT_CSS</style></head>\n" +
            "<body style=\"margin:0;background:#fff;$PRINT\">\n" +
            "<div style=\"width:210mm;min-height:297mm;box-sizing:border-box;background:#fff;" +
            "font-family:${f.font};display:flex;flex-direction:column;" +
            "padding:0 40px;$elegantBorder$PRINT\">" + inner + "</div></body></html>"
    }

    /** A5 compact page; the content is zoomed down to fit. */
    private fun pageA5(
        f: FamilyTokens,
        inner: String,
    ): String {
        // Page sizes are A5 in millimetres; z is the zoom applied to the content.
        val w = 148 // A5 width in mm
        val h = 209 // A5 height in mm
        // Before zoom, the inner box is sized w/z by h/z so that it fills the A5 box once zoomed
        // by z. For example, 148/0.78 = 189.74, which fmt() truncates to 189.7mm, and 189.7 × 0.78
        // ≈ 147.97mm. The height is 209/0.78, written as 267.9mm.
        val z = 0.78
        // Smaller outline offset than on A4, to match the narrower page.
        val border = if (f.isElegant()) "outline:1px solid ${f.accent2};outline-offset:-8px;" else ""
        // Only the inner div is zoomed. The outer div keeps the true A5 width and carries the
        // Elegant outline at page scale, and the inner padding is 34px rather than A4's 40px.
        return "<!DOCTYPE html><html lang=\"en\"><head><style>" +
            "@page { size: A5; margin: 0 } $PRINT_CSS</style></head>\n" +
            "<body style=\"margin:0;background:#fff;$PRINT\">\n" +
            "<div style=\"width:${w}mm;min-height:${h}mm;overflow:hidden;background:#fff;$border\">" +
            "<div style=\"zoom:$z;width:${fmt(w / z)}mm;min-height:${fmt(h / z)}mm;" +
            "font-family:${f.font};display:flex;flex-direction:column;" +
            "padding:0 34px;box-sizing:border-box;$PRINT\">" + inner + "</div></div></body></html>"
    }


    // ==================================================================
    // Shared blocks. Pure strings.
    // ==================================================================

    const val HIDDEN = "\u0000hidden"

    /** Logo block: uploaded image, or an initials tile. */
    private fun logo(
        inst: InstituteDetails,
        bg: String, fg: String, radius: String, size: Int,
    ): String {
        // HIDDEN means the style switched the logo off. It is checked before isNotBlank because
        // HIDDEN itself is not blank.
        if (inst.logo == HIDDEN) return ""
        // With no uploaded image, a tile shows the name's initials. Its font is 38% of the tile
        // size, truncated by toInt: 64px gives 24px and 62px gives 23px.
        return if (inst.logo.isNotBlank()) {
            "<img src=\"${attr(inst.logo)}\" alt=\"\" style=\"width:${size}px;height:${size}px;" +
                "border-radius:$radius;object-fit:cover;flex:0 0 auto\"/>"
        } else {
            "<div style=\"width:${size}px;height:${size}px;border-radius:$radius;" +
                "background:$bg;color:$fg;display:flex;align-items:center;justify-content:center;" +
                "font-weight:700;font-size:${(size * 0.38).toInt()}px;flex:0 0 auto;" +
                "font-family:$SERIF_TAIL;$PRINT\">" + esc(initials(inst.name)) + "</div>"
        }
    }

    /** Full header block, shaped by the family's head variant. */
    internal fun header(f: FamilyTokens, i: InstituteDetails, alert: Boolean): String {
        // On alert documents, every variant that reads a uses the alert colour instead of the
        // accent.
        val a = if (alert) f.alert else f.accent
        // Head values with no branch, such as Classic's "corner", take the else layout: logo
        // beside name and address with no background. "letter" joins the address into one line
        // with commas, while headerInfo keeps its line breaks.
        when (f.head) {
            "letter" -> return "<div style=\"text-align:center;padding:34px 0 14px;margin-bottom:20px;" +
                "border-bottom:3px double ${f.accent2}\">" +
                "<div style=\"display:flex;justify-content:center;margin-bottom:10px\">" +
                logo(i, f.accent, "#f6e7b0", "50%", 62) + "</div>" +
                "<div style=\"font-size:26px;color:${f.accent};letter-spacing:1px\">${esc(i.name)}</div>" +
                "<div style=\"font-size:13px;color:${f.soft};margin-top:6px;font-style:italic\">" +
                esc(i.address.replace("\n", ", ")) +
                (if (i.phone.isNotBlank()) " · " + esc(i.phone) else "") + "</div></div>"
            "band" -> return "<div style=\"margin:0 -40px 24px;padding:28px 40px;background:$a;" +
                "display:flex;gap:16px;align-items:center;$PRINT\">" +
                logo(i, "#fff", a, "14px", 64) + headerInfo(i, "#fff", "rgba(255,255,255,.85)") + "</div>"
            "dark" -> return "<div style=\"margin:0 -40px 24px;padding:26px 40px;background:${f.accent};" +
                "border-bottom:6px solid ${if (alert) f.alert else f.accent2};" +
                "display:flex;gap:16px;align-items:center;$PRINT\">" +
                logo(i, if (alert) f.alert else f.accent2, f.accent, "6px", 64) +
                headerInfo(i, "#fff", "#cbd5e1") + "</div>"
            "tint" -> return "<div style=\"margin:24px 0 22px;padding:20px 22px;background:#e6f6f4;" +
                "border-radius:${f.radius};display:flex;gap:16px;align-items:center;$PRINT\">" +
                logo(i, a, "#fff", "50%", 62) + headerInfo(i, f.ink, f.soft) + "</div>"
            "plain" -> return "<div style=\"display:flex;gap:16px;align-items:flex-start;padding:36px 0 18px;" +
                "border-bottom:1px solid #111;margin-bottom:24px\">" +
                logo(i, "#111", "#fff", "0", 56) + headerInfo(i, f.ink, f.soft) + "</div>"
            else -> return "<div style=\"display:flex;gap:15px;align-items:center;padding-top:30px;margin-bottom:30px\">" +
                logo(i, a, "#fff", "10px", 64) + headerInfo(i, f.ink, f.soft) + "</div>"
        }
    }

    /** Document title + number/date meta, shaped by the title variant. */
    internal fun title(
        f: FamilyTokens, text: String, no: String?, date: String, alert: Boolean,
    ): String {
        // The meta span reads "number · date" with the number trimmed. A null or blank number, as
        // dueReminder passes, leaves just the date.
        val a = if (alert) f.alert else f.accent
        val soft = f.soft
        val meta = "<span style=\"font-size:14px;color:$soft;white-space:nowrap\">" +
                (if (!no.isNullOrBlank()) esc(no.trim()) + " · " else "") +
                esc(date) + "</span>"
        // Bold's "bar" draws its left bar in accent2 except on alert pages. Classic's "text" falls
        // into else, which sets the title in the accent or alert colour.
        when (f.title) {
            "bar" -> return "<div style=\"display:flex;justify-content:space-between;align-items:center;" +
                "gap:12px;margin-bottom:20px;border-left:8px solid ${if (alert) f.alert else f.accent2};" +
                "padding-left:14px\"><div style=\"font-size:24px;font-weight:700;color:${f.ink};" +
                "text-transform:uppercase\">" + text + "</div>" + meta + "</div>"
            "tag" -> return "<div style=\"display:flex;justify-content:space-between;align-items:center;gap:12px;margin-bottom:18px\">" +
                "<span style=\"background:$a;color:#fff;font-weight:700;font-size:16px;" +
                "padding:8px 18px;border-radius:${f.radius} ${f.radius} ${f.radius} 4px;$PRINT\">" + text +
                "</span>" + meta + "</div>"
            "caps" -> return "<div style=\"display:flex;justify-content:space-between;align-items:baseline;gap:12px;margin-bottom:20px\">" +
                "<div style=\"font-size:15px;letter-spacing:4px;font-weight:600;color:${f.ink};" +
                "text-transform:uppercase\">" + text + "</div>" + meta + "</div>"
            "pill" -> return "<div style=\"display:flex;justify-content:space-between;align-items:center;gap:12px;margin-bottom:18px\">" +
                "<span style=\"background:${if (alert) "#fde8e8" else f.accent2};color:$a;" +
                "font-weight:600;font-size:16px;padding:8px 16px;border-radius:999px;$PRINT\">" +
                text + "</span>" + meta + "</div>"
            "ornament" -> return "<div style=\"text-align:center;margin-bottom:20px\">" +
                "<div style=\"font-size:22px;color:$a;letter-spacing:3px\">❦ $text ❦</div>" +
                "<div style=\"margin-top:4px\">" + meta + "</div></div>"
            else -> return "<div style=\"display:flex;justify-content:space-between;align-items:center;" +
                "gap:12px;margin-bottom:20px\"><div style=\"font-size:24px;font-weight:600;color:$a\">" +
                text + "</div>" + meta + "</div>"
        }
    }

    /** Party block: name with detail lines left and right. */
    internal fun party(
        f: FamilyTokens, name: String, left: List<String>, right: List<String>,
    ): String {
        // Modern and Fresh (box total, band or tint head) get a tinted box, and Bold's boxed table
        // gets a border. The rest get a bottom rule, lighter for Minimal.
        val box = f.total == "box" || f.head == "band" || f.head == "tint"
        val st = when {
            box -> "background:${f.tint};border-radius:${f.radius};padding:16px 18px;$PRINT"
            f.table == "boxed" -> "border:1px solid #cbd5e1;padding:14px 16px;"
            else -> "padding:4px 0 14px;border-bottom:1px solid ${if (f.isMinimal()) "#ddd" else "#eef0f3"};"
        }
        // The name and left lines share a flexible column that can shrink (min-width:0), while the
        // right column keeps its natural width. Each line is escaped and joined with <br>, so
        // empty lists just leave empty columns.
        return "<div style=\"display:flex;justify-content:space-between;gap:16px;margin-bottom:20px;" +
            "font-size:14px;color:${f.soft};line-height:1.55;$st\">\n" +
            "    <div style=\"flex:1;min-width:0\"><div style=\"font-size:18px;font-weight:600;" +
            "color:${f.ink};margin-bottom:3px\">" + esc(name) + "</div>" +
            left.joinToString("<br>") { esc(it) } + "</div>\n" +
            "    <div style=\"text-align:right\">" + right.joinToString("<br>") { esc(it) } + "</div></div>"
    }

    /** Student party convenience composition. */
    internal fun studentParty(f: FamilyTokens, s: StudentDetails): String {
        // Each detail is dropped when null or blank, so listOfNotNull keeps only filled values.
        // The phone goes in without a label.
        val left = listOfNotNull(
            s.fatherName?.takeIf { it.isNotBlank() }?.let { "Guardian: $it" },
            s.batch?.takeIf { it.isNotBlank() }?.let { "Batch: $it" },
        )
        val right = listOfNotNull(
            s.rollNo?.takeIf { it.isNotBlank() }?.let { "Roll No.: $it" },
            s.phone?.takeIf { it.isNotBlank() },
        )
        return party(f, s.name, left, right)
    }

    /** Colored sub-heading, shaped by the family. */
    internal fun sub(f: FamilyTokens, text: String, alert: Boolean): String {
        // c prefers alert over Minimal's black. However, Minimal's style string below hard-codes
        // #111 and Bold uses ink, so c only shows for the other families.
        val c = if (alert) f.alert else if (f.isMinimal()) "#111" else f.accent
        val s = when (f.family) {
            DesignFamily.Minimal -> "letter-spacing:3px;font-weight:600;font-size:13px;color:#111"
            DesignFamily.Bold -> "color:${f.ink};font-weight:700;text-transform:uppercase;letter-spacing:1px;border-left:4px solid ${f.accent2};padding-left:8px"
            DesignFamily.Elegant -> "color:$c;font-style:italic;letter-spacing:1px"
            DesignFamily.Fresh -> "color:$c;font-weight:700"
            else -> "color:$c;font-weight:600"
        }
        // Uppercase is appended for Minimal only, after its own style string.
        return "<div style=\"font-size:15px;margin:4px 0 8px;$s${if (f.isMinimal()) ";text-transform:uppercase" else ""}\">" + esc(text) + "</div>"
    }

    /**
     * Data table shaped by the family's table variant. Header cells are
     * always escaped; body cells are escaped unless [raw] is set.
     */
    internal fun table(
        f: FamilyTokens, head: List<String>, rows: List<List<String>>, alert: Boolean,
        alignRight: Set<Int> = emptySet(), fs: Int = 14, pad: Int = 11,
        strongLast: Boolean = false, center: Boolean = false, raw: Boolean = false,
    ): String {
        // Zebra and boxed headers are filled with the accent or alert colour. Other tables get
        // soft text over a 2px rule that is black for Minimal, accent2 for Elegant, and a
        // otherwise. Header text is 1px smaller than the body, e.g. 13px at the default fs of 14.
        val a = if (alert) f.alert else f.accent
        val th = when (f.table) {
            "zebra" -> "text-align:left;font-size:${fs - 1}px;font-weight:600;color:#fff;" +
                "background:$a;padding:${pad}px 10px;$PRINT"
            "boxed" -> "text-align:left;font-size:${fs - 1}px;font-weight:600;color:#fff;" +
                "background:${if (alert) f.alert else f.accent};padding:${pad}px 10px;border:1px solid ${f.accent};$PRINT"
            else -> "text-align:left;font-size:${fs - 1}px;font-weight:500;color:${f.soft};" +
                "padding:${pad - 1}px 8px;border-bottom:2px solid ${if (f.isMinimal()) "#111" else if (f.isElegant()) f.accent2 else a}"
        }
        // Cell padding repeats pad. The lines variant draws a faint rule under every row, and
        // boxed draws a border round every cell.
        val tdBase = when (f.table) {
            "zebra" -> "padding:${pad}px 10px"
            "boxed" -> "padding:${pad}px 10px;border:1px solid #cbd5e1"
            else -> "padding:${pad}px 8px;border-bottom:1px solid #eef0f3"
        }
        // alignRight takes precedence over center, and center never applies to column 0. For
        // example, center=true with alignRight={2} centres column 1, right-aligns column 2 and
        // leaves column 0 left.
        val thead = head.mapIndexed { j, h ->
            "<th style=\"$th;${if (alignRight.contains(j)) "text-align:right" else if (center && j > 0) "text-align:center" else ""}\">${esc(h)}</th>"
        }.joinToString("")
        // Zebra shading starts on the second row (indices 1, 3, …). With strongLast, the last row
        // is bolded in ink like a totals row; on an empty rows list no row matches.
        val body = rows.mapIndexed { i, r ->
            val bg = if (f.table == "zebra" && i % 2 == 1) "background:${f.tint};$PRINT" else ""
            val strong = strongLast && i == rows.lastIndex
            // Column 0 is always ink and the rest soft, unless the row is strong. Right-aligned
            // cells also stop wrapping so amounts stay on one line. raw skips esc() for callers
            // that pass ready markup.
            val tds = r.mapIndexed { j, c ->
                "<td style=\"$tdBase;font-size:${fs}px;color:${if (j == 0 || strong) f.ink else f.soft};${if (strong) "font-weight:700;" else ""}${if (alignRight.contains(j)) "text-align:right;white-space:nowrap" else if (center && j > 0) "text-align:center" else ""}\">" +
                        (if (raw) c else esc(c)) + "</td>"
            }.joinToString("")
            "<tr style=\"$bg\">$tds</tr>"
        }.joinToString("")
        // Rounded corners need overflow:hidden on the wrapper to clip the filled header and shaded
        // rows, and only zebra tables get them.
        val r0 = if (f.table == "zebra") "border-radius:${f.radius};overflow:hidden;" else ""
        return "<div style=\"${r0}margin-bottom:16px\"><table style=\"width:100%;border-collapse:collapse\"><thead><tr>" +
            thead + "</tr></thead><tbody>" + body + "</tbody></table></div>"
    }

    /** Total-row variant. */
    internal fun total(
        f: FamilyTokens, label: String, amount: String, alert: Boolean, sub: String? = null,
    ): String {
        val a = if (alert) f.alert else f.accent
        // The sub line is green normally and alert-coloured on reminders. "huge" draws its own sub
        // line at reduced opacity, and the alert form of else leaves it out.
        val subH = if (sub != null) "<div style=\"font-size:13px;color:${if (alert) f.alert else "#2e7d32"};margin-top:4px\">" + esc(sub) + "</div>" else ""
        val amt = esc(amount)
        // Classic's "row" falls into else, which has a separate centred one-line form for alert
        // pages. "rule" ignores the alert colour and stays black.
        when (f.total) {
            "box" -> return "<div style=\"display:flex;justify-content:space-between;align-items:center;" +
                "background:${if (alert) (if (f.isFresh()) "#fff1e6" else "#fdecec") else f.accent2};" +
                "border-radius:${f.radius};padding:18px 20px;margin-bottom:18px;$PRINT\">" +
                "<span style=\"font-size:16px;color:${if (alert) f.alert else f.ink};font-weight:600\">${esc(label)}</span>" +
                "<div style=\"text-align:right\"><span style=\"font-size:26px;font-weight:700;color:$a\">$amt</span>$subH</div></div>"
            "framed" -> return "<div style=\"text-align:center;border:1px solid ${f.accent2};" +
                "outline:1px solid ${f.accent2};outline-offset:3px;padding:16px;margin:6px 4px 20px\">" +
                "<div style=\"font-size:14px;color:${f.soft};letter-spacing:2px;text-transform:uppercase\">${esc(label)}</div>" +
                "<div style=\"font-size:28px;color:$a;margin-top:4px\">$amt</div>$subH</div>"
            "huge" -> return "<div style=\"display:flex;justify-content:space-between;align-items:center;" +
                "background:$a;color:#fff;padding:18px 22px;margin-bottom:18px;border-radius:${f.radius};" +
                "$PRINT\"><span style=\"font-size:16px;font-weight:600;letter-spacing:1px;text-transform:uppercase\">${esc(label)}</span>" +
                "<div style=\"text-align:right\"><span style=\"font-size:30px;font-weight:800\">$amt</span>" +
                (if (sub != null) "<div style=\"font-size:13px;opacity:.85\">" + esc(sub) + "</div>" else "") +
                "</div></div>"
            "rule" -> return "<div style=\"display:flex;justify-content:space-between;align-items:baseline;" +
                "border-top:2px solid #111;border-bottom:1px solid #111;padding:12px 0;margin-bottom:18px;color:#111\">" +
                "<span style=\"font-size:14px;letter-spacing:2px;font-weight:600;text-transform:uppercase\">${esc(label)}</span>" +
                "<div style=\"text-align:right\"><span style=\"font-size:24px;font-weight:700\">$amt</span>$subH</div></div>"
            else -> return if (alert) {
                "<div style=\"text-align:center;font-size:19px;color:#d1293d;background:#fff2f4;" +
                    "padding:14px;font-weight:500;margin-bottom:18px;$PRINT\">${esc(label)} $amt</div>"
            } else {
                "<div style=\"display:flex;justify-content:space-between;align-items:baseline;" +
                    "padding:12px 8px;margin-bottom:18px\"><span style=\"font-size:17px;color:${f.ink};font-weight:500\">${esc(label)}</span>" +
                    "<div style=\"text-align:right\"><span style=\"font-size:22px;color:${f.ink};font-weight:600\">$amt</span>$subH</div></div>"
            }
        }
    }

    /** "Label: value" line. */
    internal fun line(f: FamilyTokens, k: String, v: String): String =
        "<div style=\"font-size:14px;color:${f.soft};margin:3px 0\"><b style=\"color:${f.ink};font-weight:500\">" +
            esc(k) + ":</b> " + esc(v) + "</div>"

    /** Pending-dues box shown on the receipt. */
    private fun duesMini(f: FamilyTokens, d: ReceiptDues): String {
        // The box style depends on the family: a dashed border for Minimal, a left alert bar on a
        // warm tint for Elegant, and for the rest a fixed tint (a different one for Fresh) with
        // the family's corner radius.
        val cur = CurrencyString.currency
        val bg = if (f.isMinimal()) {
            "border:1px dashed #111;"
        } else if (f.isElegant()) {
            "border-left:3px solid ${f.alert};background:#fbf6f0;"
        } else {
            "background:${if (f.isFresh()) "#fff1e6" else "#fff2f4"};border-radius:${f.radius};"
        }
        val c = if (f.isMinimal()) "#111" else f.alert
        // The header row shows the dues total, and each line below shows a label and amount with
        // the currency prefix, both escaped. An empty lines list leaves just the header row.
        return "<div style=\"$bg" +
            "padding:14px 16px;margin-bottom:10px;$PRINT\">" +
            "<div style=\"display:flex;justify-content:space-between;font-size:15px;font-weight:600;color:$c\">" +
            "<span>Pending dues</span><span>" + cur + esc(d.total) + "</span></div>\n" +
            "    " + d.lines.joinToString("") { x ->
                "<div style=\"display:flex;justify-content:space-between;gap:10px;font-size:13px;" +
                    "color:${f.soft};margin-top:5px\"><span>" + esc(x.feeLabel) +
                    "</span><span style=\"white-space:nowrap\">" + cur + esc(x.amount) + "</span></div>"
            } + "</div>"
    }

    /** How-to-pay box: bank details + QR / UPI. Empty without valid bank info. */
    private fun payBox(f: FamilyTokens, bank: BankInfo?): String {
        // Returns an empty string when there is no usable bank info, so dueReminder can append the
        // result unconditionally.
        if (bank == null || !bank.isValid()) return ""
        // These flags choose the layout. Account details take the left text over the UPI hint, and
        // the QR image takes the right side over the bare UPI ID.
        val hasBank = !bank.accountNumber.isNullOrBlank()
        val hasQr = !bank.qrCode.isNullOrBlank()
        val hasUpi = !bank.upiId.isNullOrBlank()

        val st = when {
            f.table == "boxed" -> "border:1px solid #cbd5e1;"
            f.isMinimal() -> "border-top:1px solid #111;"
            else -> "background:${f.tint};border-radius:${f.radius};"
        }

        val left = buildString {
            append("<div style=\"font-weight:600;color:${f.ink};margin-bottom:2px\">How to pay</div>")
            if (hasBank) {
                // The holder name is optional; once hasBank is true, the account number line
                // always prints.
                if (!bank.accountHolderName.isNullOrBlank()) append("Account: ${esc(bank.accountHolderName)}<br>")
                append("A/c No.: ${esc(bank.accountNumber)}<br>")
                // IFSC and bank name share one line joined with " · " and escaped together. Either
                // may be missing, and when both are, the line is skipped.
                val ifsc = listOfNotNull(
                    bank.ifscCode?.takeIf { it.isNotBlank() }?.let { "IFSC: $it" },
                    bank.bankName?.takeIf { it.isNotBlank() },
                ).joinToString(" · ")
                if (ifsc.isNotBlank()) append(esc(ifsc))
            } else if (hasUpi) {
                append("Pay with any UPI app")
            }
        }

        // The !! cannot throw here because hasQr has already checked qrCode. Under the QR, esc()
        // prints the UPI ID, or nothing when it is null.
        val right = when {
            hasQr -> "<div style=\"text-align:center\">" +
                "<img src=\"${attr(bank.qrCode!!)}\" alt=\"\" style=\"width:96px;height:96px;object-fit:contain;display:block;margin:0 auto\"/>" +
                "<div style=\"font-size:12px;color:${f.soft};margin-top:6px\">" + esc(bank.upiId) + "</div></div>"
            hasUpi -> "<div style=\"text-align:center;font-size:14px;color:${f.ink};align-self:center\">" +
                "UPI ID: " + esc(bank.upiId) + "</div>"
            else -> ""
        }

        // With neither bank details nor UPI, the left side shows only the heading, next to the QR
        // if there is one.
        return "<div style=\"display:flex;justify-content:space-between;gap:20px;margin-top:6px;" +
            "padding:16px 18px;$st" + "$PRINT\"><div style=\"font-size:14px;color:${f.soft};" +
            "line-height:1.7\">" + left + "</div>" + right + "</div>"
    }

    /** Receipt footer note, cut to 200 characters. */
    private fun footerNote(f: FamilyTokens, note: String): String =
        "<div style=\"font-size:13px;color:${f.soft};text-align:center;margin:10px 0 14px;" +
            "white-space:pre-wrap;font-style:${if (f.isElegant()) "italic" else "normal"}\">" +
            esc(note.take(200)) + "</div>"

    /** Signature row: date (or first label) on the left, last label with signature on the right. */
    internal fun signs(
        f: FamilyTokens, inst: InstituteDetails, labels: List<String>,
        date: String, alert: Boolean,
    ): String {
        // Classic ("corner" head) draws the bar in the accent or alert colour. Minimal uses a
        // black line, Elegant a double accent2 rule, and the rest a fixed grey line.
        val a = if (alert) f.alert else f.accent
        val bar = when {
            f.head == "corner" -> "border-top:2px solid $a"
            f.isMinimal() -> "border-top:1px solid #111"
            f.isElegant() -> "border-top:3px double ${f.accent2}"
            else -> "border-top:1px solid #e4e7ec"
        }
        // With two or more labels, the first and last sit side by side and only the last gets the
        // signature image; middle labels are not drawn. With one label, the left side shows the
        // date. labels must not be empty, because last() throws on an empty list.
        val isSideBySide = labels.size > 1
        val first = if (isSideBySide) signsOne(inst, f, labels.first(), withSign = false)
        else "<div style=\"font-size:13px;color:${f.soft}\">" + esc(date) + "</div>"
        val last = signsOne(inst, f, labels.last(), withSign = true)
        return "<div style=\"display:flex;justify-content:space-between;align-items:flex-end;" +
            "padding:14px 0 30px;margin-top:10px;$bar\">$first$last</div>"
    }

    /**
     * Label under an optional signature image. When the image is off, blank or HIDDEN, a 30px
     * spacer keeps room above the label line.
     */
    private fun signsOne(inst: InstituteDetails, f: FamilyTokens, label: String, withSign: Boolean): String {
        val sign = if (withSign && inst.signature.isNotBlank() && inst.signature != HIDDEN) {
            "<img src=\"${attr(inst.signature)}\" alt=\"\" " +
                "style=\"height:3.2rem;width:auto;max-width:12rem;object-fit:contain;display:block;margin:0 auto 2px\"/>"
        } else "<div style=\"height:30px\"></div>"
        return "<div style=\"text-align:center\">$sign" +
            "<div style=\"font-size:13px;color:${f.ink};border-top:1px solid #c9cfdb;padding-top:4px;min-width:150px\">" +
            esc(label) + "</div></div>"
    }

    // ==================================================================
    // Thermal receipt (58mm / 80mm). Family faces, rules, title and
    // total variants come from the FamilyTokens tables above.
    // ==================================================================

    private fun thermalReceipt(f: FamilyTokens, style: ReceiptStyle, d: FeeReceiptDocData,
                               dues: ReceiptDues?, widthMm: Int): String {
        // Lays out the narrow receipt as one column of text and label/value rows, with sizes
        // chosen by width. 58mm gives fs 10, sm 9, big 14 and ts 11; 80mm gives 12, 11, 17 and 13.
        val cur = CurrencyString.currency
        val small = widthMm < 80
        val fs = if (small) 10 else 12
        val sm = fs - 1
        val big = if (small) 14 else 17
        val ts = if (small) 11 else 13

        // The tRule sets the rule between sections: Classic dashed (else), Modern solid, Minimal
        // thin, Bold double, Elegant stars and Fresh dotted.
        val rule = when (f.tRule) {
            "dotted" -> "<div style=\"border-top:2px dotted #000;margin:6px 0\"></div>"
            "double" -> "<div style=\"border-top:3px double #000;margin:6px 0\"></div>"
            "thin" -> "<div style=\"border-top:1px solid #000;margin:7px 0\"></div>"
            "solid" -> "<div style=\"border-top:1.5px solid #000;margin:6px 0\"></div>"
            "stars" -> "<div style=\"text-align:center;letter-spacing:3px;margin:4px 0;font-size:10px\">* * * * * * *</div>"
            else -> "<div style=\"border-top:1px dashed #000;margin:6px 0\"></div>"
        }
        // Modern and Minimal have a "left" tHead, so their header block and default title are
        // left-aligned; the other families are centred.
        val centre = f.tHead == "centre"

        // Logo in grayscale; centred when the thermal head is centred.
        val logo = if (style.showLogo && d.institute.logo.isNotBlank()) {
            "<div style=\"display:flex;justify-content:${if (centre) "center" else "flex-start"};margin-bottom:4px\">" +
                "<img src=\"${attr(d.institute.logo)}\" alt=\"\" " +
                "style=\"width:${if (small) 32 else 40}px;height:${if (small) 32 else 40}px;" +
                "object-fit:cover;filter:grayscale(100%);" +
                "border-radius:${if (f.isElegant() || f.isFresh()) "50%" else "4px"}\"/></div>"
        } else ""

        // The name is 2–3px smaller on 58mm paper. Elegant uses the serif stack and Minimal a
        // lighter weight.
        val nameStyle = if (f.isElegant()) "font-family:$SERIF_TAIL;font-size:${if (small) 13 else 16}px;letter-spacing:1px"
        else if (f.isMinimal()) "font-size:${if (small) 12 else 14}px;font-weight:600"
        else "font-size:${if (small) 13 else 15}px;font-weight:700"

        // "FEE RECEIPT" titleband — face varies by family.
        val titleH = when (f.family) {
            // Modern, Bold and Elegant have fixed title faces. Classic, Minimal and Fresh take
            // else, which follows the centre flag, so only Minimal's title is left-aligned.
            DesignFamily.Modern -> "<div style=\"border:1.5px solid #000;border-radius:10px;text-align:center;font-weight:700;padding:2px 0;font-size:${ts}px\">FEE RECEIPT</div>"
            DesignFamily.Bold -> "<div style=\"background:#000;color:#fff;text-align:center;font-weight:800;letter-spacing:2px;padding:3px 0;font-size:${ts}px;$PRINT\">FEE RECEIPT</div>"
            DesignFamily.Elegant -> "<div style=\"text-align:center;font-family:$SERIF_TAIL;letter-spacing:2px;font-size:${ts}px\">❦ FEE RECEIPT ❦</div>"
            else -> if (centre) "<div style=\"text-align:center;font-weight:700;letter-spacing:1px;font-size:${ts}px\">FEE RECEIPT</div>"
                else "<div style=\"font-weight:700;letter-spacing:2px;font-size:${ts}px\">FEE RECEIPT</div>"
        }

        // Grand total, shaped by the family's thermal total variant.
        val paid = "${cur}" + (d.fee.amount ?: "")
        // Chosen by tTotal. Bold inverts at big+1 (18px on 80mm), Modern and Fresh box at big-1,
        // Minimal prints "TOTAL" at big-1, Elegant frames the amount in serif, and Classic ("big")
        // takes else at big.
        val totals = when (f.tTotal) {
            "invert" -> "<div style=\"background:#000;color:#fff;padding:5px 8px;$PRINT\">" +
                thermalReceiptLn(fs, "TOTAL PAID", paid, bold = true, size = big + 1) + "</div>"
            "box" -> "<div style=\"border:1.5px solid #000;border-radius:${if (f.isFresh()) "10px" else "6px"};padding:5px 8px\">" +
                thermalReceiptLn(fs, "TOTAL PAID", paid, bold = true, size = big - 1) + "</div>"
            "rule" -> thermalReceiptLn(fs, "TOTAL", paid, bold = true, size = big - 1)
            "framed" -> "<div style=\"border:3px double #000;padding:5px 8px;text-align:center\">" +
                "<div style=\"font-size:${sm}px;letter-spacing:2px\">TOTAL PAID</div>" +
                "<div style=\"font-size:${big + 1}px;font-family:$SERIF_TAIL\">" + esc(paid) + "</div></div>"
            else -> thermalReceiptLn(fs, "TOTAL", paid, bold = true, size = big)
        }

        // Sections follow in print order: header, title, number and date, student, fee lines,
        // total, payment details, optional dues, signature line, footer note and document date.
        // Groups are split by the rule.
        val b = StringBuilder()
        b.append("<div style=\"text-align:${if (centre) "center" else "left"}\">").append(logo)
        b.append("<div style=\"$nameStyle\">").append(esc(d.institute.name)).append("</div>")
        if (d.institute.address.isNotBlank()) {
            // This path reads d.institute directly rather than through cleanInstitute, so
            // cleanLines drops empty address lines here and pre-wrap keeps the remaining breaks.
            // The logo is likewise gated by style.showLogo alone.
            b.append("<div style=\"font-size:${sm}px;white-space:pre-wrap\">").append(esc(cleanLines(d.institute.address))).append("</div>")
        }
        if (d.institute.phone.isNotBlank()) b.append("<div style=\"font-size:${sm}px\">").append(esc(d.institute.phone)).append("</div>")
        b.append("</div>")
        b.append(rule).append(titleH)
        b.append(thermalReceiptLn(fs, "No.", d.receiptNo))
        b.append(thermalReceiptLn(fs, "Date", d.paymentDate))
        b.append(rule)
        b.append("<div style=\"font-size:${fs + 1}px;font-weight:700\">").append(esc(d.student.name)).append("</div>")
        if (!d.student.rollNo.isNullOrBlank()) b.append(thermalReceiptLn(fs, "Roll No.", d.student.rollNo))
        if (!d.student.batch.isNullOrBlank()) b.append("<div style=\"font-size:${fs}px\">").append(esc(d.student.batch)).append("</div>")
        b.append(rule)
        // One row per fee entry; a null amount prints the prefix alone.
        for (e in d.fee.entries) b.append(thermalReceiptLn(fs, e.feeLabel, cur + (e.amount ?: "")))
        b.append(rule).append(totals)
        // Discount, mode and remark come after the total at the smaller size. A blank mode or
        // remark is skipped, while any non-null discount prints.
        d.fee.discount?.let { b.append(thermalReceiptLn(fs, "Discount given", "$cur$it", size = sm)) }
        d.fee.mode?.takeIf { it.isNotBlank() }?.let { b.append(thermalReceiptLn(fs, "Mode", it, size = sm)) }
        d.fee.remark?.takeIf { it.isNotBlank() }?.let { b.append("<div style=\"font-size:${sm}px\">Remark: ").append(esc(it)).append("</div>") }

        if (dues != null) {
            b.append(rule)
            // dues.total is joined to the prefix as given, while per-line amounts fall back to
            // empty when null.
            b.append(thermalReceiptLn(fs, "Pending dues", cur + dues.total, bold = true, size = fs + 1))
            for (e in dues.lines) b.append(thermalReceiptLn(fs, e.feeLabel, cur + (e.amount ?: ""), size = sm))
        }
        // On thermal paper the signature is only a text line with a rule above it; no image is
        // drawn, and showSignature just toggles the line.
        if (style.showSignature) b.append("<div style=\"margin-top:24px;border-top:1px solid #000;width:60%;margin-left:auto;text-align:center;font-size:${sm}px\">Authorized Sign</div>")
        b.append(rule)
        if (style.footerNote.isNotBlank()) b.append("<div style=\"text-align:center;font-size:${sm}px;white-space:pre-wrap\">").append(esc(style.footerNote.take(200))).append("</div>")
        b.append("<div style=\"text-align:center;font-size:${sm}px\">").append(esc(d.doc.date)).append("</div>")

        // Page: physical width + estimated height, no margins.
        val body = b.toString()
        // The @page height comes from the shared estimate so the roll page matches the content.
        // There are no page margins; the spacing is padding inside the div.
        val heightMm = thermalHeightMm(d, dues, style, widthMm)
        // Elegant prints in serif throughout. Every other family uses Rubik with the sans stack
        // rather than its own A4 face.
        val font = if (f.isElegant()) SERIF_TAIL else "'Rubik', $SANS_TAIL"
        return "<!DOCTYPE html><html lang=\"en\"><head><style>" +
            "@page { size: ${widthMm}mm ${heightMm}mm; margin: 0 } $PRINT_CSS</style></head>\n" +
            "<body style=\"margin:0;background:#fff;color:#000;font-family:$font\">\n" +
            "<div style=\"width:${widthMm}mm;box-sizing:border-box;padding:3mm ${if (small) 5 else 4}mm;" +
            "overflow-wrap:anywhere;word-break:break-word\">$body</div></body></html>"
    }

    /** Print height (mm): the design's estimated height plus 6mm. */
    fun thermalHeightMm(d: FeeReceiptDocData, dues: ReceiptDues?, style: ReceiptStyle, widthMm: Int): Int =
        FeeReceiptDesigns.thermalHeightMm(d, dues, style, widthMm) + 6

    /**
     * Returns a copy and leaves the caller's InstituteDetails unchanged. Switched-off images
     * become HIDDEN rather than blank, so logo() can tell "off" from "no upload" and skip the
     * initials tile for the former.
     */
    internal fun cleanInstitute(i: InstituteDetails, showLogo: Boolean, showSignature: Boolean): InstituteDetails =
        i.copy(
            logo = if (showLogo) i.logo else HIDDEN,
            address = cleanLines(i.address),
            signature = if (showSignature) i.signature else HIDDEN,
        )

    /**
     * Takes up to two initials from words that start with a letter or digit, uppercased with
     * Locale.ROOT so the result does not depend on the device locale. For example, "sunrise
     * academy of arts" gives "SA", and an empty name or one with no such word gives "•".
     */
    private fun initials(name: String): String =
        name.split(" ").filter { it.isNotBlank() && it.first().isLetterOrDigit() }
            .take(2).joinToString("") { it.first().toString().uppercase(Locale.ROOT) }.ifEmpty { "•" }

    /**
     * Splits on \r\n, \n or \r, trims each line and drops empty ones, so " A \r\n\r\nB" becomes
     * "A\nB".
     */
    private fun cleanLines(text: String): String =
        text.split(Regex("\\r?\\n|\\r")).map { it.trim() }.filter { it.isNotEmpty() }.joinToString("\n")

    /** One label/value row: label on the left (flex:1), value capped on the right. */
    private fun thermalReceiptLn(
        fs: Int, a: String?, b: String?,
        bold: Boolean = false, size: Int = fs,
    ): String =
        "<div style=\"display:flex;justify-content:space-between;gap:6px;font-size:${size}px;line-height:1.4;${if (bold) "font-weight:700" else ""}\">" +
            "<span style=\"flex:1;min-width:0;word-break:break-word\">" + esc(a) + "</span>" +
            "<span style=\"max-width:65%;text-align:right;overflow-wrap:anywhere\">" + esc(b) + "</span></div>"

    // ===== small escape helpers ========================================

    internal fun esc(s: String?): String = (s ?: "")
        .replace("&", "&amp;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")

    /**
     * esc() replaces & first, so the entities it adds for < and > are not escaped again, and a
     * null becomes an empty string. escBr escapes first and only then turns newlines into <br>, so
     * the inserted tags survive.
     */
    internal fun escBr(s: String?): String = esc(s).replace("\n", "<br>")

    /**
     * Replaces only double quotes, for values placed inside src="...".
     */
    internal fun attr(s: String): String = s.replace("\"", "&quot;")

    /**
     * Keeps the address line breaks through escBr and puts the phone on its own line. c1 colours
     * the name and c2 the details, which lets band and dark heads use white text.
     */
    private fun headerInfo(i: InstituteDetails, c1: String, c2: String): String =
        "<div style=\"flex:1;min-width:0\"><div style=\"font-size:22px;font-weight:600;color:$c1\">" +
            esc(i.name) + "</div><div style=\"font-size:13px;color:$c2;margin-top:4px;line-height:1.45\">" +
            escBr(i.address) + (if (i.phone.isNotBlank()) "<br>" + esc(i.phone) else "") + "</div></div>"

    /**
     * Page-level rule asking the browser to print backgrounds and colours as shown. PRINT repeats
     * it inline with !important on each filled element.
     */
    private const val PRINT_CSS = "html, body { -webkit-print-color-adjust: exact; print-color-adjust: exact; }"
    const val PRINT = "-webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;"

    /**
     * Truncates toward zero to one decimal rather than rounding: 189.743 becomes 1897 and then
     * 189.7.
     */
    private fun fmt(v: Double): String = ((v * 10).toInt() / 10.0).toString()
}
