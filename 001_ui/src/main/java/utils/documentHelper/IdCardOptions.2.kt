/*
 * Builds the HTML for ID cards and their print layout. It blanks unchosen fields in student and
 * staff data, and repaints a design's brand colours toward a chosen colour by working in HSL. It
 * renders a back face in the design's main colour unless another is given, and tiles finished card
 * HTML onto A4 sheets. On those sheets each card's body is cut out of its own document and scaled
 * into a millimetre slot, and an optional back is repeated in mirrored slots on the following
 * page.
 */
package utils.documentHelper

import utils.IdCardDesign
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Each student field missing from o.fields is cleared: text fields become "" and mother and
 * address become null. Mobile governs both mobileW and mobileT, and every other property is copied
 * unchanged.
 */
fun IdCardStudentData.withOptions(o: IdCardOptions) = copy(
    father = if (IdCardField.Father in o.fields) father else "",
    mother = if (IdCardField.Mother in o.fields) mother else null,
    dob = if (IdCardField.Dob in o.fields) dob else "",
    mobileW = if (IdCardField.Mobile in o.fields) mobileW else "",
    mobileT = if (IdCardField.Mobile in o.fields) mobileT else "",
    address = if (IdCardField.Address in o.fields) address else null,
)

/**
 * Mobile governs both staff numbers: mobile becomes "" and altMobile becomes null when it is not
 * chosen.
 */
fun IdCardStaffData.withOptions(o: IdCardOptions) = copy(
    mobile = if (IdCardField.Mobile in o.fields) mobile else "",
    altMobile = if (IdCardField.Mobile in o.fields) altMobile else null,
    address = if (IdCardField.Address in o.fields) address else null,
)

// Retint a design to the chosen colour. Only the design's brand hexes are repainted, taking the
// chosen hue and a saturation derived from it while keeping each hex's own lightness; every other
// colour stays as it is.
private val HEX = Regex("""#([0-9A-Fa-f]{6})(?![0-9A-Fa-f])""")

/**
 * Hexes are stored uppercase and without '#' because recolorIdCard uppercases each capture before
 * the lookup. The when is exhaustive, so every design must have a set.
 */
private fun palette(design: IdCardDesign): Set<String> = when (design) {
    IdCardDesign.DESIGN_ONE   -> setOf("1D4EAB", "4A90E2")
    IdCardDesign.DESIGN_TWO   -> setOf("F7D774", "B8860B", "C9A227", "F5E6B8", "9A8C63")
    IdCardDesign.DESIGN_THREE -> setOf("0F172A", "1E293B", "334155", "2F3A4A")
    // Green palette with its light tints.
    IdCardDesign.DESIGN_FOUR  -> setOf("2E7D32", "66BB6A", "A5D6A7", "4CAF50", "1B5E20", "E8F5E9", "E0F2F1", "14804A", "3BB273", "12321F", "F2FBF5")
    IdCardDesign.DESIGN_FIVE  -> setOf("1D4EAB", "3E7BE0", "0B3A8C", "D7E3F4", "EEF2F8", "0B3C6B", "1E6FB8")
    // Amber palette plus purple accents.
    IdCardDesign.DESIGN_SIX   -> setOf("92400E", "B45309", "D97706", "FEF3C7", "F5F0EB", "5B2D90", "9B6BD6", "2A1740", "F6F3FD")
    IdCardDesign.DESIGN_SEVEN -> setOf("00D4FF", "3D5AFE", "5AC8FA")               // cyan and indigo accents
    IdCardDesign.SCHOOL_CLASSIC,
    IdCardDesign.SCHOOL_CLASSIC_WIDE -> setOf("7A1F2B", "9A2E3C")                  // maroon accents
    IdCardDesign.SMART_QR,
    IdCardDesign.SMART_QR_WIDE -> setOf("0B6E99", "14A3C7", "EEF6FA", "E3EDF3", "F5FAFC") // teal accents + cool backgrounds
    IdCardDesign.JERSEY       -> setOf("13294B")                                   // navy
    IdCardDesign.METRO_PASS   -> setOf("29C4A9")                                   // teal
    IdCardDesign.CLEAN_LINE   -> setOf("0A7C66", "12A486", "E6F3EF")               // green accent + its tint
}

/**
 * The HTML is scanned with HEX, and only six-digit colours found in the design's set are
 * rewritten; all other text, including three-digit and eight-digit forms, passes through
 * untouched.
 */
fun recolorIdCard(html: String, design: IdCardDesign, color: String?): String {
    if (color == null) return html
    // Anything that is not six hex digits after removing '#' leaves the HTML unchanged.
    val t = color.removePrefix("#").takeIf { COLOR.matches(it) } ?: return html
    // The chosen colour's lightness is discarded, so each repainted hex keeps its own brightness.
    val (th, ts, _) = hsl(t)
    val brand = palette(design)
    return HEX.replace(html) { m ->
        val hex = m.groupValues[1].uppercase()
        // The match is case-insensitive, but a colour that is not in the set keeps its original
        // spelling.
        if (hex !in brand) return@replace m.value
        val (_, s, l) = hsl(hex)
        // Pale tints (l > 0.88) are capped at 0.60 saturation so backgrounds stay light. Any other
        // hex gets the chosen saturation scaled by its own: s ≥ 0.60 keeps it all, s = 0 keeps
        // 0.55. For example, ts = 0.8 and s = 0.3 give 0.55 + 0.45 × 0.5 = 0.775, so ns = 0.62.
        val ns = if (l > 0.88) minOf(ts, 0.60) else ts * (0.55 + 0.45 * (s / 0.60).coerceAtMost(1.0))
        "#" + hsl2hex(th, ns.coerceIn(0.0, 1.0), l)
    }
}

/**
 * Converts six hex digits to hue in degrees [0, 360) with saturation and lightness in [0, 1]. For
 * "FF0000": max = 1, min = 0, so l = 0.5, s = 1 / (1 + 0) = 1 and h = 0. Greys return hue 0 and
 * saturation 0, so they stay grey after recolouring.
 */
private fun hsl(hex: String): Triple<Double, Double, Double> {
    val r = hex.substring(0, 2).toInt(16) / 255.0
    val g = hex.substring(2, 4).toInt(16) / 255.0
    val b = hex.substring(4, 6).toInt(16) / 255.0
    val mx = maxOf(r, g, b); val mn = minOf(r, g, b)
    val l = (mx + mn) / 2.0
    if (mx == mn) return Triple(0.0, 0.0, l)
    val d = mx - mn
    val s = if (l > 0.5) d / (2 - mx - mn) else d / (mx + mn)
    val h = when (mx) {
        // Adding 6 keeps the hue non-negative when red is largest and blue exceeds green.
        r -> ((g - b) / d + if (g < b) 6 else 0)
        g -> ((b - r) / d + 2)
        else -> ((r - g) / d + 4)
    } * 60.0
    return Triple(h, s, l)
}

/**
 * Inverse of hsl: it picks the 60° sector of h and returns six uppercase hex digits without '#'.
 * For h = 0, s = 1, l = 0.5, it gets c = 1, x = 0 and m = 0, giving "FF0000".
 */
private fun hsl2hex(h: Double, s: Double, l: Double): String {
    val c = (1 - abs(2 * l - 1)) * s
    val x = c * (1 - abs((h / 60) % 2 - 1))
    val m = l - c / 2
    val (r, g, b) = when {
        h < 60 -> Triple(c, x, 0.0); h < 120 -> Triple(x, c, 0.0); h < 180 -> Triple(0.0, c, x)
        h < 240 -> Triple(0.0, x, c); h < 300 -> Triple(x, 0.0, c); else -> Triple(c, 0.0, x)
    }
    // Rounding, clamping to 0–255 and padding guarantee exactly two digits per channel.
    fun ch(v: Double) = ((v + m) * 255).roundToInt().coerceIn(0, 255).toString(16).padStart(2, '0').uppercase()
    return ch(r) + ch(g) + ch(b)
}

// The main colour of each design — the default colour for the back face.
fun idCardMainColor(design: IdCardDesign): String = when (design) {
    IdCardDesign.DESIGN_ONE, IdCardDesign.DESIGN_FIVE -> "#1D4EAB" // cool blue family
    IdCardDesign.DESIGN_TWO   -> "#B8860B"
    IdCardDesign.DESIGN_THREE -> "#0F172A"
    IdCardDesign.DESIGN_FOUR  -> "#2E7D32"
    IdCardDesign.DESIGN_SIX   -> "#B45309"
    IdCardDesign.DESIGN_SEVEN -> "#3D5AFE"
    IdCardDesign.SCHOOL_CLASSIC,
    IdCardDesign.SCHOOL_CLASSIC_WIDE -> "#7A1F2B"
    IdCardDesign.SMART_QR,
    IdCardDesign.SMART_QR_WIDE -> "#0B6E99"
    IdCardDesign.JERSEY -> "#13294B"
    IdCardDesign.METRO_PASS -> "#0D1B2A"
    IdCardDesign.CLEAN_LINE -> "#0A7C66"
}

/**
 * The whole string must match, with at most one leading '#'.
 */
private val COLOR = Regex("""#?[0-9A-Fa-f]{6}""")

/**
 * '&' is replaced first so the entities added afterwards are not escaped a second time; null gives
 * "". The result is usable in text and in double-quoted attributes.
 */
private fun esc(s: String?) = (s ?: "")
    .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

/**
 * Folds a multi-line address into one line, dropping blank lines and trailing commas: "12 Main
 * St,\n\nTown" becomes "12 Main St, Town".
 */
private fun tidy(s: String?): String =
    (s ?: "").split(Regex("\\r?\\n|\\r")).map { it.trim().trimEnd(',').trim() }
        .filter { it.isNotEmpty() }.joinToString(", ")

// Back face of a card: institute logo, name, address, phone, the found-card note and up to six rules.
fun idCardBackContent(design: IdCardDesign, institute: InstituteDetails, note: String, color: String?, foundText: String, rulesTitle: String): String {
    // A null colour, or one that is not six hex digits with an optional '#', falls back to the
    // design's main colour; a colour given without its '#' gets one.
    val c = color?.takeIf { COLOR.matches(it) }?.let { "#" + it.removePrefix("#") } ?: idCardMainColor(design)
    // The artboard is 2088×3508 px in portrait and the same sizes swapped in landscape, which
    // matches the width idCardA4Sheet scales from.
    val port = design.isPortrait
    val w = if (port) 2088 else 3508
    val h = if (port) 3508 else 2088
    // At most the first six non-blank note lines become rules; an empty note leaves out the whole
    // block, title included.
    val lines = note.lines().map { it.trim() }.filter { it.isNotEmpty() }.take(6)
    val rules = if (lines.isEmpty()) "" else """
    <div style="margin-top:${if (port) 120 else 70}px;text-align:left">
      <div style="font-size:${if (port) 64 else 56}px;font-weight:800;color:$c;letter-spacing:4px">${esc(rulesTitle).uppercase()}</div>
      ${lines.joinToString("") { "<div style=\"display:flex;gap:30px;margin-top:28px;font-size:${if (port) 60 else 52}px;color:#333;line-height:1.3\"><span style=\"color:$c;font-weight:800\">&#8226;</span><span>${esc(it)}</span></div>" }}
    </div>"""
    // A blank logo or signature leaves out its whole block rather than an empty image.
    val logo = institute.logo.takeIf { it.isNotBlank() }
        ?.let { "<div style=\"width:${if (port) 360 else 280}px;height:${if (port) 360 else 280}px;margin:0 auto;border-radius:60px;background:#fff;padding:24px;box-shadow:0 0 0 4px rgba(0,0,0,.06)\"><img src=\"${esc(it)}\" style=\"width:100%;height:100%;object-fit:contain\"/></div>" } ?: ""
    val sign = institute.signature.takeIf { it.isNotBlank() }
        ?.let { "<div style=\"position:absolute;bottom:${if (port) 300 else 220}px;right:${if (port) 160 else 200}px;text-align:center\"><img src=\"${esc(it)}\" style=\"width:420px;height:176px;object-fit:contain;mix-blend-mode:multiply\"/><div style=\"border-top:4px solid #333;font-size:48px;color:#555;padding-top:10px\">Principal</div></div>" } ?: ""
    // The address is tidied before escaping, and an address that tidies to nothing is dropped.
    val addr = tidy(institute.address).takeIf { it.isNotEmpty() }
        ?.let { "<div style=\"font-size:${if (port) 62 else 56}px;color:#555;margin-top:30px;line-height:1.35\">${esc(it)}</div>" } ?: ""
    // Heights of the coloured top and bottom bands.
    val band1 = if (port) 60 else 50
    // The bottom band is thicker than the top one.
    val band2 = if (port) 160 else 120
    return """
<!DOCTYPE html><html><head><meta charset="utf-8" />
<style>* { box-sizing: border-box; } body { margin: 0; padding: 0; font-family: 'Rubik', 'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', 'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', 'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif; }</style></head>
<body><div style="width: ${w}px; height: ${h}px; background: #FFFFFF; position: relative; overflow: hidden;">
    <div style="position:absolute;inset:0 0 auto 0;height:${band1}px;background:$c"></div>
    <div style="position:absolute;inset:auto 0 0 0;height:${band2}px;background:$c"></div>
    <div style="position:absolute;top:${if (port) 260 else 180}px;left:${if (port) 180 else 260}px;right:${if (port) 180 else 260}px;text-align:center">
      $logo
      <div style="font-size:${if (port) 120 else 110}px;font-weight:800;color:#111;margin-top:50px;line-height:1.1">${esc(institute.name)}</div>
      $addr
      ${if (!institute.phone.isNullOrBlank()) "<div style=\"font-size:${if (port) 72 else 64}px;color:$c;font-weight:700;margin-top:24px\">&#9742; ${esc(institute.phone)}</div>" else ""}
      <div style="margin:${if (port) 110 else 60}px auto 0;padding:${if (port) 50 else 36}px 60px;border:6px dashed $c;border-radius:40px;font-size:${if (port) 64 else 56}px;color:#222;line-height:1.35">${esc(foundText)}</div>
      $rules
    </div>
    $sign</div></body></html>
""".trimIndent()
}

// A4 SHEET. Dimensions in mm. One sheet per N cards, followed by a mirrored back sheet when a back is given.
fun idCardsPerA4(portrait: Boolean): Int = if (portrait) 9 else 10
/**
 * Takes the text between the first <body> and the last </body>; if either tag is missing, that
 * step keeps the string as it is.
 */
private fun body(html: String) = html.substringAfter("<body>").substringBeforeLast("</body>")

/**
 * Each sheet holds at most idCardsPerA4(portrait) cards, 3×3 in portrait or 2×5 in landscape,
 * sized 54 × 90.8 mm with 4 mm gaps.
 */
fun idCardA4Sheet(cards: List<String>, portrait: Boolean, back: String?): String {
    val cw = if (portrait) 54.0 else 90.8
    val ch = if (portrait) 90.8 else 54.0
    val cols = if (portrait) 3 else 2
    val rows = if (portrait) 3 else 5
    val gap = 4.0
    // Centres the grid. In portrait, (210 − 162 − 8) / 2 = 20 mm left and (297 − 272.4 − 8) / 2 =
    // 8.3 mm top; in landscape the margins are 12.2 mm and 5.5 mm.
    val left = (210 - cols * cw - (cols - 1) * gap) / 2
    val top = (297 - rows * ch - (rows - 1) * gap) / 2
    val px = if (portrait) 2088 else 3508
    // Converts the artboard to the slot width. In portrait, 54 mm × 96 / 25.4 ≈ 204.1 CSS px, and
    // 204.1 / 2088 ≈ 0.0977.
    val scale = cw * 96 / 25.4 / px // card width in CSS px / artboard px-wide
    val per = cols * rows
    fun slot(i: Int, html: String, mirror: Boolean): String {
        // Slots fill row by row from the top left.
        val r = i / cols; val cc = i % cols
        // Mirroring swaps the columns so each back sits opposite its front on the turned-over
        // page.
        val col = if (mirror) cols - 1 - cc else cc
        val x = left + col * (cw + gap); val y = top + r * (ch + gap)
        return "<div class=\"slot\" style=\"left:${x}mm;top:${y}mm;width:${cw}mm;height:${ch}mm\">" +
            "<div class=\"c\" style=\"transform:scale($scale)\">${body(html)}</div></div>"
    }
    // Twenty portrait cards make chunks of 9, 9 and 2. Each chunk's front sheet is followed by a
    // back sheet holding the same number of copies of back.
    val pages = cards.chunked(per).joinToString("") { chunk ->
        val front = "<div class=\"sheet\">" + chunk.mapIndexed { i, h -> slot(i, h, false) }.joinToString("") + "</div>"
        val backSheet = if (back != null)
            "<div class=\"sheet\">" + (0 until chunk.size).joinToString("") { i -> slot(i, back, true) } + "</div>"
        else ""
        front + backSheet
    }
    // The last-child rule stops a blank page from being added after the final sheet.
    return """
<!DOCTYPE html><html><head><meta charset="utf-8" />
<style>
  @page { size: A4; margin: 0; }
  * { box-sizing: border-box; }
  body { margin: 0; padding: 0; font-family: 'Rubik', 'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', 'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', 'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif; }
  .sheet { width: 210mm; height: 297mm; position: relative; overflow: hidden; page-break-after: always; break-after: page; }
  .sheet:last-child { page-break-after: auto; break-after: auto; }
  .slot { position: absolute; overflow: hidden; outline: 0.2mm dashed #9AA0A6; }
  .c { position: absolute; top: 0; left: 0; transform-origin: 0 0; }
</style></head><body>$pages</body></html>
""".trimIndent()
}
