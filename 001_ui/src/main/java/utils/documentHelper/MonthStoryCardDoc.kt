/*
 * Renders a student's monthly attendance summary as a 1080×1920 HTML page that uses only inline
 * styles. Free text is escaped before insertion, while integer counts are inserted directly. The
 * optional logo and best-test parts collapse to empty strings when they are absent.
 */
package utils.documentHelper

/**
 * Escapes &, <, > and double quotes, replacing & first so the later entities are not escaped
 * twice.
 */
private fun escapeHtml(text: String): String = text
    .replace("&", "&amp;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")
    .replace("\"", "&quot;")

/**
 * 1080×1920 "My Month" story card as self-contained HTML/CSS.
 */
fun monthStoryCardTemplate(
    studentName: String,
    instituteName: String,
    instituteLogo: String,
    monthLabel: String,
    present: Int,
    absent: Int,
    bestStreak: Int,
    bestTest: String?,
): String {
    // The logo is built through HtmlTemplates.img only when a URL is given; a blank value leaves
    // no tag at all.
    val logoTag = if (instituteLogo.isNotBlank())
        HtmlTemplates.img(instituteLogo, "LOGO", "4.5rem", "1rem", null)
    else ""
    // The celebratory line needs zero absences and at least one attended class. With present 18
    // and absent 0 it is shown, present 18 and absent 2 gives "2 missed", and an empty month with
    // 0 and 0 gives "0 missed".
    val missedLine = if (absent == 0 && present > 0) "Not a single class missed \uD83C\uDFC6" else "$absent missed"
    // A null bestTest omits the whole line. Any other value is escaped and shown in blue below the
    // streak.
    val testLine = if (bestTest != null)
        """<div style="margin-top:2.5rem; font-size:2.4rem; color:#1967d2; font-weight:700;">⭐ ${escapeHtml(bestTest)}</div>"""
    else ""
    // The column is a flex container, and margin-top:auto on the student name pushes the name and
    // the footer to the bottom of the 1920px height, whatever appears above them.
    return """
<!DOCTYPE html>
<html lang="en">
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1.0"><title>Month story</title></head>
<body style="margin:0; padding:0; background:#eee9fc; font-family:-apple-system, BlinkMacSystemFont, 'Rubik', 'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', 'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', 'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif;">
  <div style="width:1080px; height:1920px; box-sizing:border-box; padding:120px 90px; display:flex; flex-direction:column; align-items:center; text-align:center; background:linear-gradient(180deg,#eee9fc 0%,#fff 50%,#e6f4ea 100%);">
    $logoTag
    <div style="margin-top:1.2rem; font-size:2.4rem; font-weight:600; color:#003c70;">${escapeHtml(instituteName)}</div>
    <div style="margin-top:7rem; font-size:2rem; letter-spacing:0.3em; color:#6741d9; font-weight:700;">MY MONTH</div>
    <div style="margin-top:1rem; font-size:4.6rem; font-weight:800; color:#141a23;">${escapeHtml(monthLabel)}</div>
    <div style="margin-top:5rem; font-size:13rem; font-weight:800; color:#188038; line-height:1;">$present</div>
    <div style="font-size:3rem; color:#2f3845; font-weight:600;">classes attended</div>
    <div style="margin-top:1rem; font-size:2.2rem; color:#5e6875;">${escapeHtml(missedLine)}</div>
    <div style="margin-top:3rem; font-size:2.6rem; color:#c2410c; font-weight:700;">🔥 Best streak: $bestStreak days</div>
    $testLine
    <div style="margin-top:auto; font-size:3.2rem; font-weight:700; color:#2f3845;">${escapeHtml(studentName)}</div>
    <div style="margin-top:1rem; font-size:1.6rem; color:#9aa5b1;">Made with Lorriza</div>
  </div>
</body>
</html>
""".trimIndent()
}
