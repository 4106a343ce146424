/*
 * Builds the HTML for a square quiz-result share card. The card shows the institute's logo and
 * name, the quiz title, the score, a three-star line and the XP gained, with the student's name
 * pinned to the bottom. The three free-text fields pass through escapeHtml before they go into the
 * markup, while the numbers go in as they are.
 */
package utils.documentHelper

/**
 * Ampersands are replaced first, so the entities made by the later replacements are not escaped a
 * second time; single quotes are left as they are.
 */
private fun escapeHtml(text: String): String = text
    .replace("&", "&amp;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")
    .replace("\"", "&quot;")

/**
 * A student's quiz result as a square share card in self-contained HTML/CSS.
 */
fun quizResultCardTemplate(
    name: String,
    instituteName: String,
    instituteImage: String,
    title: String,
    correctCount: Int,
    questionCount: Int,
    stars: Int,
    xp: Int,
): String {
    // A blank logo leaves the image out entirely.
    val logoTag = if (instituteImage.isNotBlank())
        HtmlTemplates.img(instituteImage, "LOGO", "4.5rem", "1rem", null)
    else ""
    // Stars are clamped to 0..3 so the line always has three symbols: 2 gives two filled and one
    // empty, 5 gives three filled, and -1 gives three empty.
    val starLine = "★".repeat(stars.coerceIn(0, 3)) + "☆".repeat(3 - stars.coerceIn(0, 3))
    return """
<!DOCTYPE html>
<html lang="en">
<head><meta charset="UTF-8"><title>Quiz result</title></head>
<body style="margin:0; padding:0; font-family:sans-serif;">
  <div style="width:1080px; height:1080px; box-sizing:border-box; padding:90px; display:flex; flex-direction:column; align-items:center; text-align:center; background:#eee9fc;">
    $logoTag
    <div style="margin-top:1rem; font-size:2.4rem; font-weight:600; color:#003c70;">${escapeHtml(instituteName)}</div>
    <div style="margin-top:4rem; font-size:3.6rem; font-weight:800; color:#141a23;">${escapeHtml(title)}</div>
    <div style="margin-top:3rem; font-size:10rem; font-weight:800; color:#188038; line-height:1;">$correctCount/$questionCount</div>
    <div style="margin-top:2rem; font-size:5rem; color:#f59e0b;">$starLine</div>
    <div style="margin-top:1rem; font-size:2.6rem; color:#6741d9; font-weight:700;">+$xp XP</div>
    <div style="margin-top:auto; font-size:3rem; font-weight:700; color:#2f3845;">${escapeHtml(name)}</div>
  </div>
</body>
</html>
""".trimIndent()
}
