/*
 * Builds a printable QR card for one student as a self-contained HTML page with a fixed pixel
 * size. kioskQrCardContent fetches two localized strings, derives the logo block, and nests an
 * inner layout inside a 2088×3508 page wrapper. The QR image comes from kioskQrUrl, which points
 * at an external image service with the type and id embedded in the query. The institute name,
 * student name and resource strings pass through esc before insertion, while the logo URL is
 * inserted unchanged. Because getString is suspending, the card must be built from a coroutine.
 */
package utils.documentHelper

import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.qrc_label
import lorriza.composeapp.generated.resources.qrc_scan

/** Image URL of a QR code that encodes `lorriza:<type>:<id>`. */
fun kioskQrUrl(type: String, id: Int): String =
    "https://apis.qr-service.example/tufeeonline/v5/kiosk/qr?d=lorriza:$type:$id"

/**
 * Escapes only &, < and > for element text, replacing & first so the entities it produces are not
 * escaped again. Quotes are left unchanged, so the output suits element content rather than
 * attribute values.
 */
private fun esc(s: String): String = s
    .replace("&", "&amp;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")

/**
 * 2088×3508 QR card HTML: header with the institute logo (or initials) and name,
 * the student's QR centred in an accent corner frame, the student name below.
 */
suspend fun kioskQrCardContent(
    studentId: Int,
    name: String,
    institute: InstituteDetails,
): String {
    // Both resource strings are read before any HTML is assembled, so the suspend calls happen up
    // front.
    val label = getString(Res.string.qrc_label)
    val scan = getString(Res.string.qrc_scan)
    // Takes the first letter of each of the first two non-blank words, uppercased. The filter
    // drops the empty tokens that repeated spaces produce. For example, "green  valley school"
    // gives "GV", and a blank name gives "".
    val initials = institute.name.split(' ').filter { it.isNotBlank() }.take(2)
        .joinToString("") { it.take(1).uppercase() }
    // A non-blank logo URL fills the rounded square as a contained image. Otherwise the escaped
    // initials are shown as white text on the accent background.
    val logo = if (institute.logo.isNotBlank())
        """<img src="${institute.logo}" style="width: 100%; height: 100%; object-fit: contain;" />"""
    else esc(initials)

    // Each corner is a 220px square whose border width starts at zero. The passed CSS places it,
    // turns on two 26px sides and rounds one corner, so the four calls draw L-shaped brackets at
    // the corners of the 1540px frame.
    fun corner(css: String) =
        """<div style="position: absolute; width: 220px; height: 220px; border: 0 solid $QR_ACCENT; $css"></div>"""

    // The 1270px QR is centred in the 1540px frame, which leaves 135px on each side for the corner
    // brackets.
    val inner = """
    <div style="position: absolute; inset: 0; background: #FFFFFF; display: flex; flex-direction: column; color: #0F1B2D;">
      <div style="display: flex; align-items: center; gap: 64px; padding: 120px 130px 0 130px;">
        <div style="width: 220px; height: 220px; flex-shrink: 0; border-radius: 64px; overflow: hidden; background: $QR_ACCENT; color: #FFFFFF; display: flex; align-items: center; justify-content: center; font-size: 90px; font-weight: 800;">$logo</div>
        <div style="display: flex; flex-direction: column; gap: 10px; min-width: 0;">
          <div style="font-size: 96px; font-weight: 800; line-height: 1.15; overflow: hidden; display: -webkit-box; -webkit-line-clamp: 2; -webkit-box-orient: vertical;">${esc(institute.name)}</div>
          <div style="font-size: 66px; font-weight: 600; color: #5A6B80; letter-spacing: 6px; text-transform: uppercase;">${esc(label)}</div>
        </div>
      </div>
      <div style="flex: 1; display: flex; align-items: center; justify-content: center;">
        <div style="position: relative; width: 1540px; height: 1540px; display: flex; align-items: center; justify-content: center;">
          ${corner("left: 0; top: 0; border-left-width: 26px; border-top-width: 26px; border-top-left-radius: 76px;")}
          ${corner("right: 0; top: 0; border-right-width: 26px; border-top-width: 26px; border-top-right-radius: 76px;")}
          ${corner("left: 0; bottom: 0; border-left-width: 26px; border-bottom-width: 26px; border-bottom-left-radius: 76px;")}
          ${corner("right: 0; bottom: 0; border-right-width: 26px; border-bottom-width: 26px; border-bottom-right-radius: 76px;")}
          <img src="${kioskQrUrl("student", studentId)}" style="width: 1270px; height: 1270px; display: block;" />
        </div>
      </div>
      <div style="padding: 0 130px 150px 130px; text-align: center; font-size: 150px; font-weight: 800; line-height: 1.15; overflow: hidden; display: -webkit-box; -webkit-line-clamp: 2; -webkit-box-orient: vertical;">${esc(name)}</div>
      <div style="background: $QR_ACCENT; color: #FFFFFF; display: flex; align-items: center; justify-content: center; gap: 48px; padding: 90px 100px;">
        <svg width="116" height="116" viewBox="0 0 24 24" fill="none" stroke="#FFFFFF" stroke-width="2" stroke-linecap="round" stroke-linejoin="round"><path d="M3 7V5a2 2 0 0 1 2-2h2M17 3h2a2 2 0 0 1 2 2v2M21 17v2a2 2 0 0 1-2 2h-2M7 21H5a2 2 0 0 1-2-2v-2M7 12h10"></path></svg>
        <div style="font-size: 82px; font-weight: 700;">${esc(scan)}</div>
      </div>
    </div>
  """.trimIndent()

    // The outer div fixes the canvas at 2088×3508 px and clips overflow. The font list falls back
    // across several scripts so that names in those scripts still render.
    return """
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
        <div style="width: 2088px; height: 3508px; position: relative; overflow: hidden;">
          $inner
        </div>
      </body>
    </html>
  """.trimIndent()
}

/**
 * Accent colour shared by the logo tile, the corner brackets and the bottom banner.
 */
private const val QR_ACCENT = "#005FAF"
