/*
 * Builds one self-contained HTML page for a perfect-attendance certificate from an
 * AttendanceCertificateData. The page is an A4-sized (210mm by 297mm) sheet centred on a gradient
 * background. Each text field goes through escapeHtml before it is inserted, so characters such as
 * < or & in a name show as text. presentDays is an Int and is inserted as it is. The logo is added
 * only when one is given.
 */
package utils.documentHelper

/**
 * "&" must be replaced first, or the "&" inside "&lt;" would become "&amp;lt;".
 */
private fun escapeHtml(text: String): String = text
    .replace("&", "&amp;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")
    .replace("\"", "&quot;")

// ─── Design Template ─────────────────────────────────────────────────────────

fun attendanceCertificateTemplate(d: AttendanceCertificateData): String {
    // A blank or whitespace-only instituteLogo gives an empty string, so nothing is placed above
    // the institute name.
    val logoHtml = if (d.instituteLogo.isNotBlank())
        HtmlTemplates.img(d.instituteLogo, "LOGO", "5rem", marginBottom = "1rem") else ""

    // The absence count is written as a literal 0, and presentDays only fills the class count, so
    // presentDays = 22 renders "22 classes · 0 absences". trimIndent finds no common indent, since
    // lines such as <!DOCTYPE html> start at column zero. It only drops the blank first and last
    // lines.
    return """
<!DOCTYPE html>
<html lang="en">
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1.0"><title>Perfect Attendance</title></head>
<body style="margin:0; padding:1rem; min-height:100vh; display:flex; align-items:center; justify-content:center; background:linear-gradient(135deg,#1e3c72,#2a5298); font-family:-apple-system, BlinkMacSystemFont, 'Rubik', 'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', 'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', 'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif;">
  <div style="background:#fffdf7; width:210mm; height:297mm; box-sizing:border-box; padding:16mm; position:relative; box-shadow:0 25px 50px -12px rgba(0,0,0,0.35);">
    <div style="border:6px double #c9a227; height:100%; box-sizing:border-box; padding:14mm 12mm; display:flex; flex-direction:column; align-items:center; text-align:center;">
      $logoHtml
      <div style="margin-top:1rem; font-size:1.6rem; font-weight:600; color:#1e3c72;">${escapeHtml(d.instituteName)}</div>
      <div style="margin-top:3rem; font-size:1rem; letter-spacing:0.35em; color:#c9a227; font-weight:700;">CERTIFICATE OF</div>
      <div style="margin-top:0.4rem; font-size:3.2rem; font-weight:800; color:#1e3c72;">Perfect Attendance</div>
      <div style="margin-top:3rem; font-size:1.1rem; color:#5f6b7a;">This certificate is proudly presented to</div>
      <div style="margin-top:1rem; font-size:2.6rem; font-weight:700; color:#263449; border-bottom:2px solid #c9a227; padding:0 2rem 0.5rem;">${escapeHtml(d.studentName)}</div>
      <div style="margin-top:2rem; font-size:1.2rem; color:#41505f; line-height:1.7;">
        for attending every class in <b>${escapeHtml(d.monthLabel)}</b><br/>
        ${escapeHtml(d.batchName)} · ${d.presentDays} classes · 0 absences
      </div>
      <div style="margin-top:auto; font-size:4rem;">🏅</div>
      <div style="margin-top:1.5rem; font-size:0.85rem; color:#9aa5b1;">Made with Lorriza</div>
    </div>
  </div>
</body>
</html>
""".trimIndent()
}
