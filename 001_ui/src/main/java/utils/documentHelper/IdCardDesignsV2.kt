/*
 * Builds complete HTML documents for student ID cards in several fixed designs. idCardV2 picks a
 * builder from the design. Each builder wraps the student data in a Card, which trims every text
 * field, turns blank fields into null and HTML-escapes them once. The builder then splices those
 * values into absolutely positioned markup and passes it to portrait or landscape, which wrap it
 * in a fixed-size page. Small helpers emit fragments that collapse to empty strings, or to a grey
 * placeholder for the photo, when a value is missing, so each card shows only the data it has.
 * Builders insert Card values without escaping them again, so any new text field must go through e
 * in Card first.
 */
package utils.documentHelper

import utils.IdCardDesign

/**
 * Each listed design maps to its builder, and any other design yields null, so callers must handle
 * the null case. Every builder creates its own Card, so no state is shared between calls.
 */
fun idCardV2(data: IdCardStudentData, design: IdCardDesign): String? = when (design) {
    IdCardDesign.SCHOOL_CLASSIC      -> schoolClassic(data)
    IdCardDesign.SMART_QR            -> smartQr(data)
    IdCardDesign.JERSEY              -> jersey(data)
    IdCardDesign.SCHOOL_CLASSIC_WIDE -> schoolClassicWide(data)
    IdCardDesign.SMART_QR_WIDE       -> smartQrWide(data)
    IdCardDesign.METRO_PASS          -> metroPass(data)
    IdCardDesign.CLEAN_LINE          -> cleanLine(data)

    else -> null
}

/**
 * Escapes `&` first so the `&` inside the entities added after it is not escaped again. A null
 * value becomes "". For example, `a<b & "c"` becomes `a&lt;b &amp; &quot;c&quot;`.
 */
internal fun e(value: String?): String = (value ?: "")
    .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

/**
 * Splits on CRLF, LF or a lone CR, because the first alternative consumes a full CRLF before the
 * others match. It trims each line and strips trailing commas, so the joining comma is not
 * doubled. Example: "12 Main St,\r\n\r\nTown," becomes "12 Main St, Town", with the empty middle
 * line dropped. A null or all-blank input returns "".
 */
internal fun address(value: String?): String =
    (value ?: "").split(Regex("\\r?\\n|\\r"))
        .map { it.trim().trimEnd(',').trim() }
        .filter { it.length > 0 }
        .joinToString(", ")

/**
 * Returns the trimmed text rather than the original, so callers also get whitespace removed. Null,
 * empty and whitespace-only strings all become null, which the templates read as "hide this part".
 */
internal fun String?.orNull(): String? = this?.trim()?.takeUnless { it.length == 0 }

// Wraps the card body in a full HTML document with a fixed-size card surface.
/**
 * A flat, escaped, render-ready view of the student + institute, so the
 * HTML builders are simple string interpolation with no nullable
 * chains. Empty optionals are passed as null (templates decide whether to
 * show a row based on presence).
 */
private class Card(d: IdCardStudentData) {
    /**
     * Name skips orNull, so an empty name gives an empty heading instead of removing it.
     */
    val name = e(d.name)
    /**
     * Uppercases the raw name before escaping, so the entities that e adds keep the exact form e
     * writes.
     */
    val nameUpper = e(d.name.uppercase())
    val father = d.father.orNull()?.let { e(it) }
    val mother = d.mother.orNull()?.let { e(it) }
    val dob = d.dob.orNull()?.let { e(it) }
    /**
     * Prefers mobileT. It falls back to mobileW only when mobileT is null or blank, so at most one
     * number is shown.
     */
    val mobile = (d.mobileT.orNull() ?: d.mobileW.orNull())?.let { e(it) }
    /**
     * address() is applied before escaping and orNull, so a value made only of blank lines becomes
     * null and its row is hidden.
     */
    val address = address(d.address).orNull()?.let { e(it) }
    val roll = d.rollNumber.orNull()?.let { e(it) }
    val std = d.standard.orNull()?.let { e(it) }
    val batch = d.batchNames.orNull()?.let { e(it) }
    val pic = d.pic.orNull()?.let { e(it) }
    val inst = e(d.instituteDetails.name)
    val instAddress = address(d.instituteDetails.address).orNull()?.let { e(it) }
    val instPhone = d.instituteDetails.phone.orNull()?.let { e(it) }
    val logo = d.instituteDetails.logo.orNull()?.let { e(it) }
    val sign = d.instituteDetails.signature.orNull()?.let { e(it) }
    /**
     * Null when there is no studentId, and every QR panel is wrapped in qr?.let, so those panels
     * disappear entirely. The result is inserted as an img src and does not pass through e.
     */
    val qr = d.studentId?.let { kioskQrUrl("student", it) }
    /**
     * Kept unescaped and unconverted. Builders print it directly, and metroPass pads its string
     * form.
     */
    val studentId = d.studentId

    // "<standard> · Roll <roll>", skipping whichever part is missing
    val classRoll = listOfNotNull(std, roll?.let { "Roll $it" }).joinToString(" &middot; ").orNull()

    // "<address> · ☎ <phone>", skipping whichever part is missing
    val instLine = listOfNotNull(instAddress, instPhone?.let { "&#9742; $it" }).joinToString(" &middot; ").orNull()
}

/**
 * Builds a fixed pixel-size card surface. overflow:hidden clips anything positioned past w×h.
 * box-sizing:border-box keeps the borders and padding that the helpers add inside the sizes they
 * give. inner is inserted raw, so it must already be escaped markup.
 */
private fun page(w: Int, h: Int, bg: String, inner: String) =
    """
<!DOCTYPE html><html><head><meta charset="utf-8" />
<style>* { box-sizing: border-box; } body { margin: 0; padding: 0; font-family: 'Rubik', 'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', 'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', 'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif; }</style></head>
<body><div style="width: ${w}px; height: ${h}px; background: $bg; position: relative; overflow: hidden;">$inner</div></body></html>
""".trimIndent()

/**
 * Both sizes use the same two numbers, swapped, so portrait and landscape designs share one canvas
 * area. Only metroPass overrides the white default.
 */
private fun portrait(bg: String = "#FFFFFF", inner: String) = page(2088, 3508, bg, inner)
private fun landscape(bg: String = "#FFFFFF", inner: String) = page(3508, 2088, bg, inner)

/**
 * Scales the corner radius, padding and ring with size using integer division. For size 330:
 * radius 7260/100=72, padding 1980/100=19, ring max(2, 3960/1000=3)=3. For size 200 the ring is
 * max(2, 2)=2. The minimum of 2 stops small logos from losing their outline. Without a logo it
 * returns "", so the flex row holds only the text.
 */
private fun logo(c: Card, size: Int): String = c.logo?.let {
    """<div style="width:${size}px;height:${size}px;border-radius:${size * 22 / 100}px;background:#fff;padding:${size * 6 / 100}px;flex-shrink:0;box-shadow:0 0 0 ${maxOf(2, size * 12 / 1000)}px rgba(0,0,0,.08)"><img src="$it" style="width:100%;height:100%;object-fit:contain"/></div>"""
} ?: ""

/**
 * Image height is 42% of the width; for w=460 it is 19320/100=193px. The "Principal" line under
 * the image takes the same width and uses ink for both its rule and its text. Nothing is drawn
 * when there is no signature.
 */
private fun sign(c: Card, w: Int, ink: String, dark: Boolean = false): String = c.sign?.let {
    val paper = if (dark) "background:#fff;border-radius:16px;padding:6px 14px;" else ""
    """<div style="text-align:center"><div style="display:inline-block;$paper"><img src="$it" style="width:${w}px;height:${w * 42 / 100}px;object-fit:contain;mix-blend-mode:multiply"/></div>
  <div style="border-top:4px solid $ink;font-size:${if (dark) 42 else 50}px;color:$ink;padding-top:10px;width:${w}px;opacity:.85">Principal</div></div>"""
} ?: ""

/**
 * Always emits the positioned box, even without a picture, so the layout keeps its grey
 * placeholder. css sets the box position and size, and extra is added to the img style.
 */
private fun photo(c: Card, css: String, extra: String = ""): String {
    val img = c.pic?.let { """<img src="$it" style="width:100%;height:100%;object-fit:cover;$extra"/>""" } ?: ""
    return """<div style="position:absolute;overflow:hidden;background:#E9EEF3;$css">$img</div>"""
}

/**
 * A null value gives "", so the cell vanishes and the following cells move up in the grid.
 * span=true makes the cell fill two columns, which jersey uses for Address in its two-column grid.
 * ls and vs are the label and value font sizes.
 */
private fun kv(label: String, value: String?, lc: String, vc: String, ls: Int = 50, vs: Int = 64, span: Boolean = false): String =
    value?.let { """<div${if (span) " style=\"grid-column:span 2\"" else ""}><div style="font-size:${ls}px;color:$lc;font-weight:500">$label</div><div style="font-size:${vs}px;color:$vc;font-weight:600;line-height:1.2">$it</div></div>""" } ?: ""

/**
 * A label column of fixed width lw beside a value that takes the remaining space. pad sets the top
 * and bottom padding. A null value gives "", so missing fields drop out and leave no empty
 * bordered line.
 */
private fun row(label: String, value: String?, lw: Int, lc: String, vc: String, line: String, ls: Int = 60, vs: Int = 66, pad: Int = 30): String =
    value?.let { """<div style="display:flex;padding:${pad}px 0;border-bottom:3px solid $line"><div style="width:${lw}px;flex-shrink:0;font-size:${ls}px;color:$lc;font-weight:500">$label</div><div style="flex:1;font-size:${vs}px;color:$vc;font-weight:600;line-height:1.25">$it</div></div>""" } ?: ""

private fun schoolClassic(d: IdCardStudentData): String {
    // m and g are the two colours reused by the band, ribbon, chips, photo border and footer.
    val c = Card(d); val m = "#7A1F2B"; val g = "#E3B04B"
    // Row order here is the display order. Mother is not listed, so this design never shows it.
    val rows = listOf("Father" to c.father, "Date of birth" to c.dob, "Mobile" to c.mobile, "Address" to c.address)
        .joinToString("") { (k, v) -> row(k, v, 430, "#8A7470", "#2A1A1A", "#EFE6E0") }
    // A chip is added only for a value that is present. With neither class nor roll, the chip row
    // is empty but keeps its top margin.
    val chips = buildList {
        c.std?.let { add("""<span style="font-size:64px;font-weight:700;color:#fff;background:$m;padding:16px 56px;border-radius:60px">Std $it</span>""") }
        c.roll?.let { add("""<span style="font-size:64px;font-weight:700;color:$m;border:6px solid $m;padding:10px 50px;border-radius:60px">Roll $it</span>""") }
    }.joinToString("")
    // The absolutely positioned layers are painted in source order, so the colour band comes first
    // and the logo, ribbon and photo placed over it draw on top. The photo's top of 1010 is set
    // just below the band's 940px height.
    return portrait(inner = """
  <div style="position:absolute;inset:0 0 auto 0;height:940px;background:$m"></div>
  <div style="position:absolute;top:70px;left:50%;transform:translateX(-50%);width:380px;height:84px;border-radius:42px;background:#fff;opacity:.95"></div>
  <div style="position:absolute;top:230px;left:120px;right:120px;display:flex;align-items:center;gap:60px">
    ${logo(c, 330)}
    <div style="color:#fff"><div style="font-size:122px;font-weight:800;line-height:1.05">${c.inst}</div>
      ${c.instAddress?.let { """<div style="font-size:56px;opacity:.85;margin-top:22px">$it</div>""" } ?: ""}</div>
  </div>
  <div style="position:absolute;top:700px;left:0;right:0;height:150px;background:$g;display:flex;align-items:center;justify-content:center;font-size:74px;font-weight:800;letter-spacing:18px;color:$m">STUDENT IDENTITY CARD</div>
  ${photo(c, "top:1010px;left:50%;transform:translateX(-50%);width:780px;height:940px;border:18px solid $g;border-radius:24px")}
  <div style="position:absolute;top:2010px;left:0;right:0;text-align:center">
    <div style="font-size:140px;font-weight:800;color:$m">${c.name}</div>
    <div style="display:flex;justify-content:center;gap:40px;margin-top:34px">$chips</div>
  </div>
  <div style="position:absolute;top:2440px;left:160px;right:160px">$rows</div>
  <div style="position:absolute;bottom:200px;right:160px">${sign(c, 460, "#2A1A1A")}</div>
  ${c.instPhone?.let { """<div style="position:absolute;bottom:0;left:0;right:0;height:130px;background:$m;color:#fff;display:flex;align-items:center;justify-content:center;font-size:56px;font-weight:600">&#9742; $it</div>""" } ?: ""}
  """)
}

private fun smartQr(d: IdCardStudentData): String {
    val c = Card(d); val a = "#0B6E99"; val ink = "#10243A"; val lc = "#5B7083"
    // The ROLL NO block comes first and CLASS carries the top margin. With only a class present,
    // the column starts with a 40px gap.
    val side = buildList {
        c.roll?.let { add("""<div style="font-size:52px;color:$lc;letter-spacing:6px;font-weight:600">ROLL NO</div><div style="font-size:200px;font-weight:800;color:$a;line-height:1">$it</div>""") }
        c.std?.let { add("""<div style="font-size:52px;color:$lc;letter-spacing:6px;font-weight:600;margin-top:40px">CLASS</div><div style="font-size:80px;font-weight:700;color:$ink">$it</div>""") }
    }.joinToString("")
    // The gradient header is 1180px tall, and the photo starts at 620, so the photo sits half over
    // the header. The QR panel is anchored 140px from the bottom and appears only when qr is
    // non-null.
    return portrait(inner = """
  <div style="position:absolute;inset:0 0 auto 0;height:1180px;background:linear-gradient(160deg,$a,#14A3C7)"></div>
  <div style="position:absolute;top:150px;left:140px;right:140px;display:flex;align-items:center;gap:50px;color:#fff">
    ${logo(c, 250)}<div><div style="font-size:108px;font-weight:800;line-height:1.05">${c.inst}</div>
    ${c.instAddress?.let { """<div style="font-size:54px;opacity:.85;margin-top:14px">$it</div>""" } ?: ""}</div></div>
  ${photo(c, "top:620px;left:140px;width:860px;height:1040px;border-radius:48px;border:16px solid #fff;box-shadow:0 30px 70px rgba(0,0,0,.25)")}
  <div style="position:absolute;top:1300px;left:1080px;right:140px">$side</div>
  <div style="position:absolute;top:1740px;left:140px;right:140px">
    <div style="font-size:136px;font-weight:800;color:$ink;line-height:1.05">${c.name}</div>
    ${c.batch?.let { """<div style="font-size:66px;color:$a;font-weight:600;margin-top:20px">$it</div>""" } ?: ""}
    <div style="display:grid;grid-template-columns:1fr 1fr;gap:34px 60px;margin-top:70px">
      ${kv("Father", c.father, lc, ink, 48)}${kv("Mobile", c.mobile, lc, ink, 48)}${kv("Date of birth", c.dob, lc, ink, 48)}${kv("Mother", c.mother, lc, ink, 48)}</div>
  </div>
  ${c.qr?.let { """<div style="position:absolute;bottom:140px;left:140px;right:140px;height:700px;border-radius:44px;background:#EEF6FA;display:flex;align-items:center;gap:70px;padding:0 70px">
    <div style="width:560px;height:560px;flex-shrink:0;background:#fff;padding:24px;border-radius:24px"><img src="$it" style="width:100%;height:100%;display:block"/></div>
    <div><div style="font-size:72px;font-weight:800;color:$ink;line-height:1.15">Scan at the kiosk</div>
      <div style="font-size:56px;color:#4A6072;margin-top:20px;line-height:1.3">Marks attendance. One card for ID and attendance.</div>
      <div style="font-size:52px;color:$a;font-weight:700;margin-top:30px">ID ${c.studentId}</div></div></div>""" } ?: ""}
  """)
}

private fun jersey(d: IdCardStudentData): String {
    // n and y are reused by the background band, stripes, gold strip, photo border, large roll
    // number and footer.
    val c = Card(d); val n = "#13294B"; val y = "#F2C230"; val lc = "#6A7891"
    // The stripe layer repeats the band's height so the stripes stay inside the navy area. The
    // gold strip at top 1790 with height 60 ends exactly at the band's 1850px edge. The name uses
    // nameUpper, and Address spans both grid columns.
    return portrait(inner = """
  <div style="position:absolute;inset:0 0 auto 0;height:1850px;background:$n"></div>
  <div style="position:absolute;inset:0 0 auto 0;height:1850px;background:repeating-linear-gradient(135deg, rgba(255,255,255,.07) 0 60px, transparent 60px 140px)"></div>
  <div style="position:absolute;top:1790px;left:0;right:0;height:60px;background:$y"></div>
  <div style="position:absolute;top:140px;left:140px;right:140px;display:flex;align-items:center;gap:36px">${logo(c, 200)}<span style="font-size:88px;font-weight:800;color:#fff">${c.inst}</span></div>
  ${c.roll?.let { """<div style="position:absolute;top:470px;right:120px;text-align:right;color:$y"><div style="font-size:56px;letter-spacing:12px;font-weight:700">ROLL</div><div style="font-size:520px;font-weight:900;line-height:.85;letter-spacing:-12px">$it</div></div>""" } ?: ""}
  ${photo(c, "top:500px;left:140px;width:880px;height:1100px;border-radius:30px;border:14px solid $y")}
  <div style="position:absolute;top:1160px;right:120px;left:1100px;text-align:right;color:#fff">
    ${c.std?.let { """<div style="font-size:72px;font-weight:700">$it</div>""" } ?: ""}
    ${c.batch?.let { """<div style="font-size:54px;opacity:.8;margin-top:8px">$it</div>""" } ?: ""}</div>
  <div style="position:absolute;top:1960px;left:140px;right:140px">
    <div style="font-size:150px;font-weight:900;color:$n;letter-spacing:2px">${c.nameUpper}</div>
    <div style="display:grid;grid-template-columns:1fr 1fr;gap:100px 60px;margin-top:90px">
      ${kv("Father", c.father, lc, n, 58, 80)}${kv("Mobile", c.mobile, lc, n, 58, 80)}${kv("Date of birth", c.dob, lc, n, 58, 80)}${kv("Mother", c.mother, lc, n, 58, 80)}${kv("Address", c.address, lc, n, 58, 80, span = true)}</div></div>
  <div style="position:absolute;bottom:0;left:0;right:0;height:260px;background:$n;display:flex;align-items:center;justify-content:space-between;gap:40px;padding:0 140px;color:#fff;font-size:52px">
    <span>${c.instAddress ?: ""}</span>${c.instPhone?.let { """<span style="color:$y;font-weight:700;white-space:nowrap">&#9742; $it</span>""" } ?: ""}</div>
  """)
}

private fun schoolClassicWide(d: IdCardStudentData): String {
    val c = Card(d); val m = "#7A1F2B"; val g = "#E3B04B"
    // Class and roll share one row. For standard "5" and roll "12" it reads "5 / 12". With only
    // one of them, that value is shown alone. With neither, joinToString gives "" and orNull turns
    // it into null, so row drops the line.
    val rows = listOf("Father" to c.father, "Class / Roll" to listOfNotNull(c.std, c.roll).joinToString(" / ").orNull(), "Date of birth" to c.dob, "Mobile" to c.mobile, "Address" to c.address)
        .joinToString("") { (k, v) -> row(k, v, 470, "#8A7470", "#2A1A1A", "#EFE6E0", 58, 64, 22) }
    // The header shows instLine, which holds the address and phone joined by a middle dot. Each is
    // omitted when missing, and the line is null when both are missing.
    return landscape(inner = """
  <div style="position:absolute;inset:0 0 auto 0;height:470px;background:$m;display:flex;align-items:center;gap:70px;padding:0 140px;color:#fff">
    ${logo(c, 320)}<div><div style="font-size:130px;font-weight:800;line-height:1">${c.inst}</div>
    ${c.instLine?.let { """<div style="font-size:58px;opacity:.85;margin-top:22px">$it</div>""" } ?: ""}</div></div>
  <div style="position:absolute;top:470px;left:0;right:0;height:120px;background:$g;display:flex;align-items:center;justify-content:center;font-size:66px;font-weight:800;letter-spacing:20px;color:$m">IDENTITY CARD</div>
  ${photo(c, "top:720px;left:160px;width:900px;height:1080px;border:16px solid $g;border-radius:20px")}
  <div style="position:absolute;top:700px;left:1220px;right:160px">
    <div style="font-size:150px;font-weight:800;color:$m;line-height:1.05">${c.name}</div>
    <div style="margin-top:40px">$rows</div></div>
  <div style="position:absolute;bottom:110px;right:160px">${sign(c, 420, "#2A1A1A")}</div>
  """)
}

private fun smartQrWide(d: IdCardStudentData): String {
    val c = Card(d); val a = "#0B6E99"; val ink = "#10243A"
    // The label width of 420 and the tighter padding of 26 fit these rows into the column between
    // the photo and the QR panel.
    val rows = listOf("Father" to c.father, "Date of birth" to c.dob, "Mobile" to c.mobile, "Mother" to c.mother)
        .joinToString("") { (k, v) -> row(k, v, 420, "#5B7083", ink, "#E3EDF3", 56, 62, 26) }
    // The batch and roll subtitle follows the same rule as instLine. For batch "A" and roll "7" it
    // reads "A · Roll 7", and it disappears when both are missing. The QR panel is pinned to the
    // right edge and appears only with a studentId.
    return landscape(inner = """
  <div style="position:absolute;inset:0 0 auto 0;height:360px;background:linear-gradient(90deg,$a,#14A3C7);display:flex;align-items:center;gap:50px;padding:0 140px;color:#fff">
    ${logo(c, 220)}<div style="font-size:110px;font-weight:800">${c.inst}</div>
    <div style="margin-left:auto;font-size:56px;font-weight:600;letter-spacing:8px">STUDENT ID</div></div>
  ${photo(c, "top:500px;left:140px;width:860px;height:1300px;border-radius:40px")}
  <div style="position:absolute;top:500px;left:1130px;width:1250px">
    <div style="font-size:136px;font-weight:800;color:$ink;line-height:1.05">${c.name}</div>
    ${listOfNotNull(c.batch, c.roll?.let { "Roll $it" }).joinToString(" &middot; ").orNull()?.let { """<div style="font-size:66px;color:$a;font-weight:600;margin-top:16px">$it</div>""" } ?: ""}
    $rows</div>
  ${c.qr?.let { """<div style="position:absolute;top:500px;right:140px;width:840px;text-align:center"><div style="background:#EEF6FA;border-radius:40px;padding:50px">
      <div style="width:740px;height:740px;background:#fff;padding:24px;border-radius:24px"><img src="$it" style="width:100%;height:100%;display:block"/></div>
      <div style="font-size:60px;font-weight:800;color:$ink;margin-top:34px">Scan at the kiosk</div>
      <div style="font-size:50px;color:#4A6072;margin-top:8px">for attendance &middot; ID ${c.studentId}</div></div></div>""" } ?: ""}
  <div style="position:absolute;bottom:90px;left:140px;right:140px;display:flex;justify-content:space-between;font-size:52px;color:#4A6072">
    <span>${c.instAddress ?: ""}</span>${c.instPhone?.let { """<span style="color:$a;font-weight:700">&#9742; $it</span>""" } ?: ""}</div>
  """)
}

private fun metroPass(d: IdCardStudentData): String {
    // bg serves both as the page background and as the last layer of the radial-gradient overlay,
    // so areas the gradients do not cover still show the same colour.
    val c = Card(d); val bg = "#0D1B2A"; val t = "#29C4A9"; val ink = "#E9F1F7"; val lc = "#8FA3B8"
    // bg is passed positionally because the second parameter is inner. The ID is left-padded with
    // zeros to six characters: 42 prints as "ID 000042", while longer IDs are unchanged. Without a
    // studentId the span is empty.
    return landscape(bg, """
  <div style="position:absolute;inset:0;background:radial-gradient(circle at 85% 15%, rgba(41,196,169,.35), transparent 45%), radial-gradient(circle at 10% 110%, rgba(80,120,255,.35), transparent 45%), $bg"></div>
  <div style="position:absolute;top:120px;left:140px;display:flex;align-items:center;gap:40px">${logo(c, 200)}
    <div style="color:$ink"><div style="font-size:92px;font-weight:800">${c.inst}</div><div style="font-size:52px;color:$t;letter-spacing:10px;font-weight:600">STUDENT PASS</div></div></div>
  <div style="position:absolute;top:150px;right:140px;width:300px;height:220px;border-radius:36px;background:linear-gradient(135deg,#E8C66A,#B8913A);box-shadow:inset 0 0 0 10px rgba(0,0,0,.12)">
    <div style="position:absolute;inset:50px 40px;border:6px solid rgba(0,0,0,.25);border-radius:16px"></div></div>
  ${photo(c, "top:520px;left:140px;width:860px;height:1200px;border-radius:40px;border:10px solid $t")}
  <div style="position:absolute;top:540px;left:1160px;right:140px;color:$ink">
    <div style="font-size:150px;font-weight:800;line-height:1.02">${c.name}</div>
    ${c.batch?.let { """<div style="font-size:66px;color:$t;font-weight:600;margin-top:18px">$it</div>""" } ?: ""}
    <div style="display:grid;grid-template-columns:1fr 1fr 1fr;gap:56px 60px;margin-top:90px">
      ${kv("Roll no", c.roll, lc, ink)}${kv("Class", c.std, lc, ink)}${kv("Date of birth", c.dob, lc, ink)}
      ${kv("Father", c.father, lc, ink)}${kv("Mobile", c.mobile, lc, ink)}${kv("Mother", c.mother, lc, ink)}</div></div>
  <div style="position:absolute;bottom:120px;left:1160px;right:140px;display:flex;justify-content:space-between;align-items:center;font-size:52px">
    <span style="font-family:monospace;letter-spacing:12px;font-size:80px;color:$ink">${c.studentId?.toString()?.padStart(6, '0')?.let { "ID $it" } ?: ""}</span>
    ${c.instPhone?.let { """<span style="color:$t;font-weight:700">&#9742; $it</span>""" } ?: ""}</div>
  """)
}

private fun cleanLine(d: IdCardStudentData): String {
    // a is the accent for the top strip and the STUDENT label. lc colours the secondary text and
    // labels.
    val c = Card(d); val a = "#0A7C66"; val ink = "#13232B"; val lc = "#61727B"
    // The photo box is 900 by 900 with border-radius 50%, so it renders as a circle. The other
    // designs use rectangles with rounded corners.
    return landscape(inner = """
  <div style="position:absolute;top:0;left:0;right:0;height:40px;background:$a"></div>
  <div style="position:absolute;top:170px;left:160px;right:160px;display:flex;justify-content:space-between;align-items:center;gap:60px">
    <div><div style="font-size:110px;font-weight:800;color:$ink">${c.inst}</div>${c.instLine?.let { """<div style="font-size:54px;color:$lc;margin-top:10px">$it</div>""" } ?: ""}</div>
    ${logo(c, 280)}</div>
  <div style="position:absolute;top:560px;left:160px;right:160px;border-top:4px solid #E1E8EA"></div>
  ${photo(c, "top:700px;left:160px;width:900px;height:900px;border-radius:50%;border:16px solid #E6F3EF")}
  <div style="position:absolute;top:720px;left:1240px;right:160px">
    <div style="font-size:52px;letter-spacing:10px;color:$a;font-weight:700">STUDENT</div>
    <div style="font-size:150px;font-weight:800;color:$ink;line-height:1.05;margin-top:10px">${c.name}</div>
    <div style="display:grid;grid-template-columns:1fr 1fr 1fr;gap:56px 60px;margin-top:80px">
      ${kv("Class", c.std, lc, ink)}${kv("Roll no", c.roll, lc, ink)}${kv("Date of birth", c.dob, lc, ink)}
      ${kv("Father", c.father, lc, ink)}${kv("Mobile", c.mobile, lc, ink)}${kv("Mother", c.mother, lc, ink)}</div></div>
  <div style="position:absolute;bottom:120px;right:160px">${sign(c, 400, ink)}</div>
  """)
}
