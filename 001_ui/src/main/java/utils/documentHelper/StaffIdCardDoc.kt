/*
 * Turns one staff member's data into a complete HTML page for an ID card, drawn on a fixed pixel
 * canvas. staffIdCardContent first picks a palette with themeFor, then hands it to portraitCard or
 * landscapeCard according to design.isPortrait. Each layout builds its info rows from staffRows
 * through infoRowHtml, adds the shared footerHtml and passes the markup to wrapper, which sets the
 * page size and fonts. All staff and institute text passes through esc before it goes into the
 * markup. Theme strings are inserted as they are, because they are CSS values.
 */
package utils.documentHelper

import utils.IdCardDesign

// Colour palette for each card design.
private fun themeFor(design: IdCardDesign): CardTheme = when (design) {
    // Arguments are positional, so each list must follow the order of CardTheme's constructor
    // parameters, or colours land on the wrong parts of the card.
    IdCardDesign.DESIGN_ONE -> CardTheme(
        "#F3F7FD",
        "linear-gradient(135deg, #1D4EAB 0%, #4A90E2 100%)",
        "#1D4EAB", "#263449", "#1D4EAB",
        "#7A8AA0", "#1B2A44",
        "#ffffff", "#1D4EAB", "#ffffff"
    )
    IdCardDesign.DESIGN_TWO -> CardTheme(
        "#111111",
        "linear-gradient(135deg, #1a1a1a 0%, #2b2b2b 100%)",
        "#C9A227", "#F5E6B8", "#C9A227",
        "#9A8C63", "#F2F2F2",
        "#1C1C1C", "#000000", "#F5E6B8"
    )
    IdCardDesign.DESIGN_THREE -> CardTheme(
        "#FFFFFF",
        "linear-gradient(135deg, #F2F4F7 0%, #E4E8EF 100%)",
        "#2F3A4A", "#1B2430", "#5A6675",
        "#98A2B3", "#1B2430",
        "#F7F9FC", "#2F3A4A", "#ffffff"
    )
    IdCardDesign.DESIGN_FOUR -> CardTheme(
        "#F2FBF5",
        "linear-gradient(135deg, #14804A 0%, #3BB273 100%)",
        "#14804A", "#12321F", "#14804A",
        "#6E8C79", "#12321F",
        "#ffffff", "#14804A", "#ffffff"
    )
    IdCardDesign.DESIGN_SIX -> CardTheme(
        "#F6F3FD",
        "linear-gradient(135deg, #5B2D90 0%, #9B6BD6 100%)",
        "#5B2D90", "#2A1740", "#5B2D90",
        "#8A7BA3", "#2A1740",
        "#ffffff", "#5B2D90", "#ffffff"
    )
    IdCardDesign.DESIGN_FIVE -> CardTheme(
        "#F4F7FB",
        "linear-gradient(135deg, #0B3C6B 0%, #1E6FB8 100%)",
        "#0B3C6B", "#12263A", "#0B3C6B",
        "#7C8DA0", "#12263A",
        "#ffffff", "#0B3C6B", "#ffffff"
    )
    IdCardDesign.DESIGN_SEVEN -> CardTheme(
        "#15171C",
        "linear-gradient(135deg, #1E2128 0%, #2C313B 100%)",
        "#5AC8FA", "#FFFFFF", "#5AC8FA",
        "#8C95A4", "#E8ECF2",
        "#1E2128", "#0F1114", "#FFFFFF"
    )
    // Each design in this branch shares one palette, so any visible difference between them can
    // only come from the portrait or landscape layout.
    IdCardDesign.SCHOOL_CLASSIC, IdCardDesign.SCHOOL_CLASSIC_WIDE -> CardTheme(
        "#FFFFFF",
        "linear-gradient(135deg, #7A1F2B 0%, #9A2E3C 100%)",
        "#7A1F2B", "#7A1F2B", "#A97A22",
        "#8A7470", "#2A1A1A",
        "#FBF6F2", "#7A1F2B", "#ffffff"
    )
    IdCardDesign.SMART_QR, IdCardDesign.SMART_QR_WIDE -> CardTheme(
        "#F5FAFC",
        "linear-gradient(160deg, #0B6E99 0%, #14A3C7 100%)",
        "#0B6E99", "#10243A", "#0B6E99",
        "#5B7083", "#10243A",
        "#ffffff", "#0B6E99", "#ffffff"
    )
    // This header background is a striped CSS pattern laid over a solid colour, not a plain
    // gradient; wrapper and the layouts paste it straight into a background property.
    IdCardDesign.JERSEY -> CardTheme(
        "#FFFFFF",
        "repeating-linear-gradient(135deg, rgba(255,255,255,.07) 0 60px, transparent 60px 140px), #13294B",
        "#F2C230", "#13294B", "#B8890C",
        "#6A7891", "#13294B",
        "#F4F6FA", "#13294B", "#F2C230"
    )
    IdCardDesign.METRO_PASS -> CardTheme(
        "#0D1B2A",
        "linear-gradient(135deg, #0D1B2A 0%, #163B4A 100%)",
        "#29C4A9", "#E9F1F7", "#29C4A9",
        "#8FA3B8", "#E9F1F7",
        "#13263A", "#08131E", "#E9F1F7"
    )
    IdCardDesign.CLEAN_LINE -> CardTheme(
        "#FFFFFF",
        "linear-gradient(135deg, #0A7C66 0%, #12A486 100%)",
        "#0A7C66", "#13232B", "#0A7C66",
        "#61727B", "#13232B",
        "#F5F9F8", "#0A7C66", "#ffffff"
    )
}

/**
 * Ampersands are replaced first, so the entities made by later steps are not escaped again; if "&"
 * came last, "<" would end up as "&amp;lt;". A null value becomes an empty string.
 */
private fun esc(value: String?): String = (value ?: "")
    .replace("&", "&amp;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")
    .replace("\"", "&quot;")
    .replace("'", "&#39;")

/**
 * Splits on CRLF, LF or a lone CR, trims each line and its trailing commas, drops empty lines and
 * joins the rest with ", "; for example "12 Main St,\r\n\r\n City ," becomes "12 Main St, City".
 */
private fun tidyAddress(address: String?): String = (address ?: "")
    .split(Regex("\\r?\\n|\\r"))
    .map { it.trim().trimEnd(',').trim() }
    .filter { it.isNotEmpty() }
    .joinToString(", ")

/** Label/value rows for the staff fields that are filled in; blank fields are skipped. */
private fun staffRows(data: IdCardStaffData): List<Pair<String, String>> {
    // Rows always come out in this fixed order: qualification, mobile, alternate mobile, joining
    // date, address.
    val rows = mutableListOf<Pair<String, String>>()
    data.qualification?.takeIf { it.isNotBlank() }
        ?.let { rows.add("Qualification" to it) }
    // Mobile is read without a null check, unlike the other optional fields.
    data.mobile.takeIf { it.isNotBlank() }
        ?.let { rows.add("Mobile" to it) }
    // The alternate number is dropped only when it is exactly equal to the main mobile, so a copy
    // that differs only in spacing still shows.
    data.altMobile?.takeIf { it.isNotBlank() && it != data.mobile }
        ?.let { rows.add("Alt. Mobile" to it) }
    data.joiningDate?.takeIf { it.isNotBlank() }
        ?.let { rows.add("Joined" to it) }
    // The address is cleaned before the emptiness test, so an address made only of blank lines or
    // commas adds no row.
    tidyAddress(data.address).takeIf { it.isNotEmpty() }
        ?.let { rows.add("Address" to it) }
    return rows
}

/**
 * Every size is derived from fontSize, with halves rounded down by integer division. At 66 this
 * gives 33px by 66px padding, a 462px label column and a 71px value font (71.28 truncated). At 56
 * it gives a 392px label column and a 60px value font.
 */
private fun infoRowHtml(theme: CardTheme, label: String, value: String, fontSize: Int): String = """
  <div style="display: flex; align-items: flex-start; background: ${theme.rowBackground}; border-radius: 26px; padding: ${fontSize / 2}px ${fontSize}px; margin-bottom: ${fontSize / 2}px;">
    <div style="width: 14px; height: ${fontSize}px; border-radius: 8px; background: ${theme.accent}; margin-right: ${fontSize / 2}px;"></div>
    <div style="flex: 0 0 ${fontSize * 7}px; padding-right: ${fontSize / 2}px; font-size: ${fontSize}px; line-height: 1.25; color: ${theme.labelColor}; font-weight: 600;">${esc(label)}</div>
    <div style="flex: 1; font-size: ${(fontSize * 1.08).toInt()}px; line-height: 1.25; color: ${theme.valueColor}; font-weight: 600; word-wrap: break-word;">${esc(value)}</div>
  </div>
""".trimIndent()

/**
 * The footer is pinned to the bottom of the canvas, and namePx sets its padding and text sizes.
 * The address is 62% of namePx and the phone 64%, both truncated; at 84 these are 52px and 53px.
 */
private fun footerHtml(theme: CardTheme, data: IdCardStaffData, logoPx: Int, namePx: Int): String = """
  <div style="position: absolute; bottom: 0; left: 0; right: 0; background: ${theme.footerBackground}; padding: ${namePx / 2}px ${namePx}px; display: flex; align-items: center; gap: ${namePx / 2}px; color: ${theme.footerText};">
    <div style="width: ${logoPx}px; height: ${logoPx}px; border-radius: 24px; background: #ffffff; padding: 16px; flex-shrink: 0;">
      <img src="${esc(data.instituteDetails.logo)}" style="width: 100%; height: 100%; object-fit: contain; border-radius: 16px;" />
    </div>
    <div style="flex: 1;">
      <div style="font-size: ${namePx}px; font-weight: 700; line-height: 1.1;">${esc(data.instituteDetails.name)}</div>
      <div style="margin-top: 12px; font-size: ${(namePx * 0.62).toInt()}px; opacity: 0.9;">${esc(tidyAddress(data.instituteDetails.address))}</div>
      <div style="margin-top: 8px; font-size: ${(namePx * 0.64).toInt()}px; font-weight: 600;">&#9742; ${esc(data.instituteDetails.phone)}</div>
    </div>
  </div>
""".trimIndent()

/**
 * position: relative on the canvas div makes it the anchor for every absolutely placed element in
 * inner, and overflow: hidden clips anything past the fixed size. border-box keeps padding inside
 * stated widths. background may be a gradient or pattern string as well as a colour.
 */
private fun wrapper(width: Int, height: Int, background: String, inner: String): String = """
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
      <div style="width: ${width}px; height: ${height}px; background: $background; position: relative; overflow: hidden;">
        $inner
      </div>
    </body>
  </html>
""".trimIndent()

private fun portraitCard(theme: CardTheme, data: IdCardStaffData): String {
    // Rows use a 66px base font on this layout.
    val rows = staffRows(data).joinToString("\n") { (l, v) -> infoRowHtml(theme, l, v, 66) }
    // The 880px photo starts at 300px, so it overlaps the 1150px header by 30px, and its white
    // frame reaches a further 22px out. Rows run from 1560px down to 360px above the bottom; that
    // margin clears the footer, whose logo alone is 240px tall with 42px padding above and below.
    // Rows that do not fit are clipped.
    val header = """
    <div style="position: absolute; top: 0; left: 0; right: 0; height: 1150px; background: ${theme.headerBackground};"></div>

    <div style="position: absolute; top: 300px; left: 50%; transform: translateX(-50%); width: 880px; height: 880px;">
      <div style="position: absolute; inset: -22px; background: #ffffff; border-radius: 40px;"></div>
      <div style="position: relative; width: 100%; height: 100%; border-radius: 30px; overflow: hidden; background: #E8EEF7;">
        <img src="${esc(data.pic)}" style="width: 100%; height: 100%; object-fit: cover;" />
      </div>
    </div>

    <div style="position: absolute; top: 1250px; left: 120px; right: 120px; text-align: center;">
      <div style="font-size: 150px; line-height: 1.1; font-weight: 700; color: ${theme.nameColor}; letter-spacing: 2px;">${esc(data.name)}</div>
      <div style="margin-top: 20px; font-size: 74px; line-height: 1.2; color: ${theme.roleColor}; font-weight: 600;">${esc(data.position?.takeIf { it.isNotBlank() } ?: "Teacher")}</div>
    </div>

    <div style="position: absolute; top: 1560px; bottom: 360px; left: 150px; right: 150px; overflow: hidden;">
      $rows
    </div>

    ${footerHtml(theme, data, logoPx = 240, namePx = 84)}
  """.trimIndent()
    // The canvas is 2088 by 3508 pixels; landscapeCard uses the same two numbers swapped.
    return wrapper(2088, 3508, theme.pageBackground, header)
}

private fun landscapeCard(theme: CardTheme, data: IdCardStaffData): String {
    // Rows use a smaller 56px base font here because they share the width with the side panel.
    val rows = staffRows(data).joinToString("\n") { (l, v) -> infoRowHtml(theme, l, v, 56) }
    // A full-height 1150px panel on the left holds the photo, name and role. Name and role are
    // always white here, not the theme's name and role colours, because they sit on the header
    // background. Rows start at 1260px, just right of the panel. The full-width footer covers the
    // bottom of the panel; at namePx 66 it is about 256px tall, which stays inside the 360px
    // bottom margin of the rows.
    val side = """
    <div style="position: absolute; top: 0; left: 0; width: 1150px; height: 100%; background: ${theme.headerBackground};"></div>

    <div style="position: absolute; top: 300px; left: 240px; width: 660px; height: 660px;">
      <div style="position: absolute; inset: -20px; background: #ffffff; border-radius: 36px;"></div>
      <div style="position: relative; width: 100%; height: 100%; border-radius: 26px; overflow: hidden; background: #E8EEF7;">
        <img src="${esc(data.pic)}" style="width: 100%; height: 100%; object-fit: cover;" />
      </div>
    </div>

    <div style="position: absolute; top: 1030px; left: 160px; width: 830px; text-align: center;">
      <div style="font-size: 104px; line-height: 1.15; font-weight: 700; color: #ffffff;">${esc(data.name)}</div>
      <div style="margin-top: 16px; font-size: 60px; line-height: 1.2; color: #ffffff; opacity: 0.85; font-weight: 600;">${esc(data.position?.takeIf { it.isNotBlank() } ?: "Teacher")}</div>
    </div>

    <div style="position: absolute; top: 240px; bottom: 360px; left: 1260px; right: 160px; overflow: hidden;">
      $rows
    </div>

    ${footerHtml(theme, data, logoPx = 190, namePx = 66)}
  """.trimIndent()
    return wrapper(3508, 2088, theme.pageBackground, side)
}

/**
 * Builds the full HTML page for a staff ID card (header, photo, name and role,
 * info rows, institute footer) in the given design, portrait or landscape as the
 * design requires.
 */
fun staffIdCardContent(staffData: IdCardStaffData, design: IdCardDesign): String {
    // The theme depends only on the design. The layout branch below reads design.isPortrait, so
    // two designs can share a palette and still render differently.
    val theme = themeFor(design)
    return if (design.isPortrait) portraitCard(theme, staffData) else landscapeCard(theme, staffData)
}
