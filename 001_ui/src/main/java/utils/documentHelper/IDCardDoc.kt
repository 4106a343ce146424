/*
 * Builds a complete HTML page for a student ID card from IdCardStudentData in one of several fixed
 * layouts. idCardContent picks a builder by IdCardDesign. Each builder escapes the student and
 * institute fields and lays out absolutely positioned markup with inline CSS and SVG. It fills the
 * detail section through its own row helper, which leaves out blank values, then hands the markup
 * to portraitWrapper or landscapeWrapper, which fix the pixel canvas and fonts. Shared helpers
 * flatten addresses, shrink long names, put a placeholder in for missing roll numbers and escape
 * text; nothing is stored between calls.
 */
package utils.documentHelper

import utils.IdCardDesign

/**
 * Exported portrait canvas size in pixels. The private PORTRAIT_W/PORTRAIT_H below repeat these
 * numbers, and only the private ones are read by the wrappers and SVGs here, so changing only this
 * pair leaves rendered cards unchanged.
 */
const val ID_CARD_PORTRAIT_W = 2088
const val ID_CARD_PORTRAIT_H = 3508

/**
 * The landscape pair is the portrait pair with width and height swapped; it is separate from the
 * private LANDSCAPE_W/LANDSCAPE_H that designs five and seven draw with.
 */
const val ID_CARD_LANDSCAPE_W = 3508
const val ID_CARD_LANDSCAPE_H = 2088

/**
 * Interpolated into the portrait wrapper's box size and into SVG widths, heights, viewBoxes and
 * path endpoints. Many other coordinates in the designs are plain literals that do not scale with
 * these values, so resizing the canvas also means editing those literals.
 */
private const val PORTRAIT_W = 2088
private const val PORTRAIT_H = 3508
/**
 * Canvas for landscapeWrapper and designs five and seven; both of those designs draw an inner card
 * inset 60px from these edges.
 */
private const val LANDSCAPE_W = 3508
private const val LANDSCAPE_H = 2088

/**
 * Turns a multi-line address into one comma-separated line. It splits on CRLF, LF or a lone CR,
 * trims each piece, strips trailing commas and trims again, drops pieces left empty, then joins
 * with ", ". Example: "12 Main St,\n\nCity ,\r\n" yields "12 Main St" and "City", giving "12 Main
 * St, City". The result is not escaped: callers wrap it in escapeHtml or pass it to a row helper
 * that escapes.
 */
private fun cleanAddress(address: String?): String {
    // A null address gives an empty string, which row helpers treat as blank and omit; in
    // institute footers it leaves the address line empty.
    if (address == null) return ""
    return address
        .split(Regex("""\r?\n|\r"""))
        .map { it.trim().trimEnd(',').trim() }
        .filter { it.isNotEmpty() }
        .joinToString(", ")
        .trim()
}

/**
 * Font size in px for a name that may be too long for one line. Up to fits characters it returns
 * base. Past that it scales base by fits*13/10/length in integer steps, never below 55% of base
 * and never above base, so shrinking really starts near fits*1.3 characters. With base 160 and
 * fits 16: 21 chars gives 3328/21=158, 30 chars gives 110, and 40 chars gives 83, raised to the 88
 * floor. Length counts UTF-16 units.
 */
private fun namePx(name: String, base: Int, fits: Int): Int =
    if (name.length <= fits) base
    else maxOf(base * 55 / 100, base * fits * 13 / 10 / name.length.coerceAtLeast(1)).coerceAtMost(base)

/**
 * Turns null, empty or whitespace-only into "N/A". Any row fed through it is never blank, so it
 * always renders; every design passes the roll number through it.
 */
private fun safe(value: String?): String = value?.takeIf { it.isNotBlank() } ?: "N/A"

/**
 * Escapes the five characters that are special in HTML text and in quoted attribute values, so
 * data can sit both in element content and inside src="...". Example: Tom & "Jerry" becomes Tom
 * &amp; &quot;Jerry&quot;. Ampersands are escaped too, so a value escaped twice shows entity text
 * literally; each value must pass through exactly once, which is why builders escape either up
 * front or inside the row helper, never both.
 */
private fun escapeHtml(value: Any?): String {
    // Takes Any? and renders whatever toString gives, so non-string values can be passed as well.
    val text = value.toString()
    // Input length is only the starting capacity; each replaced character adds several more, and
    // the builder grows as needed.
    val sb = StringBuilder(text.length)
    // Goes one UTF-16 char at a time; every char that is not one of the five, including halves of
    // surrogate pairs, is copied unchanged.
    for (c in text) {
        when (c) {
            '&' -> sb.append("&amp;")
            '<' -> sb.append("&lt;")
            '>' -> sb.append("&gt;")
            '"' -> sb.append("&quot;")
            '\'' -> sb.append("&#39;")
            else -> sb.append(c)
        }
    }
    return sb.toString()
}

// ---------------------------------------------------------------------------
// Main dispatcher
// ---------------------------------------------------------------------------

suspend fun idCardContent(
    studentData: IdCardStudentData,
    design: IdCardDesign
): String = when (design) {
    // Seven designs have dedicated builders here. Any other IdCardDesign value goes to idCardV2,
    // and a null from it falls back to design one, so the result is never null.
    IdCardDesign.DESIGN_ONE -> idCardDesignOne(studentData)
    IdCardDesign.DESIGN_TWO -> idCardDesignTwo(studentData)
    IdCardDesign.DESIGN_THREE -> idCardDesignThree(studentData)
    IdCardDesign.DESIGN_FOUR -> idCardDesignFour(studentData)
    // Designs five and seven return landscape pages (3508×2088 px); the other builders in this
    // file return portrait pages (2088×3508 px), so whatever renders the string must size the page
    // per design.
    IdCardDesign.DESIGN_FIVE -> idCardDesignFive(studentData)
    IdCardDesign.DESIGN_SIX -> idCardDesignSix(studentData)
    IdCardDesign.DESIGN_SEVEN -> idCardDesignSeven(studentData)
    else -> idCardV2(studentData, design) ?: idCardDesignOne(studentData)
}

// ---------------------------------------------------------------------------
// Wrappers
// ---------------------------------------------------------------------------

private fun landscapeWrapper(
    background: String,
    innerHtml: String
): String = """
    <!DOCTYPE html>
    <html>
      <head>
        <meta charset="utf-8" />
        <style>
          * { box-sizing: border-box; }
          body { margin: 0; padding: 0; font-family: 'Rubik', 'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', 'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', 'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif; }
        </style>
      </head>
      <body>
        <div style="width: ${LANDSCAPE_W}px; height: ${LANDSCAPE_H}px; background: $background; position: relative; overflow: hidden;">
          $innerHtml
        </div>
      </body>
    </html>
""".trimIndent()

/**
 * Portrait page shell. It resets body margins, applies border-box sizing to every element and the
 * given font stack, and places innerHtml in a fixed 2088×3508 box. The box is position: relative,
 * so the designs' absolute children are placed against the card. overflow: hidden clips
 * decorations set past the edges, such as design two's SVGs at negative offsets. Unlike
 * landscapeWrapper it paints no background, so each portrait design lays down its own full-size
 * base layer first. The default stack lists Noto families for several scripts after Rubik.
 */
private fun portraitWrapper(
    fontFamily: String = "'Rubik', 'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', 'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', 'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif",
    innerHtml: String
): String = """
    <!DOCTYPE html>
    <html>
      <head>
        <meta charset="utf-8" />
        <style>
          * { box-sizing: border-box; }
          body { margin: 0; padding: 0; font-family: $fontFamily; }
        </style>
      </head>
      <body>
        <div style="width: ${PORTRAIT_W}px; height: ${PORTRAIT_H}px; position: relative; overflow: hidden;">
          $innerHtml
        </div>
      </body>
    </html>
""".trimIndent()

// ---------------------------------------------------------------------------
// DESIGN 1 — Modern Curved
// ---------------------------------------------------------------------------

private fun idCardDesignOne(data: IdCardStudentData): String {
    // The photo goes into an img src attribute, so it is escaped; a null picture becomes an empty
    // src.
    val pic = escapeHtml(data.pic ?: "")
    // Layers stack in source order: base colour, curved header SVG, footer SVG, then photo, name,
    // rows and institute block. The header's bottom edge is a quadratic from (2088,1100) with
    // control (1044,1400) back to (0,1100), so it dips deepest at the centre, and the photo at top
    // 380px sits over it. The name has a fixed 150px size with no namePx scaling. The Address row
    // uses the student's address, while the footer shows the institute's.
    val inner = """
    <!-- Background layers -->
    <div style="position: absolute; inset: 0; background: #F3F7FD;"></div>

    <!-- Top curved header -->
    <svg width="$PORTRAIT_W" height="1400" viewBox="0 0 $PORTRAIT_W 1400" style="position: absolute; top: 0; left: 0;" xmlns="http://www.w3.org/2000/svg">
      <defs>
        <linearGradient id="blueGrad" x1="0" y1="0" x2="1" y2="1">
          <stop offset="0%" stop-color="#1D4EAB"/>
          <stop offset="100%" stop-color="#4A90E2"/>
        </linearGradient>
      </defs>
      <path d="M0,0 L$PORTRAIT_W,0 L$PORTRAIT_W,1100 Q${PORTRAIT_W / 2},1400 0,1100 Z" fill="url(#blueGrad)"/>
      <circle cx="250" cy="180" r="90" fill="#ffffff22"/>
      <circle cx="1820" cy="320" r="140" fill="#ffffff18"/>
      <circle cx="1950" cy="120" r="60" fill="#ffffff22"/>
      <circle cx="140" cy="700" r="70" fill="#ffffff18"/>
    </svg>

    <!-- Bottom curved footer accent -->
    <svg width="$PORTRAIT_W" height="420" viewBox="0 0 $PORTRAIT_W 420" style="position: absolute; bottom: 0; left: 0;" xmlns="http://www.w3.org/2000/svg">
      <path d="M0,420 L$PORTRAIT_W,420 L$PORTRAIT_W,100 Q${PORTRAIT_W / 2},-200 0,100 Z" fill="#1D4EAB"/>
      <path d="M0,420 L$PORTRAIT_W,420 L$PORTRAIT_W,180 Q${PORTRAIT_W / 2},-40 0,180 Z" fill="#4A90E2" opacity="0.6"/>
    </svg>

    <!-- Photo -->
    <div style="position: absolute; top: 380px; left: 50%; transform: translateX(-50%); width: 900px; height: 900px;">
      <div style="position: absolute; inset: -24px; background: #ffffff; border-radius: 40px; box-shadow: 0 30px 60px rgba(0,0,0,0.25);"></div>
      <div style="position: relative; width: 100%; height: 100%; border-radius: 30px; overflow: hidden; background: #E8EEF7;">
        <img src="$pic" style="width: 100%; height: 100%; object-fit: cover;" />
      </div>
    </div>

    <!-- Name -->
    <div style="position: absolute; top: 1420px; left: 0; right: 0; text-align: center;">
      <div style="font-size: 150px; font-weight: 700; color: #263449; letter-spacing: 2px;">${escapeHtml(data.name)}</div>
      <div style="margin-top: 20px; font-size: 70px; color: #1D4EAB; font-weight: 600;">${escapeHtml(data.batchNames)}</div>
    </div>

    <!-- Info rows -->
    <div style="position: absolute; top: 1820px; left: 160px; right: 160px;">
      ${infoRow("#1D4EAB", "Father", data.father)}
      ${infoRow("#1D4EAB", "Roll No", safe(data.rollNumber))}
      ${infoRow("#1D4EAB", "DOB", data.dob)}
      ${infoRow("#1D4EAB", "Mobile", data.mobileT)}
      ${infoRow("#1D4EAB", "Address", cleanAddress(data.address))}
    </div>

    <!-- Institute footer -->
    <div style="position: absolute; bottom: 90px; left: 120px; right: 120px; display: flex; align-items: center; gap: 60px; color: #ffffff;">
      <div style="width: 260px; height: 260px; border-radius: 30px; background: #ffffff; padding: 20px; flex-shrink: 0;">
        <img src="${escapeHtml(data.instituteDetails.logo)}" style="width: 100%; height: 100%; object-fit: contain; border-radius: 20px;" />
      </div>
      <div style="flex: 1;">
        <div style="font-size: 90px; font-weight: 700; line-height: 1.1;">${escapeHtml(data.instituteDetails.name)}</div>
        <div style="margin-top: 18px; font-size: 56px; opacity: 0.9;">${escapeHtml(cleanAddress(data.instituteDetails.address))}</div>
        <div style="margin-top: 10px; font-size: 58px; font-weight: 600;">&#9742; ${escapeHtml(data.instituteDetails.phone)}</div>
      </div>
    </div>
  """.trimIndent()
    // Uses the default font stack.
    return portraitWrapper(innerHtml = inner)
}

/**
 * Detail row for design one: a white card with an accent bar, a 380px label column and the value.
 * The value is escaped here, so callers pass raw text. The label goes in as-is and is only ever a
 * fixed literal in this file.
 */
private fun infoRow(accent: String, label: String, value: String): String {
    // isBlank treats whitespace-only values as missing. The row then collapses to nothing and
    // later rows move up by one row height.
    if (value.isBlank()) return ""
    return """
  <div style="display: flex; align-items: center; background: #ffffff; border-radius: 26px; padding: 34px 46px; margin-bottom: 26px; box-shadow: 0 6px 18px rgba(29,78,171,0.08);">
    <div style="width: 14px; height: 70px; border-radius: 8px; background: $accent; margin-right: 40px;"></div>
    <div style="flex: 0 0 380px; font-size: 66px; color: #7A8AA0; font-weight: 600;">$label</div>
    <div style="flex: 1; font-size: 72px; color: #1B2A44; font-weight: 600; word-wrap: break-word;">${escapeHtml(value)}</div>
  </div>
""".trimIndent()
}

// ---------------------------------------------------------------------------
// DESIGN 2 — Dark Luxe
// ---------------------------------------------------------------------------

private fun idCardDesignTwo(data: IdCardStudentData): String {
    // Logo and institute name are escaped once here and then dropped raw into the template.
    val logo = escapeHtml(data.instituteDetails.logo)
    val name = escapeHtml(data.instituteDetails.name)
    val pic = escapeHtml(data.pic ?: "")
    // 160px up to 20 characters, shrinking for longer names to no less than 88px (see namePx). It
    // measures data.name, and the text shown is data.name.uppercase().
    val namePx = namePx(data.name, 160, 16)
    // The detail section has father, roll number, DOB and mobile only, with no address or gender
    // row. The gold bars and the signature strip are fixed decoration carrying labels only.
    val inner = """
    <!-- Base -->
    <div style="position: absolute; inset: 0; background: radial-gradient(circle at 20% 0%, #2A2A2A 0%, #0F0F10 60%);"></div>

    <!-- Geometric pattern corner -->
    <svg width="1000" height="1000" viewBox="0 0 1000 1000" style="position: absolute; top: -100px; right: -200px; opacity: 0.18;" xmlns="http://www.w3.org/2000/svg">
      <defs>
        <linearGradient id="gold1" x1="0" y1="0" x2="1" y2="1">
          <stop offset="0%" stop-color="#F7D774"/>
          <stop offset="100%" stop-color="#B8860B"/>
        </linearGradient>
      </defs>
      <polygon points="500,0 1000,500 500,1000 0,500" fill="url(#gold1)"/>
      <polygon points="500,120 880,500 500,880 120,500" fill="#0F0F10"/>
      <polygon points="500,220 780,500 500,780 220,500" fill="url(#gold1)" opacity="0.7"/>
    </svg>
    <svg width="900" height="900" viewBox="0 0 900 900" style="position: absolute; bottom: -150px; left: -200px; opacity: 0.14;" xmlns="http://www.w3.org/2000/svg">
      <circle cx="450" cy="450" r="440" stroke="#F7D774" stroke-width="6" fill="none"/>
      <circle cx="450" cy="450" r="340" stroke="#F7D774" stroke-width="4" fill="none"/>
      <circle cx="450" cy="450" r="240" stroke="#F7D774" stroke-width="3" fill="none"/>
    </svg>

    <!-- Top gold bar -->
    <div style="position: absolute; top: 0; left: 0; right: 0; height: 24px; background: linear-gradient(90deg, #B8860B 0%, #F7D774 50%, #B8860B 100%);"></div>
    <div style="position: absolute; bottom: 0; left: 0; right: 0; height: 24px; background: linear-gradient(90deg, #B8860B 0%, #F7D774 50%, #B8860B 100%);"></div>

    <!-- Logo + institute -->
    <div style="position: absolute; top: 120px; left: 0; right: 0; display: flex; align-items: center; justify-content: center; gap: 50px;">
      <div style="width: 280px; height: 280px; border-radius: 50%; padding: 12px; background: linear-gradient(135deg, #F7D774, #B8860B);">
        <div style="width: 100%; height: 100%; border-radius: 50%; background: #0F0F10; padding: 14px;">
          <img src="$logo" style="width: 100%; height: 100%; object-fit: contain; border-radius: 50%;" />
        </div>
      </div>
      <div style="color: #F7D774; max-width: 1400px;">
        <div style="font-size: 100px; font-weight: 800; letter-spacing: 3px; line-height: 1.05;">$name</div>
      </div>
    </div>

    <!-- Gold divider -->
    <div style="position: absolute; top: 500px; left: 160px; right: 160px; height: 3px; background: linear-gradient(90deg, transparent, #F7D774, transparent);"></div>

    <!-- Photo -->
    <div style="position: absolute; top: 620px; left: 50%; transform: translateX(-50%);">
      <div style="width: 1000px; height: 1000px; border-radius: 30px; padding: 18px; background: linear-gradient(135deg, #F7D774, #B8860B); box-shadow: 0 40px 80px rgba(247,215,116,0.25);">
        <div style="width: 100%; height: 100%; border-radius: 18px; overflow: hidden; background: #1a1a1a;">
          <img src="$pic" style="width: 100%; height: 100%; object-fit: cover;" />
        </div>
      </div>
    </div>

    <!-- Name -->
    <div style="position: absolute; top: 1680px; left: 0; right: 0; text-align: center;">
      <div style="font-size: ${namePx}px; font-weight: 800; color: #F7D774; letter-spacing: 4px; line-height: 1.1;">${escapeHtml(data.name.uppercase())}</div>
      <div style="margin-top: 10px; font-size: 64px; color: #cfcfcf; letter-spacing: 12px;">${escapeHtml(data.batchNames.uppercase())}</div>
    </div>

    <!-- Info grid -->
    <div style="position: absolute; top: 2120px; left: 160px; right: 160px;">
      ${goldRow("FATHER", data.father)}
      ${goldRow("ROLL NO", safe(data.rollNumber))}
      ${goldRow("DOB", data.dob)}
      ${goldRow("MOBILE", data.mobileT)}
    </div>

    <!-- Signature strip -->
    <div style="position: absolute; bottom: 140px; left: 160px; right: 160px; display: flex; justify-content: space-between; color: #cfcfcf;">
      <div style="text-align: center;">
        <div style="width: 420px; height: 3px; background: #F7D774; margin-bottom: 16px;"></div>
        <div style="font-size: 46px; letter-spacing: 6px;">STUDENT SIGNATURE</div>
      </div>
      <div style="text-align: center;">
        <div style="width: 420px; height: 3px; background: #F7D774; margin-bottom: 16px;"></div>
        <div style="font-size: 46px; letter-spacing: 6px;">AUTHORIZED SIGN</div>
      </div>
    </div>
  """.trimIndent()
    return portraitWrapper(innerHtml = inner)
}

/**
 * Design two row: label, diamond separator and escaped value over a dashed gold underline. A blank
 * value returns "", so the row is left out.
 */
private fun goldRow(label: String, value: String): String {
    if (value.isBlank()) return ""
    return """
  <div style="display: flex; align-items: center; border-bottom: 2px dashed rgba(247,215,116,0.35); padding: 28px 0;">
    <div style="flex: 0 0 420px; font-size: 58px; color: #F7D774; letter-spacing: 6px; font-weight: 600;">$label</div>
    <div style="font-size: 24px; color: #F7D774; margin-right: 20px;">◆</div>
    <div style="flex: 1; font-size: 70px; color: #ffffff; font-weight: 600; word-wrap: break-word;">${escapeHtml(value)}</div>
  </div>
""".trimIndent()
}

// ---------------------------------------------------------------------------
// DESIGN 3 — Minimal Clean
// ---------------------------------------------------------------------------

private fun idCardDesignThree(data: IdCardStudentData): String {
    val name = escapeHtml(data.instituteDetails.name)
    val pic = escapeHtml(data.pic ?: "")
    // Everything right of the 360px dark stripe starts at left 480px. Detail cells fill a
    // two-column grid in order, so with all five present the gender cell takes the first column of
    // a third row. A blank cell is left out, so later cells move forward and can change column.
    val inner = """
    <div style="position: absolute; inset: 0; background: #FAFBFD;"></div>

    <!-- Left accent stripe with pattern -->
    <div style="position: absolute; top: 0; bottom: 0; left: 0; width: 360px; background: linear-gradient(180deg, #0F172A 0%, #1E293B 50%, #334155 100%);"></div>
    <svg width="360" height="$PORTRAIT_H" viewBox="0 0 360 $PORTRAIT_H" style="position: absolute; top: 0; left: 0;" xmlns="http://www.w3.org/2000/svg">
      <circle cx="180" cy="260" r="90" fill="#ffffff11"/>
      <circle cx="180" cy="260" r="60" fill="#ffffff16"/>
      <circle cx="180" cy="260" r="30" fill="#ffffff22"/>
      <circle cx="60" cy="1600" r="140" fill="#ffffff08"/>
      <circle cx="300" cy="2500" r="100" fill="#ffffff10"/>
      <rect x="120" y="3200" width="120" height="120" rx="24" fill="#ffffff11" transform="rotate(45 180 3260)"/>
    </svg>

    <!-- Right accent line -->
    <div style="position: absolute; top: 0; bottom: 0; right: 60px; width: 6px; background: linear-gradient(180deg, transparent, #0F172A 20%, #0F172A 80%, transparent);"></div>

    <!-- Header -->
    <div style="position: absolute; top: 180px; left: 480px; right: 160px;">
      <div style="font-size: 110px; font-weight: 800; color: #0F172A; line-height: 1.05;">$name</div>
      <div style="margin-top: 30px; width: 220px; height: 8px; background: #0F172A; border-radius: 4px;"></div>
    </div>

    <!-- Photo -->
    <div style="position: absolute; top: 620px; left: 480px; width: 1000px; height: 1100px;">
      <div style="position: absolute; inset: 0; background: #0F172A; border-radius: 24px; transform: translate(28px, 28px);"></div>
      <div style="position: relative; width: 100%; height: 100%; border-radius: 24px; overflow: hidden; background: #E2E8F0; border: 4px solid #0F172A;">
        <img src="$pic" style="width: 100%; height: 100%; object-fit: cover;" />
      </div>
    </div>

    <!-- Institute Logo (small, top right) -->
    <div style="position: absolute; top: 200px; right: 180px; width: 220px; height: 220px; border-radius: 24px; border: 3px solid #0F172A; padding: 18px; background: #ffffff;">
      <img src="${escapeHtml(data.instituteDetails.logo)}" style="width: 100%; height: 100%; object-fit: contain; border-radius: 14px;" />
    </div>

    <!-- Name block -->
    <div style="position: absolute; top: 1800px; left: 480px; right: 160px;">
      <div style="font-size: 46px; color: #94A3B8; letter-spacing: 10px;">FULL NAME</div>
      <div style="margin-top: 18px; font-size: 150px; font-weight: 800; color: #0F172A; line-height: 1;">${escapeHtml(data.name)}</div>
      <div style="margin-top: 28px; display: inline-block; padding: 18px 50px; background: #0F172A; color: #ffffff; border-radius: 100px; font-size: 60px; font-weight: 600;">${escapeHtml(data.batchNames)}</div>
    </div>

    <!-- Details two-column -->
    <div style="position: absolute; top: 2320px; left: 480px; right: 160px; display: grid; grid-template-columns: 1fr 1fr; gap: 30px;">
      ${minimalCell("Father", data.father, false)}
      ${minimalCell("Roll No", safe(data.rollNumber), false)}
      ${minimalCell("DOB", data.dob, false)}
      ${minimalCell("Mobile", data.mobileT, false)}
      ${minimalCell("Gender", data.gender, false)}
    </div>

    <!-- Footer -->
    <div style="position: absolute; bottom: 130px; left: 480px; right: 160px; padding-top: 40px; border-top: 3px solid #0F172A;">
      <div style="font-size: 56px; color: #0F172A; font-weight: 600;">${escapeHtml(cleanAddress(data.instituteDetails.address))}</div>
      <div style="margin-top: 18px; font-size: 50px; color: #64748B;">☎ ${escapeHtml(data.instituteDetails.phone)}</div>
    </div>
  """.trimIndent()
    // Only design three overrides the font stack, putting Helvetica Neue, Helvetica and Arial
    // ahead of the same fallbacks.
    return portraitWrapper(
        fontFamily = "'Helvetica Neue', Helvetica, Arial, 'Rubik', 'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', 'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', 'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif",
        innerHtml = inner
    )
}

/**
 * Cell for design three's details grid. wide picks between two calc() flex-basis strings, and
 * every call in this file passes false. The label is uppercased but not escaped, as the labels are
 * fixed literals; the value is escaped.
 */
private fun minimalCell(
    label: String,
    value: String,
    wide: Boolean
): String {
    // A blank value yields an empty string, so the grid places the next cell in this slot.
    if (value.isBlank()) return ""
    val basis = if (wide) "calc(55% - 30px)" else "calc(45% - 30px)"
    return """
    <div style="flex: 0 0 $basis; padding: 28px 36px; background: #ffffff; border-radius: 18px; border: 3px solid #E2E8F0;">
      <div style="font-size: 40px; color: #94A3B8; letter-spacing: 6px;">${label.uppercase()}</div>
      <div style="margin-top: 12px; font-size: 62px; font-weight: 700; color: #0F172A; word-wrap: break-word;">${escapeHtml(value)}</div>
    </div>
  """.trimIndent()
}

// ---------------------------------------------------------------------------
// DESIGN 4 — Nature Green
// ---------------------------------------------------------------------------

private fun idCardDesignFour(data: IdCardStudentData): String {
    val name = escapeHtml(data.instituteDetails.name)
    val pic = escapeHtml(data.pic ?: "")
    // The top blob spans the full width, and its lower edge is a chain of cubic curves. The name
    // uses namePx(name, 150, 15): full 150px up to 19 characters, then smaller down to a floor of
    // 82px. The four chips form a two-by-two grid when all values are present.
    val inner = """
    <div style="position: absolute; inset: 0; background: linear-gradient(180deg, #E8F5E9 0%, #FFFFFF 45%, #E0F2F1 100%);"></div>

    <!-- Organic blobs -->
    <svg width="$PORTRAIT_W" height="$PORTRAIT_H" viewBox="0 0 $PORTRAIT_W $PORTRAIT_H" style="position: absolute; inset: 0;" xmlns="http://www.w3.org/2000/svg">
      <defs>
        <linearGradient id="greenGrad" x1="0" y1="0" x2="1" y2="1">
          <stop offset="0%" stop-color="#2E7D32"/>
          <stop offset="100%" stop-color="#66BB6A"/>
        </linearGradient>
        <linearGradient id="greenGradSoft" x1="0" y1="0" x2="0" y2="1">
          <stop offset="0%" stop-color="#A5D6A7"/>
          <stop offset="100%" stop-color="#4CAF50"/>
        </linearGradient>
      </defs>
      <!-- Top blob -->
      <path d="M0,0 L$PORTRAIT_W,0 L$PORTRAIT_W,880 C1600,1150 1100,760 600,1000 C300,1140 120,940 0,780 Z" fill="url(#greenGrad)"/>
      <!-- Leaf shapes -->
      <path d="M1700,160 C1900,180 2000,320 1960,500 C1820,460 1720,340 1700,160 Z" fill="#ffffff28"/>
      <path d="M260,360 C420,320 560,460 560,620 C420,620 280,520 260,360 Z" fill="#ffffff20"/>
      <!-- Bottom wave -->
      <path d="M0,$PORTRAIT_H L$PORTRAIT_W,$PORTRAIT_H L$PORTRAIT_W,3040 C1600,3290 1100,2950 600,3180 C300,3320 120,3140 0,2980 Z" fill="url(#greenGradSoft)"/>
      <circle cx="1860" cy="3180" r="120" fill="#ffffff40"/>
      <circle cx="220" cy="3360" r="80" fill="#ffffff50"/>
    </svg>

    <!-- Header -->
    <div style="position: absolute; top: 160px; left: 0; right: 0; text-align: center; color: #ffffff;">
      <div style="font-size: 130px; font-weight: 800; text-shadow: 0 6px 20px rgba(0,0,0,0.15);">$name</div>
    </div>

    <!-- Circular photo with ring -->
    <div style="position: absolute; top: 780px; left: 50%; transform: translateX(-50%);">
      <div style="width: 1080px; height: 1080px; border-radius: 50%; padding: 22px; background: linear-gradient(135deg, #2E7D32, #A5D6A7); box-shadow: 0 30px 70px rgba(46,125,50,0.35);">
        <div style="width: 100%; height: 100%; border-radius: 50%; padding: 18px; background: #ffffff;">
          <div style="width: 100%; height: 100%; border-radius: 50%; overflow: hidden; background: #E8F5E9;">
            <img src="$pic" style="width: 100%; height: 100%; object-fit: cover;" />
          </div>
        </div>
      </div>
    </div>

    <!-- Name badge -->
    <div style="position: absolute; top: 1950px; left: 50%; transform: translateX(-50%); text-align: center;">
      <div style="font-size: ${namePx(data.name, 150, 15)}px; font-weight: 800; color: #1B5E20; line-height: 1;">${escapeHtml(data.name)}</div>
      <div style="margin-top: 30px; display: inline-block; padding: 22px 60px; background: linear-gradient(135deg, #2E7D32, #66BB6A); color: #ffffff; border-radius: 100px; font-size: 62px; font-weight: 700; letter-spacing: 4px; box-shadow: 0 10px 26px rgba(46,125,50,0.35);">${escapeHtml(data.batchNames)}</div>
    </div>

    <!-- Info cards -->
    <div style="position: absolute; top: 2380px; left: 160px; right: 160px; display: grid; grid-template-columns: 1fr 1fr; gap: 32px;">
      ${chipCard("F", "Father", data.father)}
      ${chipCard("R", "Roll No", safe(data.rollNumber))}
      ${chipCard("D", "DOB", data.dob)}
      ${chipCard("M", "Mobile", data.mobileT)}
    </div>

    <!-- Logo & address footer -->
    <div style="position: absolute; bottom: 120px; left: 160px; right: 160px; display: flex; align-items: center; gap: 50px; color: #ffffff;">
      <div style="width: 260px; height: 260px; border-radius: 30px; background: #ffffff; padding: 18px; box-shadow: 0 20px 40px rgba(0,0,0,0.15);">
        <img src="${escapeHtml(data.instituteDetails.logo)}" style="width: 100%; height: 100%; object-fit: contain; border-radius: 16px;" />
      </div>
      <div style="flex: 1;">
        <div style="font-size: 56px; font-weight: 600;">${escapeHtml(cleanAddress(data.instituteDetails.address))}</div>
        <div style="margin-top: 14px; font-size: 60px; font-weight: 700;">&#9742; ${escapeHtml(data.instituteDetails.phone)}</div>
      </div>
    </div>
  """.trimIndent()
    return portraitWrapper(innerHtml = inner)
}

/**
 * Chip for design four: a one-letter icon in a gradient circle, an uppercased label and the value.
 * The icon and label go in unescaped and are fixed literals here; the value is escaped. A blank
 * value returns "".
 */
private fun chipCard(
    icon: String,
    label: String,
    value: String
): String {
    if (value.isBlank()) return ""
    return """
  <div style="background: #ffffff; border-radius: 28px; padding: 38px 40px; box-shadow: 0 14px 30px rgba(46,125,50,0.12); border-left: 12px solid #4CAF50; display: flex; align-items: center; gap: 30px;">
    <div style="width: 120px; height: 120px; border-radius: 50%; background: linear-gradient(135deg, #2E7D32, #66BB6A); color: #ffffff; display: flex; align-items: center; justify-content: center; font-size: 64px; font-weight: 800;">$icon</div>
    <div style="flex: 1;">
      <div style="font-size: 44px; color: #66BB6A; letter-spacing: 4px; font-weight: 600;">${label.uppercase()}</div>
      <div style="margin-top: 10px; font-size: 62px; color: #1B5E20; font-weight: 700; word-wrap: break-word;">${escapeHtml(value)}</div>
    </div>
  </div>
""".trimIndent()
}

// ---------------------------------------------------------------------------
// DESIGN 5 — Landscape Royal
// ---------------------------------------------------------------------------

private fun idCardDesignFive(data: IdCardStudentData): String {
    val logo = escapeHtml(data.instituteDetails.logo)
    val name = escapeHtml(data.instituteDetails.name)
    val pic = escapeHtml(data.pic ?: "")
    // Content sits inside a white card inset 60px from the canvas, so coordinates here are
    // relative to a 3388×1968 box. The left panel is 1300px wide and holds logo, institute name
    // and photo, anchored 200px from its bottom. The right panel runs from 1300px to the card
    // edge. The panel SVG is drawn at full canvas height and clipped by the card. The split
    // escapeHtml(cleanAddress(...)) call in the footer is only line wrapping.
    val inner = """
    <!-- Card base with rounded corners and shadow -->
    <div style="position: absolute; inset: 60px; background: #ffffff; border-radius: 60px; overflow: hidden; box-shadow: 0 60px 120px rgba(0,0,0,0.25);">
      <!-- Left branded panel -->
      <div style="position: absolute; top: 0; bottom: 0; left: 0; width: 1300px; background: linear-gradient(160deg, #0B3A8C 0%, #1D4EAB 45%, #3E7BE0 100%); overflow: hidden;">
        <svg width="1300" height="$LANDSCAPE_H" viewBox="0 0 1300 $LANDSCAPE_H" style="position: absolute; top: 0; left: 0;" xmlns="http://www.w3.org/2000/svg">
          <circle cx="1100" cy="260" r="280" fill="#ffffff10"/>
          <circle cx="240" cy="1800" r="380" fill="#ffffff0c"/>
          <circle cx="1200" cy="1900" r="160" fill="#ffffff14"/>
          <path d="M0,1200 Q500,1000 1000,1250 T1300,1400 L1300,$LANDSCAPE_H L0,$LANDSCAPE_H Z" fill="#ffffff08"/>
        </svg>

        <!-- Institute logo and name -->
        <div style="position: absolute; top: 120px; left: 0; right: 0; text-align: center; color: #ffffff;">
          <div style="width: 300px; height: 300px; margin: 0 auto; border-radius: 30px; padding: 20px; background: #ffffff;">
            <img src="$logo" style="width: 100%; height: 100%; object-fit: contain; border-radius: 18px;" />
          </div>
          <div style="margin-top: 40px; font-size: 80px; font-weight: 800; line-height: 1.1; padding: 0 80px;">$name</div>
        </div>

        <!-- Photo -->
        <div style="position: absolute; bottom: 200px; left: 50%; transform: translateX(-50%); width: 760px; height: 900px;">
          <div style="position: absolute; inset: -18px; background: linear-gradient(135deg, #FFD700, #FFA500); border-radius: 40px;"></div>
          <div style="position: relative; width: 100%; height: 100%; border-radius: 30px; overflow: hidden; background: #E8EEF7;">
            <img src="$pic" style="width: 100%; height: 100%; object-fit: cover;" />
          </div>
        </div>
      </div>

      <!-- Right info panel -->
      <div style="position: absolute; top: 0; bottom: 0; left: 1300px; right: 0; padding: 140px 140px; color: #1B2A44;">
        <div style="font-size: 140px; font-weight: 800; color: #0F172A; line-height: 1; word-wrap: break-word;">${escapeHtml(data.name)}</div>
        <div style="margin-top: 20px; display: inline-block; padding: 18px 48px; background: linear-gradient(135deg, #1D4EAB, #3E7BE0); color: #ffffff; border-radius: 100px; font-size: 54px; font-weight: 700;">${escapeHtml(data.batchNames)}</div>

        <div style="margin-top: 80px; display: grid; grid-template-columns: 1fr 1fr; gap: 40px 60px;">
          ${landscapeDetail("FATHER", data.father)}
          ${landscapeDetail("ROLL NO", safe(data.rollNumber))}
          ${landscapeDetail("DOB", data.dob)}
          ${landscapeDetail("MOBILE", data.mobileT)}
          ${landscapeDetail("GENDER", data.gender)}
        </div>

        <!-- Bottom signature + address strip -->
        <div style="position: absolute; bottom: 140px; left: 140px; right: 140px; display: flex; align-items: flex-end; justify-content: space-between; border-top: 4px solid #E2E8F0; padding-top: 40px;">
          <div style="max-width: 900px;">
            <div style="font-size: 40px; color: #64748B; letter-spacing: 8px;">INSTITUTE</div>
            <div style="margin-top: 10px; font-size: 46px; color: #1B2A44;">${
        escapeHtml(
            cleanAddress(
                data.instituteDetails.address
            )
        )
    }</div>
            <div style="margin-top: 10px; font-size: 46px; color: #1D4EAB; font-weight: 700;">☎ ${escapeHtml(data.instituteDetails.phone)}</div>
          </div>
          <div style="text-align: center;">
            <div style="width: 360px; height: 4px; background: #0F172A; margin-bottom: 16px;"></div>
            <div style="font-size: 40px; color: #64748B; letter-spacing: 8px;">AUTHORIZED SIGN</div>
          </div>
        </div>
      </div>
    </div>
  """.trimIndent()
    // The gradient shows in the 60px margin around the card.
    return landscapeWrapper(
        background = "linear-gradient(135deg, #EEF2F8 0%, #D7E3F4 100%)",
        innerHtml = inner
    )
}

/**
 * Design five detail: label, escaped value and a thin rule under it. A blank value returns "", and
 * the next detail takes its grid slot.
 */
private fun landscapeDetail(label: String, value: String): String {
    if (value.isBlank()) return ""
    return """
  <div>
    <div style="font-size: 38px; color: #94A3B8; letter-spacing: 6px; font-weight: 600;">$label</div>
    <div style="margin-top: 10px; font-size: 64px; color: #0F172A; font-weight: 700; word-wrap: break-word;">${escapeHtml(value)}</div>
    <div style="margin-top: 16px; width: 100%; height: 3px; background: #E2E8F0;"></div>
  </div>
""".trimIndent()
}

// ---------------------------------------------------------------------------
// DESIGN 6 — Sunset Amber
// ---------------------------------------------------------------------------

private fun idCardDesignSix(data: IdCardStudentData): String {
    val logo = escapeHtml(data.instituteDetails.logo)
    val name = escapeHtml(data.instituteDetails.name)
    val pic = escapeHtml(data.pic ?: "")
    // The amber SVG is 1600px tall. Its last path repaints the page colour over the lower part,
    // leaving a curved edge between y=1400 and y=1600 that passes through (1044,1500). 1044 is a
    // literal equal to half of PORTRAIT_W and does not follow a width change. The round photo at
    // top 940 straddles that edge, with a light ring (inset -6px) inside an amber ring (inset
    // -22px). The footer phone is nowrap, so a long address wraps instead.
    val inner = """
    <!-- White base -->
    <div style="position: absolute; inset: 0; background: #FAFAF8;"></div>

    <!-- Top amber panel -->
    <svg width="$PORTRAIT_W" height="1600" viewBox="0 0 $PORTRAIT_W 1600" style="position: absolute; top: 0; left: 0;" xmlns="http://www.w3.org/2000/svg">
      <defs>
        <linearGradient id="amberTop" x1="0" y1="0" x2="1" y2="1">
          <stop offset="0%" stop-color="#92400E"/>
          <stop offset="60%" stop-color="#B45309"/>
          <stop offset="100%" stop-color="#D97706"/>
        </linearGradient>
      </defs>
      <rect width="$PORTRAIT_W" height="1600" fill="url(#amberTop)"/>
      <!-- Subtle geometric rings -->
      <circle cx="1800" cy="200" r="360" fill="#ffffff08"/>
      <circle cx="1800" cy="200" r="240" fill="#ffffff10"/>
      <circle cx="260" cy="1400" r="300" fill="#ffffff06"/>
      <!-- Curved bottom edge -->
      <path d="M0,1400 Q400,1600 1044,1500 T$PORTRAIT_W,1400 L$PORTRAIT_W,1600 L0,1600 Z" fill="#FAFAF8"/>
    </svg>

    <!-- Institute logo + name (top section) -->
    <div style="position: absolute; top: 160px; left: 0; right: 0; text-align: center; color: #ffffff;">
      <div style="width: 300px; height: 300px; margin: 0 auto; border-radius: 36px; background: #ffffff; padding: 22px; box-shadow: 0 20px 50px rgba(0,0,0,0.25);">
        <img src="$logo" style="width: 100%; height: 100%; object-fit: contain; border-radius: 20px;" />
      </div>
      <div style="margin-top: 36px; font-size: 110px; font-weight: 800; line-height: 1.05; padding: 0 160px; text-shadow: 0 4px 16px rgba(0,0,0,0.2);">$name</div>
    </div>

    <!-- Large circular photo at split -->
    <div style="position: absolute; top: 940px; left: 50%; transform: translateX(-50%); width: 1040px; height: 1040px;">
      <div style="position: absolute; inset: -22px; border-radius: 50%; background: linear-gradient(135deg, #D97706, #92400E); box-shadow: 0 40px 80px rgba(146,64,14,0.4);"></div>
      <div style="position: absolute; inset: -6px; border-radius: 50%; background: #FAFAF8;"></div>
      <div style="position: relative; width: 100%; height: 100%; border-radius: 50%; overflow: hidden; background: #FEF3C7;">
        <img src="$pic" style="width: 100%; height: 100%; object-fit: cover;" />
      </div>
    </div>

    <!-- Name + batch -->
    <div style="position: absolute; top: 2080px; left: 0; right: 0; text-align: center;">
      <div style="font-size: 155px; font-weight: 800; color: #1C1917; letter-spacing: 2px; line-height: 1;">${escapeHtml(data.name)}</div>
      <div style="margin-top: 28px; display: inline-block; padding: 22px 64px; background: linear-gradient(135deg, #B45309, #D97706); color: #ffffff; border-radius: 100px; font-size: 60px; font-weight: 700; letter-spacing: 4px; box-shadow: 0 10px 28px rgba(180,83,9,0.35);">${escapeHtml(data.batchNames)}</div>
    </div>

    <!-- Info rows -->
    <div style="position: absolute; top: 2520px; left: 160px; right: 160px;">
      ${amberRow("Father", data.father)}
      ${amberRow("Roll No", safe(data.rollNumber))}
      ${amberRow("DOB", data.dob)}
      ${amberRow("Mobile", data.mobileT)}
      ${amberRow("Gender", data.gender)}
    </div>

    <!-- Footer address bar -->
    <div style="position: absolute; bottom: 0; left: 0; right: 0; height: 200px; background: linear-gradient(135deg, #92400E, #B45309); display: flex; align-items: center; padding: 0 120px; gap: 40px; color: #FEF3C7;">
      <div style="font-size: 48px; flex: 1; opacity: 0.95;">${escapeHtml(cleanAddress(data.instituteDetails.address))}</div>
      <div style="font-size: 50px; font-weight: 700; white-space: nowrap;">&#9742; ${escapeHtml(data.instituteDetails.phone)}</div>
    </div>
  """.trimIndent()
    return portraitWrapper(innerHtml = inner)
}

/**
 * Design six row: gradient bar, 360px label column and escaped value. A blank value returns "", so
 * the row is omitted.
 */
private fun amberRow(label: String, value: String): String {
    if (value.isBlank()) return ""
    return """
  <div style="display: flex; align-items: center; padding: 28px 0; border-bottom: 2px solid #F5F0EB;">
    <div style="width: 16px; height: 60px; border-radius: 8px; background: linear-gradient(180deg, #D97706, #B45309); margin-right: 40px; flex-shrink: 0;"></div>
    <div style="flex: 0 0 360px; font-size: 58px; color: #92400E; font-weight: 700; letter-spacing: 2px;">$label</div>
    <div style="flex: 1; font-size: 68px; color: #1C1917; font-weight: 600; word-wrap: break-word;">${escapeHtml(value)}</div>
  </div>
""".trimIndent()
}

// ---------------------------------------------------------------------------
// DESIGN 7 — Dark Neon
// ---------------------------------------------------------------------------

private fun idCardDesignSeven(data: IdCardStudentData): String {
    val logo = escapeHtml(data.instituteDetails.logo)
    val name = escapeHtml(data.instituteDetails.name)
    // In this design the roll number appears only in the header as "ID NO", not among the detail
    // rows. safe gives N/A when it is missing, and it is escaped once here because it is
    // interpolated directly.
    val rollNo = escapeHtml(safe(data.rollNumber))
    val pic = escapeHtml(data.pic ?: "")
    // Coordinates are relative to the dark card, which is inset 60px. The decorative SVG is drawn
    // at full canvas size and clipped by the card's overflow. The batch pill hangs 100px below the
    // photo box. The detail grid holds father, DOB, mobile and gender, and blank ones are dropped.
    val inner = """
    <div style="position: absolute; inset: 60px; background: #0B0F1A; border-radius: 60px; overflow: hidden; box-shadow: 0 60px 120px rgba(0,0,0,0.5);">

      <!-- Geometric decor -->
      <svg width="$LANDSCAPE_W" height="$LANDSCAPE_H" viewBox="0 0 $LANDSCAPE_W $LANDSCAPE_H" style="position: absolute; inset: 0;" xmlns="http://www.w3.org/2000/svg">
        <defs>
          <linearGradient id="dark7a" x1="0" y1="0" x2="1" y2="0">
            <stop offset="0%" stop-color="#FF3D71"/>
            <stop offset="100%" stop-color="#FF9F43"/>
          </linearGradient>
          <linearGradient id="dark7b" x1="0" y1="0" x2="1" y2="1">
            <stop offset="0%" stop-color="#3D5AFE"/>
            <stop offset="100%" stop-color="#00D4FF"/>
          </linearGradient>
        </defs>
        <path d="M0,0 L1600,0 L1400,$LANDSCAPE_H L0,$LANDSCAPE_H Z" fill="url(#dark7b)" opacity="0.18"/>
        <path d="M0,0 L1200,0 L1000,$LANDSCAPE_H L0,$LANDSCAPE_H Z" fill="url(#dark7b)" opacity="0.14"/>
        <circle cx="3100" cy="400" r="420" fill="url(#dark7a)" opacity="0.18"/>
        <circle cx="3100" cy="400" r="260" fill="url(#dark7a)" opacity="0.22"/>
        <circle cx="3350" cy="1800" r="180" fill="#ffffff0a"/>
        <path d="M1900,$LANDSCAPE_H Q2300,1400 2800,1600 T$LANDSCAPE_W,1500 L$LANDSCAPE_W,$LANDSCAPE_H Z" fill="url(#dark7a)" opacity="0.12"/>
      </svg>

      <!-- Accent bars -->
      <div style="position: absolute; top: 0; left: 0; height: 20px; width: 800px; background: linear-gradient(90deg, #FF3D71, #FF9F43);"></div>
      <div style="position: absolute; bottom: 0; right: 0; height: 20px; width: 800px; background: linear-gradient(90deg, #3D5AFE, #00D4FF);"></div>

      <!-- Top bar: institute -->
      <div style="position: absolute; top: 120px; left: 140px; right: 140px; display: flex; align-items: center; justify-content: space-between; color: #ffffff;">
        <div style="display: flex; align-items: center; gap: 40px;">
          <div style="width: 200px; height: 200px; border-radius: 24px; background: #ffffff; padding: 14px;">
            <img src="$logo" style="width: 100%; height: 100%; object-fit: contain; border-radius: 12px;" />
          </div>
          <div>
            <div style="font-size: 80px; font-weight: 800; line-height: 1;">$name</div>
          </div>
        </div>
        <div style="text-align: right;">
          <div style="font-size: 36px; letter-spacing: 8px; color: #8A9BB8;">ID NO</div>
          <div style="margin-top: 6px; font-size: 64px; font-weight: 800; color: #00D4FF;">$rollNo</div>
        </div>
      </div>

      <!-- Left: photo -->
      <div style="position: absolute; top: 420px; left: 180px; width: 900px; height: 1100px;">
        <div style="position: absolute; inset: -16px; background: linear-gradient(135deg, #FF3D71, #FF9F43); border-radius: 40px;"></div>
        <div style="position: relative; width: 100%; height: 100%; border-radius: 28px; overflow: hidden; background: #1a2336;">
          <img src="$pic" style="width: 100%; height: 100%; object-fit: cover;" />
        </div>
        <div style="position: absolute; left: 0; right: 0; bottom: -100px; text-align: center;">
          <div style="display: inline-block; padding: 18px 48px; background: linear-gradient(135deg, #3D5AFE, #00D4FF); color: #ffffff; border-radius: 100px; font-size: 48px; font-weight: 700; letter-spacing: 6px;">${escapeHtml(data.batchNames.uppercase())}</div>
        </div>
      </div>

      <!-- Right: info -->
      <div style="position: absolute; top: 420px; left: 1200px; right: 180px; color: #ffffff;">
        <div style="font-size: 40px; color: #8A9BB8; letter-spacing: 10px; font-weight: 600;">FULL NAME</div>
        <div style="margin-top: 12px; font-size: 140px; font-weight: 800; line-height: 1; color: #ffffff;">${escapeHtml(data.name)}</div>

        <div style="margin-top: 70px; display: grid; grid-template-columns: 1fr 1fr; gap: 40px 60px;">
          ${darkRow("FATHER", data.father)}
          ${darkRow("DOB", data.dob)}
          ${darkRow("MOBILE", data.mobileT)}
          ${darkRow("GENDER", data.gender)}
        </div>
      </div>

      <!-- Footer strip -->
      <div style="position: absolute; bottom: 120px; left: 140px; right: 140px; display: flex; justify-content: space-between; align-items: center; border-top: 2px solid rgba(255,255,255,0.12); padding-top: 40px; color: #8A9BB8;">
        <div style="max-width: 2200px;">
          <div style="font-size: 40px;">${escapeHtml(cleanAddress(data.instituteDetails.address))}</div>
          <div style="margin-top: 10px; font-size: 42px; color: #00D4FF; font-weight: 600;">☎ ${escapeHtml(data.instituteDetails.phone)}</div>
        </div>
        <div style="text-align: center;">
          <div style="width: 380px; height: 3px; background: #ffffff30; margin-bottom: 14px;"></div>
          <div style="font-size: 36px; letter-spacing: 8px;">AUTHORIZED SIGN</div>
        </div>
      </div>
    </div>
  """.trimIndent()
    // The dark gradient fills the 60px margin around the card.
    return landscapeWrapper(
        background = "linear-gradient(135deg, #060913 0%, #0F172A 100%)",
        innerHtml = inner
    )
}

/**
 * Design seven detail: muted label, escaped white value and a fading rule. A blank value returns
 * "", letting the next detail move into its grid slot.
 */
private fun darkRow(label: String, value: String): String {
    if (value.isBlank()) return ""
    return """
  <div>
    <div style="font-size: 34px; color: #8A9BB8; letter-spacing: 6px; font-weight: 600;">$label</div>
    <div style="margin-top: 10px; font-size: 60px; color: #ffffff; font-weight: 700; word-wrap: break-word;">${escapeHtml(value)}</div>
    <div style="margin-top: 14px; width: 100%; height: 2px; background: linear-gradient(90deg, rgba(255,255,255,0.25), transparent);"></div>
  </div>
""".trimIndent()
}
