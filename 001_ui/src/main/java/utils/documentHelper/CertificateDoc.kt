/*
 * Renders certificate pages into one printable HTML document, with each CertificatePage drawn as a
 * fixed-size A4 landscape sheet in one of four visual designs. The public document function
 * settles the design and language, packs the shared settings into a Ctx and sends each page to a
 * design renderer. It then wraps each page in a sized box with a page break and adds print rules
 * for the whole document. The design renderers reuse small fragment builders for the logo,
 * address, body sentence, parent line, signature row and footer, and pass names, titles, labels
 * and image sources through escapeHtml.
 */
package utils.documentHelper

import data.domain.model.Certificates
import java.util.Locale

/** A4-landscape certificate HTML renderer (1123px = 297mm at 96dpi). */
object CertificateDoc {

    /**
     * Lists Gujarati and Devanagari Noto faces before Georgia, so non-Latin certificate text gets
     * a matching serif font before falling back to generic serif.
     */
    private const val SERIF =
        "'Noto Serif','Noto Serif Gujarati','Noto Serif Devanagari',Georgia,'Times New Roman',serif"
    private const val SANS =
        "Roboto,'Noto Sans','Noto Sans Gujarati','Noto Sans Devanagari',Arial,sans-serif"
    /**
     * Added to elements that carry background fills, so browsers keep those colours when printing
     * instead of dropping them.
     */
    private const val PRINT =
        "-webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;"
    /**
     * The page size in CSS pixels at 96 per inch: 1123 wide is 297 mm and 794 high is about 210
     * mm.
     */
    private const val W = 1123
    private const val H = 794

    /**
     * A null input becomes an empty string. Ampersands are replaced first so that the entities
     * produced by the later replacements are not escaped a second time.
     */
    private fun escapeHtml(s: String?) = (s.orEmpty()).replace("&", "&amp;").replace("<", "&lt;")
        .replace(">", "&gt;").replace("\"", "&quot;")

    /**
     * Returns a complete HTML string. An empty pages list still yields a valid document with an
     * empty body.
     */
    fun document(
        institute: InstituteDetails,
        design: String,
        title: String,
        lead: String,
        lang: String,
        signatures: List<String>,
        pages: List<CertificatePage>,
        previewWidthPx: Int? = null,
    ): String {
        val inst = institute
        // Any design name outside Certificates.DESIGNS is treated as "classic".
        val d = if (design in Certificates.DESIGNS) design else "classic"
        val words = Certificates.words(lang)
        // Only the first two signature captions are drawn, and signs() attaches the institute
        // signature image to the last of them.
        val signs = signatures.take(2)
        val c = Ctx(inst, d, title, lead, words, signs)
        // The zoom factor is previewWidthPx / W, cut to three decimals. For example, 560 px gives
        // 560000 / 1123 = 498.66, which becomes 498 and then zoom 0.498. Without a preview width
        // no zoom style is written.
        val zoom = if (previewWidthPx != null)
            "zoom:${((previewWidthPx * 1000.0) / W).toInt() / 1000.0};" else ""
        // Each page sits in a W×H box with hidden overflow and a forced page break, which gives
        // the renderers' absolute positions a fixed frame. For any language other than "en", all
        // letter-spacing declarations and uppercase transforms are removed from the rendered body.
        // The regex stops at a semicolon or a quote, so only the declaration itself is cut.
        val htmlBody = pages.joinToString("") { p ->
            "<div style=\"position:relative;width:${W}px;height:${H}px;overflow:hidden;page-break-after:always;break-after:page;background:#fff\">" +
                page(c, p) + "</div>"
        }.let { if (lang == "en") it else it.replace(Regex("letter-spacing:[^;\"]+;?"), "").replace("text-transform:uppercase", "") }

        // The zero @page margin lets the W×H boxes fill the printed A4 landscape sheet edge to
        // edge.
        return "<!DOCTYPE html><html style=\"$zoom\"><head><meta charset=\"utf-8\"><style>" +
            "@page { size: A4 landscape; margin: 0 } " +
            "*{box-sizing:border-box} " +
            "html,body{margin:0;padding:0;$PRINT}</style></head><body>$htmlBody</body></html>"
    }

    /**
     * Holds the settings that are the same for every page, so each renderer takes them in one
     * argument. The words map is read with the keys "no", "date", "certificate" and
     * "certificateOf".
     */
    private class Ctx(
        val inst: InstituteDetails, val design: String, val title: String,
        val lead: String, val words: Map<String, String>, val signs: List<String>,
    )

    /**
     * Chooses the renderer from the normalised design name. Any value not listed, including
     * "classic", goes to classic().
     */
    private fun page(c: Ctx, p: CertificatePage): String = when (c.design) {
        "royal" -> royal(c, p)
        "modern" -> modern(c, p)
        "bright" -> bright(c, p)
        else -> classic(c, p)
    }

    // ---- shared fragments ----
    private fun logo(c: Ctx, size: Int, bg: String, fg: String): String =
        if (c.inst.logo.isNotBlank()) {
            "<img src=\"${escapeHtml(c.inst.logo)}\" style=\"width:${size}px;height:${size}px;object-fit:contain;border-radius:50%;background:#fff\"/>"
        } else {
            // When there is no logo, this builds initials from the first character of the first
            // two whitespace-separated words, in upper case: "green valley school" gives "GV". A
            // leading space produces an empty token that mapNotNull drops. The letters are 38% of
            // the circle size, so a 58 px circle gets 22 px text.
            val ini = c.inst.name.split(Regex("\\s+")).mapNotNull { it.firstOrNull()?.toString()?.uppercase() }
                .take(2).joinToString("")
            "<div style=\"width:${size}px;height:${size}px;border-radius:50%;background:$bg;color:$fg;display:flex;align-items:center;justify-content:center;font:700 ${(size * .38).toInt()}px $SANS\">${escapeHtml(ini)}</div>"
        }

    /**
     * Newlines in the address become ", " and the text is cut to 70 characters before escaping, so
     * truncation can never split an entity.
     */
    private fun city(c: Ctx) = escapeHtml(c.inst.address.replace("\n", ", ").take(70))

    /**
     * Puts forPart in bold between the before and after text. When forPart is blank, bold markup
     * is left out and the two parts are simply joined.
     */
    private fun sentence(p: CertificatePage) =
        escapeHtml(p.bodyBefore) + (if (p.forPart.isNotBlank()) "<b>${escapeHtml(p.forPart)}</b>" else "") + escapeHtml(p.bodyAfter)

    /**
     * Produces nothing for a blank parent line, so no empty spacer div is left in the layout.
     */
    private fun parent(p: CertificatePage, soft: String) =
        if (p.parentLine.isNotBlank())
            "<div style=\"font:15px $SANS;color:$soft;margin-top:4px\">${escapeHtml(p.parentLine)}</div>" else ""

    /**
     * Draws one 210 px column per caption. The 46 px image slot is kept even when it is empty, so
     * the rule lines of both captions stay level. With one caption, that caption gets the
     * signature image. With two, only the second does.
     */
    private fun signs(c: Ctx, color: String, line: String) = c.signs.mapIndexed { i, t ->
        val img = if (i == c.signs.lastIndex && c.inst.signature.isNotBlank())
            "<img src=\"${escapeHtml(c.inst.signature)}\" style=\"height:44px;max-width:180px;object-fit:contain\"/>" else ""
        "<div style=\"text-align:center;width:210px\"><div style=\"height:46px;display:flex;align-items:flex-end;justify-content:center\">$img</div>" +
            "<div style=\"border-top:1.5px solid $line;padding-top:5px;font:600 13px $SANS;color:$color\">${escapeHtml(t)}</div></div>"
    }.joinToString("")

    /**
     * With center set, the footer items are centred with a 40 px gap instead of being pushed to
     * the two edges. A label missing from words turns into an empty string through escapeHtml.
     */
    private fun foot(c: Ctx, p: CertificatePage, soft: String, center: Boolean = false) =
        "<div style=\"width:100%;display:flex;justify-content:${if (center) "center;gap:40px" else "space-between"};font:12px $SANS;color:$soft;margin-top:8px\">" +
            "<span>${escapeHtml(c.words["no"])} ${escapeHtml(p.number)}</span><span>${escapeHtml(c.words["date"])}: ${escapeHtml(p.date)}</span></div>"

    // ---- classic ----
    private fun classic(c: Ctx, p: CertificatePage): String {
        // Classic draws a cream sheet with a double gold frame. The middle block has flex:1, so it
        // takes the free height and pushes the signatures and footer to the bottom.
        val g = "#b8892a"; val ink = "#24324a"; val soft = "#6b7585"
        return """
<div style="position:absolute;inset:0;background:#fffaf0;$PRINT"></div>
<div style="position:absolute;inset:22px;border:3px solid $g"></div><div style="position:absolute;inset:30px;border:1px solid $g"></div>
<div style="position:absolute;inset:44px;display:flex;flex-direction:column;align-items:center;text-align:center;padding:18px 70px">
 <div style="display:flex;align-items:center;gap:14px">${logo(c, 58, ink, "#fff")}<div style="text-align:left"><div style="font:700 24px $SERIF;color:$ink">${escapeHtml(c.inst.name)}</div><div style="font:13px $SANS;color:$soft">${city(c)}</div></div></div>
 <div style="flex:1;display:flex;flex-direction:column;align-items:center;justify-content:center">
  <div style="font:600 16px $SANS;letter-spacing:.42em;color:$g;text-transform:uppercase">${escapeHtml(c.words["certificateOf"])}</div>
  <div style="font:700 58px $SERIF;color:$ink;margin-top:2px">${escapeHtml(c.title)}</div>
  <div style="font:16px $SANS;color:$soft;margin-top:16px">${escapeHtml(c.lead)}</div>
  <div style="font:italic 700 54px $SERIF;color:$ink;margin-top:8px;padding:0 40px 6px;border-bottom:1.5px solid $g">${escapeHtml(p.name)}</div>
  ${parent(p, soft)}
  <div style="font:21px $SERIF;color:#3a465a;margin-top:14px;line-height:1.5;max-width:780px">${sentence(p)}</div>
 </div>
 <div style="width:100%;display:flex;justify-content:space-between;align-items:flex-end">${signs(c, ink, g)}</div>
 ${foot(c, p, soft)}
</div>"""
    }

    // ---- royal ----
    private fun royal(c: Ctx, p: CertificatePage): String {
        val navy = "#14284b"; val g = "#c9a43a"; val soft = "#5d6879"
        // A 46 px square with a border, turned 45 degrees, shows as a diamond over each frame
        // corner.
        fun corner(pos: String) = "<div style=\"position:absolute;$pos;width:46px;height:46px;border:3px solid $g;transform:rotate(45deg);background:$navy\"></div>"
        // The content box is inset 190 px on the right to clear the ribbon holding the logo, which
        // spans 90 to 176 px from the right edge. Signatures and footer sit in a separate block
        // pinned 46 px above the bottom.
        return """
<div style="position:absolute;inset:0;background:$navy;$PRINT"></div>
<div style="position:absolute;inset:26px;background:#fffdf6;border:2px solid $g;$PRINT"></div>
<div style="position:absolute;inset:36px;border:1px solid $g"></div>
${corner("left:4px;top:4px")}${corner("right:4px;top:4px")}${corner("left:4px;bottom:4px")}${corner("right:4px;bottom:4px")}
<div style="position:absolute;right:90px;top:26px;width:86px;height:150px;background:$navy;clip-path:polygon(0 0,100% 0,100% 100%,50% 82%,0 100%);display:flex;align-items:center;justify-content:center;padding-bottom:20px;$PRINT">${logo(c, 54, g, navy)}</div>
<div style="position:absolute;inset:52px 190px 46px 90px;display:flex;flex-direction:column;align-items:center;text-align:center">
 <div style="font:700 22px $SERIF;color:$navy;letter-spacing:.04em">${escapeHtml(c.inst.name.uppercase())}</div><div style="font:13px $SANS;color:$soft">${city(c)}</div>
 <div style="flex:1;display:flex;flex-direction:column;align-items:center;justify-content:center">
  <div style="font:700 60px $SERIF;color:$navy;letter-spacing:.03em">${escapeHtml(c.words["certificate"])}</div>
  <div style="font:600 17px $SANS;letter-spacing:.3em;color:$g;margin-top:-2px;text-transform:uppercase">${escapeHtml(c.title)}</div>
  <div style="font:16px $SANS;color:$soft;margin-top:18px">${escapeHtml(c.lead)}</div>
  <div style="font:italic 700 56px $SERIF;color:$g;margin-top:6px">${escapeHtml(p.name)}</div>
  ${parent(p, soft)}
  <div style="font:21px $SERIF;color:#2c3a52;margin-top:12px;line-height:1.5;max-width:760px">${sentence(p)}</div>
 </div>
</div>
<div style="position:absolute;left:90px;right:90px;bottom:46px">
 <div style="width:100%;display:flex;justify-content:space-between;align-items:flex-end">${signs(c, navy, g)}</div>
 ${foot(c, p, soft)}
</div>"""
    }

    // ---- bright ----
    private fun bright(c: Ctx, p: CertificatePage): String {
        val accent = "#ff7a2f"; val violet = "#7b4dff"; val ink = "#1f2a3c"; val soft = "#5f6a7b"
        // Six fixed (x, y, colour) triples, each drawn as a 10 px dot at that pixel position on
        // the page.
        val dots = listOf(Triple(250, 60, accent), Triple(880, 120, violet), Triple(960, 620, accent),
            Triple(150, 560, violet), Triple(1010, 300, accent), Triple(90, 330, violet))
            .joinToString("") { (x, y, col) ->
                "<div style=\"position:absolute;left:${x}px;top:${y}px;width:10px;height:10px;border-radius:50%;background:$col;opacity:.85;$PRINT\"></div>"
            }
        // The large overlapping circles extend past the page edges and are clipped by the
        // wrapper's hidden overflow. Signatures and footer are centred, matching the center=true
        // passed to foot().
        return """
<div style="position:absolute;left:-120px;top:-160px;width:420px;height:420px;border-radius:50%;background:$accent;$PRINT"></div>
<div style="position:absolute;left:-60px;top:-200px;width:360px;height:360px;border-radius:50%;background:$violet;opacity:.9;$PRINT"></div>
<div style="position:absolute;right:-170px;bottom:-230px;width:400px;height:400px;border-radius:50%;background:$violet;$PRINT"></div>
<div style="position:absolute;right:-90px;bottom:-270px;width:340px;height:340px;border-radius:50%;background:$accent;opacity:.9;$PRINT"></div>
$dots
<div style="position:absolute;left:34px;top:34px">${logo(c, 70, "#fff", violet)}</div>
<div style="position:absolute;inset:44px 120px 40px;display:flex;flex-direction:column;align-items:center;text-align:center">
 <div style="font:700 24px $SANS;color:$ink">${escapeHtml(c.inst.name)}</div><div style="font:13px $SANS;color:$soft">${city(c)}</div>
 <div style="flex:1;display:flex;flex-direction:column;align-items:center;justify-content:center">
  <div style="display:inline-block;background:$accent;color:#fff;font:700 15px $SANS;letter-spacing:.3em;padding:7px 22px;border-radius:30px;text-transform:uppercase;$PRINT">${escapeHtml(c.words["certificate"])}</div>
  <div style="font:800 46px $SANS;color:$violet;margin-top:10px">${escapeHtml(c.title)}</div>
  <div style="font:16px $SANS;color:$soft;margin-top:14px">${escapeHtml(c.lead)}</div>
  <div style="font:800 54px $SERIF;color:$ink;margin-top:6px">${escapeHtml(p.name)}</div>
  ${parent(p, soft)}
  <div style="font:21px $SANS;color:#36424f;margin-top:12px;line-height:1.5;max-width:760px">${sentence(p)}</div>
 </div>
 <div style="width:100%;display:flex;justify-content:center;gap:120px;align-items:flex-end">${signs(c, ink, violet)}</div>
 ${foot(c, p, soft, center = true)}
</div>"""
    }

    // ---- modern ----
    private fun modern(c: Ctx, p: CertificatePage): String {
        // Modern shows number and date in the sidebar rather than through foot(). Their block uses
        // margin-top:auto, which pushes it to the bottom of the sidebar.
        val col = "#005bac"; val ink = "#18222f"; val soft = "#667180"
        // The text column starts at 320 px, which leaves room for the 250 px sidebar and its 10 px
        // translucent edge strip.
        return """
<div style="position:absolute;left:0;top:0;bottom:0;width:250px;background:$col;$PRINT"></div>
<div style="position:absolute;left:250px;top:0;bottom:0;width:10px;background:$col;opacity:.35;$PRINT"></div>
<div style="position:absolute;left:0;top:0;width:250px;bottom:0;display:flex;flex-direction:column;align-items:center;padding:56px 22px;color:#fff;text-align:center">
 ${logo(c, 86, "#fff", col)}<div style="font:700 19px $SANS;margin-top:16px;line-height:1.3">${escapeHtml(c.inst.name)}</div><div style="font:13px $SANS;opacity:.8;margin-top:4px">${city(c)}</div>
 <div style="margin-top:auto;font:12px $SANS;opacity:.85;line-height:1.7">${escapeHtml(c.words["no"])}<br><b style="font-size:15px">${escapeHtml(p.number)}</b><br><br>${escapeHtml(c.words["date"])}<br><b style="font-size:15px">${escapeHtml(p.date)}</b></div>
</div>
<div style="position:absolute;left:320px;right:70px;top:70px;bottom:50px;display:flex;flex-direction:column">
 <div style="flex:1;display:flex;flex-direction:column;justify-content:center">
  <div style="font:600 15px $SANS;letter-spacing:.34em;color:$col;text-transform:uppercase">${escapeHtml(c.words["certificateOf"])}</div>
  <div style="font:800 52px $SANS;color:$ink;margin-top:2px">${escapeHtml(c.title)}</div>
  <div style="width:70px;height:5px;background:$col;margin-top:14px;border-radius:3px;$PRINT"></div>
  <div style="font:17px $SANS;color:$soft;margin-top:30px">${escapeHtml(c.lead)}</div>
  <div style="font:700 54px $SANS;color:$ink;margin-top:4px">${escapeHtml(p.name)}</div>
  ${parent(p, soft)}
  <div style="font:21px $SANS;color:#36424f;margin-top:14px;line-height:1.55;max-width:680px">${sentence(p)}</div>
 </div>
 <div style="display:flex;gap:60px;align-items:flex-end">${signs(c, ink, "#c9d2df")}</div>
</div>"""
    }
}
