/*
 * Builds one printable HTML string for a batch of certificates, one sheet per CertificatePage.
 * document builds the shared stylesheet from the design's colours and a font set, renders each
 * page through page, and wraps the result with a web-font link and an inline fitting script. page
 * turns the design's boxes into absolute pixel positions for the text block and up to two
 * signatures, clamped inside fixed margins. For any language other than "en", letter-spacing and
 * uppercase transforms are stripped from both the rendered markup and the stylesheet after
 * rendering.
 */
package utils.documentHelper

import data.domain.model.CertBox
import data.domain.model.CertDesign
import data.domain.model.Certificates
import kotlin.math.min

// A4 landscape certificate sheet (1123x794 px) rendered as HTML, with every
// text block and signature placed in absolute pixels over the design artwork.
object ArtCertificateDoc {

    private const val W = 1123
    private const val H = 794
    /**
     * SIDE is the left and right margin and EDGE the top and bottom margin; every box page places
     * is clamped inside them.
     */
    private const val SIDE = 56
    private const val EDGE = 44
    /**
     * Height reserved for a signature block; it caps sigTop at 794 - 44 - 74 = 676 so the block
     * stays above the bottom margin.
     */
    private const val SIG_H = 74
    private const val PRINT =
        "-webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;"

    /**
     * Null becomes empty, and "&" is replaced first so the entities added by the later
     * replacements are not escaped again.
     */
    private fun escapeHtml(s: String?) = (s ?: "")
        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    /**
     * @param lang "en" for the Latin font set; any other code puts the Indic font stack first
     * @param previewWidthPx when set, the whole sheet is scaled to this pixel width for the in-app preview
     */
    fun document(
        institute: InstituteDetails,
        design: CertDesign,
        title: String,
        lead: String,
        lang: String,
        signatures: List<String>,
        pages: List<CertificatePage>,
        previewWidthPx: Int? = null
    ): String {
        val words = Certificates.words(lang)
        // An unknown or missing design key falls back to the T11 font set.
        val f = FONTS[design.fonts] ?: FONTS.getValue("T11")
        // Dark designs get light body text and a white name; light designs use dark text and the
        // design's ink for the name.
        val ink = if (design.dark) "#F4EFE4" else "#2A2A2A"
        val titleC = design.ink          // headline colour
        val nameC = if (design.dark) "#FFFFFF" else design.ink
        val acc = design.accent

        // The ratio is truncated to three decimals by fmt, e.g. a 561 px preview gives 561/1123 ≈
        // 0.49955, emitted as scale(0.499); without a preview width the .wrap rule is omitted and
        // the sheet prints at full size.
        val scale = previewWidthPx?.let { it.toDouble() / W }
        val css = """
      @page { size: A4 landscape; margin: 0 } *{box-sizing:border-box;margin:0;padding:0}
      html,body{$PRINT} body{background:#fff}
      .pg{position:relative;width:${W}px;height:${H}px;overflow:hidden;page-break-after:always;break-after:page;background:${design.paper}}
      .bg{position:absolute;inset:0;width:100%;height:100%}
      .main{position:absolute;display:flex;flex-direction:column;align-items:center;justify-content:center;text-align:center;color:$ink;font-size:17px}
      .hdr{display:flex;align-items:center;gap:.6em;font-family:${ff(lang, f.body)};font-weight:700;font-size:1.12em;letter-spacing:.08em;text-transform:uppercase;color:$acc}
      .logo{width:2.7em;height:2.7em;border-radius:50%;object-fit:contain;background:#fff}
      .ini{width:2.7em;height:2.7em;border-radius:50%;background:$acc;color:#fff;font:700 .95em sans-serif;display:flex;align-items:center;justify-content:center;letter-spacing:0}
      .title{font-family:${ff(lang, f.title)};${f.titleCss}font-size:3.3em;line-height:1.08;color:$titleC}
      .sub{font-family:${ff(lang, f.body)};font-size:1.02em;letter-spacing:.26em;text-transform:uppercase;color:$acc;font-weight:600}
      .lead{font-family:${ff(lang, f.body)};font-style:italic;font-size:1.12em;opacity:.85}
      .name{font-family:${ff(lang, f.name)};${f.nameCss}font-size:${fmt(3.4 * f.nameScale)}em;line-height:1.15;color:$nameC;white-space:nowrap;padding:0 .6em .08em;border-bottom:1.5px solid $acc}
      .body{font-family:${ff(lang, f.body)};font-size:1.1em;line-height:1.5;max-width:92%}
      .meta{font-family:${ff(lang, f.body)};font-size:.8em;letter-spacing:.05em;opacity:.78}
      .sig{position:absolute;text-align:center;font-family:${ff(lang, f.body)};font-size:14px;font-weight:600;color:$ink}
      .sig .im{height:46px;display:flex;align-items:flex-end;justify-content:center}
      .sig .im img{height:44px;max-width:180px;object-fit:contain}
      .sig .ln{border-top:1.3px solid $ink;padding-top:5px}
      ${if (scale != null) ".wrap{transform:scale(${fmt(scale)});transform-origin:0 0;width:${W}px}" else ""}
    """.trimIndent()

        // With no logo, a coloured circle shows at most two initials of the institute name.
        val logo = if (institute.logo.isNotBlank())
            """<img class="logo" src="${escapeHtml(institute.logo)}"/>"""
        else """<div class="ini">${escapeHtml(Certificates.initials(institute.name).take(2))}</div>"""

        // Only the first two signature labels are laid out; any further labels are dropped.
        val sig2 = signatures.take(2)
        val raw = pages.joinToString("") { p ->
            page(design, institute, logo, title, lead, words, sig2, p)
        }
        // Non-English text drops letter-spacing and uppercase transforms.
        val indic = lang != "en"
        // The markup pattern stops at ";" or a quote because inline styles end at the attribute's
        // closing quote, while the stylesheet pattern stops at ";" or "}".
        val body = if (indic) raw
            .replace(Regex("""letter-spacing:[^;"]+;?"""), "")
            .replace("text-transform:uppercase", "") else raw
        val css2 = if (indic) css
            .replace(Regex("""letter-spacing:[^;}]+;?"""), "")
            .replace("text-transform:uppercase;", "") else css
        // The script fits each text block: it starts at 22 px and shrinks by 0.5 px until the
        // children fill at most 80% of the height and the name at most 96% of the width, down to
        // 11 px. It then shrinks only the name to 1.2 times the base size and lets it wrap if it
        // still overflows, and shrinks to 9 px if the height still overflows. It reruns once web
        // fonts load, because fallback fonts measure differently.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
                "<link href=\"$GOOGLE_FONTS\" rel=\"stylesheet\">" +
                "<style>$css2</style></head><body><div class=\"wrap\">$body</div>" +
                "<script>$FIT</script></body></html>"
    }

    private fun page(
        d: CertDesign, inst: InstituteDetails, logo: String, title: String, lead: String,
        words: Map<String, String>, signs: List<String>, p: CertificatePage
    ): String {
        // Text block inside the main frame, kept within the page margins.
        // Signatures sit under the left/right spots when the design has them.
        val spots = listOfNotNull(d.left, d.right)
        val b = d.main
        // Clamping the design's main box, e.g. x 20 and w 1100 gives x1 56 and x2 min(1120, 1067)
        // = 1067, a 1011 px wide box.
        val x1 = b.x.coerceAtLeast(SIDE); val y1 = b.y.coerceAtLeast(EDGE)
        val x2 = min(b.x + b.w, W - SIDE); val y2 = min(b.y + b.h, H - EDGE)
        val m = CertBox(x1, y1, x2 - x1, y2 - y1)

        // Signatures start 86 px above the bottom of whichever spot ends highest, or of the text
        // box when the design has no spots. The cap of 676 is applied before the floor of m.y +
        // 220, so the floor wins when they conflict. For example, a spot ending at 740 gives 654.
        val sigTop = ((spots.minOfOrNull { it.y + it.h } ?: (m.y + m.h)) - 86)
            .coerceAtMost(H - EDGE - SIG_H).coerceAtLeast(m.y + 220)
        // The text block ends 14 px above the signatures but never grows past its clamped box.
        val textH = min(m.h, sigTop - 14 - m.y)
        val sigs = signs.mapIndexed { i, label ->
            val raw = spots.getOrNull(i) ?: spots.firstOrNull() ?: CertBox(m.x, sigTop, m.w, 90)
            val gx = raw.x.coerceAtLeast(SIDE)
            // The spot is clamped to the side margins, and its width is kept at least 120 px.
            val g = CertBox(gx, raw.y, (min(raw.x + raw.w, W - SIDE) - gx).coerceAtLeast(120), raw.h)
            // Two labels sharing one area split it: a 400 px area gives (400 - 36) / 2 = 182 px
            // each, kept within 100–210. Otherwise a label is up to 210 px wide and at least 120
            // px.
            val w = if (spots.size < 2 && signs.size == 2) ((g.w - 36) / 2).coerceIn(100, 210)
            else min(210, g.w - 24).coerceAtLeast(120)
            // With two spots, the first label hugs the left of its spot and the second the right
            // of its own. Two labels sharing one area go to its two ends, and a single label is
            // centred. The result is clamped inside the side margins.
            val x = when {
                spots.size == 2 && i == 0 -> g.x + 12
                spots.size == 2 -> g.x + g.w - 12 - w
                signs.size == 2 && i == 0 -> g.x + 12
                signs.size == 2 -> g.x + g.w - 12 - w
                else -> g.x + (g.w - w) / 2
            }.coerceIn(SIDE, W - SIDE - w)
            // The institute's signature image appears only above the last label.
            val img = if (i == signs.lastIndex && inst.signature.isNotBlank())
                """<img src="${escapeHtml(inst.signature)}"/>""" else ""
            """<div class="sig" style="left:${x}px;top:${sigTop}px;width:${w}px"><div class="im">$img</div><div class="ln">${escapeHtml(label)}</div></div>"""
        }.joinToString("")

        // The parent line and the body are joined with a comma, and blank parts are dropped; the
        // body is escaped piecewise so that forPart can be wrapped in bold tags.
        val sentence = listOf(
            p.parentLine.trim(),
            escapeHtml(p.bodyBefore) + (if (p.forPart.isNotBlank()) "<b>${escapeHtml(p.forPart)}</b>" else "") + escapeHtml(p.bodyAfter)
        ).filter { it.isNotBlank() }.joinToString(", ") {
            // The parent line is escaped only here, because the filter and this equality test
            // compare it as raw trimmed text; the body part is already escaped and contains
            // markup.
            if (it == p.parentLine.trim()) escapeHtml(it) else it
        }
        // Number and date are shown with their localized labels and a middle-dot separator; a
        // blank value leaves its entry out, and an empty result omits the meta block.
        val meta = listOfNotNull(
            p.number.takeIf { it.isNotBlank() }?.let { "${escapeHtml(words["no"])} ${escapeHtml(it)}" },
            p.date.takeIf { it.isNotBlank() }?.let { "${escapeHtml(words["date"])}: ${escapeHtml(it)}" }
        ).joinToString(" &nbsp;·&nbsp; ")

        // The subtitle shows only the first line of the address, cut to 60 characters.
        return """<div class="pg"><img class="bg" src="${escapeHtml(d.bg)}"/><div class="main" style="left:${m.x}px;top:${m.y}px;width:${m.w}px;height:${textH}px"><div class="hdr">$logo<span>${escapeHtml(inst.name)}</span></div><div class="title">${escapeHtml(title)}</div>${if (inst.address.isNotBlank()) """<div class="sub">${escapeHtml(inst.address.lineSequence().firstOrNull()?.take(60))}</div>""" else ""}<div class="lead">${escapeHtml(lead)}</div><div class="name">${escapeHtml(p.name)}</div><div class="body">$sentence</div>${if (meta.isNotEmpty()) """<div class="meta">$meta</div>""" else ""}</div>$sigs</div>"""
    }

    /**
     * Truncates toward zero to three decimals instead of rounding, so 0.49955 becomes "0.499".
     */
    private fun fmt(d: Double) = ((d * 1000).toInt() / 1000.0).toString()

    /**
     * nameScale multiplies the base 3.4em name size; nameCss and titleCss are spliced raw into the
     * stylesheet, so each must end with a semicolon or be empty.
     */
    private data class Fonts(val title: String, val body: String, val name: String, val nameCss: String, val nameScale: Double, val titleCss: String = "")
    private const val INDIC = "'Noto Serif Devanagari','Noto Serif Gujarati','Baloo Bhai 2','Hind Vadodara','Mukta'"
    /**
     * Indic families come first, so those glyphs render in them while Latin characters fall
     * through to the design's own fonts.
     */
    private fun ff(lang: String, latin: String) = if (lang != "en") "$INDIC,$latin" else latin

    // Shrinks each text block's font until it fits its box, then spreads the spare height.
    private const val FIT = """
(function(){function fit(){document.querySelectorAll('.main').forEach(function(m){
 var kids=[].slice.call(m.children),n=m.querySelector('.name'),H=m.clientHeight,W=m.clientWidth;
 kids.forEach(function(k){k.style.marginTop='0px'});if(n){n.style.fontSize='';n.style.whiteSpace=''}
 function c(){return kids.reduce(function(s,k){return s+k.offsetHeight},0)}
 var fs=22;m.style.fontSize=fs+'px';
 while(fs>11&&(c()>H*0.8||(n&&n.scrollWidth>W*0.96))){fs-=0.5;m.style.fontSize=fs+'px'}
 if(n&&n.scrollWidth>W*0.96){var nf=parseFloat(getComputedStyle(n).fontSize);
  while(nf>fs*1.2&&n.scrollWidth>W*0.96){nf-=1;n.style.fontSize=nf+'px'}
  if(n.scrollWidth>W*0.96)n.style.whiteSpace='normal'}
 while(fs>9&&c()>H*0.8){fs-=0.5;m.style.fontSize=fs+'px'}
 var g=Math.min(Math.max(0,H-c())/(kids.length+1),fs*1.6);
 kids.forEach(function(k,i){var t=k.className;k.style.marginTop=(i==0?0:((t=='name'||t=='sub')?g*0.35:g))+'px'});
});}
fit();if(document.fonts&&document.fonts.ready)document.fonts.ready.then(fit);})();
"""

    // Font set per design key
    private val FONTS = mapOf(
        "T1" to Fonts("'Cinzel',serif", "'Cormorant Garamond',serif", "'Great Vibes',cursive", "", 1.25),
        "T2" to Fonts("'Playfair Display',serif", "'Lora',serif", "'Playfair Display',serif", "font-style:italic;", 1.0),
        "T3" to Fonts("'Poppins',sans-serif", "'Poppins',sans-serif", "'Baloo 2',sans-serif", "font-weight:700;", 1.0, "font-weight:800;"),
        "T4" to Fonts("'Montserrat',sans-serif", "'Inter',sans-serif", "'Montserrat',sans-serif", "font-weight:700;", 0.95, "font-weight:800;"),
        "T5" to Fonts("'Bebas Neue',sans-serif", "'Barlow',sans-serif", "'Oswald',sans-serif", "font-weight:600;", 1.05),
        "T6" to Fonts("'Yatra One',serif", "'Noto Serif',serif", "'Kalam',cursive", "font-weight:700;", 1.0),
        "T7" to Fonts("'Orbitron',sans-serif", "'Inter',sans-serif", "'Rajdhani',sans-serif", "font-weight:700;", 0.9, "font-weight:800;"),
        "T8" to Fonts("'Fredoka',sans-serif", "'Nunito',sans-serif", "'Kalam',cursive", "font-weight:700;", 1.0, "font-weight:700;"),
        "T9" to Fonts("'EB Garamond',serif", "'EB Garamond',serif", "'Pinyon Script',cursive", "", 1.2, "font-variant:small-caps;font-weight:600;"),
        "T10" to Fonts("'Kaushan Script',cursive", "'Lato',sans-serif", "'Kaushan Script',cursive", "", 1.0),
        "T11" to Fonts("Georgia,serif", "system-ui,sans-serif", "Georgia,serif", "font-style:italic;", 1.0)
    )

    // Web fonts for every design and script.
    private const val GOOGLE_FONTS = "https://fonts.googleapis.com/css2?" +
            "family=Cinzel:wght@600;800&" +
            "family=Cormorant+Garamond:ital,wght@0,500;0,700;1,500&family=Great+Vibes&" +
            "family=Playfair+Display:ital,wght@0,700;1,600&family=Lora:ital,wght@0,400;0,600;1,400&" +
            "family=Poppins:wght@400;600;800&family=Baloo+2:wght@500;700&" +
            "family=Montserrat:wght@600;700;800&family=Inter:wght@400;600&" +
            "family=Bebas+Neue&family=Barlow:wght@400;600&family=Oswald:wght@500;600&" +
            "family=Yatra+One&family=Noto+Serif:ital,wght@0,400;0,700;1,400&family=Kalam:wght@400;700&" +
            "family=Orbitron:wght@700;800&family=Rajdhani:wght@600;700&" +
            "family=Fredoka:wght@500;700&family=Nunito:wght@400;700&" +
            "family=EB+Garamond:ital,wght@0,400;0,600;1,400&family=Pinyon+Script&family=Kaushan+Script&family=Lato:ital,wght@0,400;0,700;1,400&" +
            "family=Noto+Serif+Devanagari:wght@400;700&family=Noto+Serif+Gujarati:wght@400;700&family=Baloo+Bhai+2:wght@500;700&" +
            "family=Hind+Vadodara:wght@400;600&family=Mukta:wght@400;700&display=swap"
}
