/*
 * Turns a CourseCertificateData into a complete HTML certificate page returned as one string. Text
 * fields go through escapeHtml before they are inserted into element text. The logo is built by
 * HtmlTemplates.img, and lessonCount is inserted as a plain number. The page lays out an A4-sized
 * card, 210mm by 297mm, with a double gold border, centred on a gradient background.
 */
package utils.documentHelper

/**
 * Ampersands must be replaced first so that the entities added afterwards are not escaped again:
 * "Tom & <Jerry>" becomes "Tom &amp; &lt;Jerry&gt;", whereas replacing & last would turn &lt; into
 * &amp;lt;.
 */
private fun escapeHtml(str: String) = str
    .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

/**
 * Builds the HTML page for a course completion certificate.
 */
fun courseCertificateTemplate(d: CourseCertificateData): String {
    // A blank logo gives an empty string, so the $logo line renders nothing and the institute name
    // becomes the first item in the card.
    val logo = if (d.instituteLogo.isNotBlank()) HtmlTemplates.img(d.instituteLogo, "LOGO", "5rem", "1rem") else ""
    // The raw string opens and closes with a newline, and trimIndent drops those blank first and
    // last lines, so the result starts at <!DOCTYPE html>.
    return """
<!DOCTYPE html>
<html lang="en">
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1.0"><title>Certificate of Completion</title></head>
<body style="margin:0; padding:1rem; min-height:100vh; display:flex; align-items:center; justify-content:center; background:linear-gradient(135deg,#0f766e,#14b8a6); font-family:-apple-system, BlinkMacSystemFont, 'Rubik', 'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', 'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', 'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif;">
  <div style="background:#fffdf7; width:210mm; height:297mm; box-sizing:border-box; padding:16mm; position:relative; box-shadow:0 25px 50px -12px rgba(0,0,0,0.35);">
    <div style="border:6px double #c9a227; height:100%; box-sizing:border-box; padding:14mm 12mm; display:flex; flex-direction:column; align-items:center; text-align:center;">
      $logo
      <div style="margin-top:0.8rem; font-size:1.5rem; font-weight:600; color:#0f766e;">${escapeHtml(d.instituteName)}</div>
      <div style="margin-top:3rem; font-size:1rem; letter-spacing:0.35em; color:#c9a227; font-weight:700;">CERTIFICATE OF</div>
      <div style="margin-top:0.3rem; font-size:3rem; font-weight:800; color:#0f766e;">Completion</div>
      <div style="margin-top:3rem; font-size:1.1rem; color:#5f6b7a;">This certifies that</div>
      <div style="margin-top:0.8rem; font-size:2.5rem; font-weight:700; color:#263449; border-bottom:2px solid #c9a227; padding:0 2rem 0.4rem;">${escapeHtml(d.studentName)}</div>
      <div style="margin-top:2rem; font-size:1.2rem; color:#41505f; line-height:1.7;">
        has completed the course<br/>
        <b style="font-size:1.5rem; color:#263449;">${escapeHtml(d.courseTitle)}</b><br/>
        ${d.lessonCount} lessons · ${escapeHtml(d.dateLabel)}
      </div>
      <div style="margin-top:auto; display:flex; width:100%; justify-content:space-between; align-items:flex-end; font-size:0.85rem; color:#9aa5b1;">
        <span>Certificate no. ${escapeHtml(d.code)}</span>
        <span style="font-size:3rem;">🎓</span>
        <span>Made with Lorriza</span>
      </div>
    </div>
  </div>
</body>
</html>
""".trimIndent()
}
