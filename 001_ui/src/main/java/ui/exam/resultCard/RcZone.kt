package ui.exam.resultCard

import androidx.compose.ui.graphics.ImageBitmap
import org.jetbrains.compose.resources.decodeToImageBitmap

/**
 * Where on the rendered card page each layout section prints,
 * expressed as a fraction of the page (0..1), top-origin. Zones are found
 * by scanning a screenshot of the page for the solid marker colours that
 * [paintHtml] paints onto each `data-rc-zone` element.
 */
data class RcZone(val id: String, val x: Float, val y: Float, val w: Float, val h: Float) {
    companion object {
        const val HEADER = "header"
        const val STUDENT = "student"
        const val MARKS = "marks"
        const val RESULT = "result"
        const val BOTTOM = "bottom"

        // Scan order; a pixel is claimed by the first zone whose colour it matches.
        val ORDER = listOf(HEADER, STUDENT, MARKS, RESULT, BOTTOM)

        // Pure, distinct marker colours, one per zone.
        private val COLOURS = mapOf(
            HEADER to 0xFF0000, STUDENT to 0x00FF00, MARKS to 0x0000FF,
            RESULT to 0xFFFF00, BOTTOM to 0xFF00FF
        )

        /** Companion stylesheet: everything neutralised, zones painted solid. */
        fun paintHtml(html: String): String {
            val css = buildString {
                append("<style>")
                // Every colour, background, border, shadow and outline is made transparent, so
                // only zone markers leave coloured pixels for find to match.
                append("*{color:transparent!important;background:transparent!important;border-color:transparent!important;box-shadow:none!important;outline:none!important;text-shadow:none!important}")
                append("img,svg{visibility:hidden!important}")
                // Hex is padded to six digits, so 0x00FF00 becomes "#00ff00" rather than "#ff00",
                // which CSS would misread.
                for ((id, c) in COLOURS) append("[data-rc-zone=\"$id\"]{background:#${c.toString(16).padStart(6, '0')}!important}")
                append("</style>")
            }
            // The stylesheet goes just before </head>. Without a head tag, it is prepended to the
            // whole document.
            val head = html.indexOf("</head>")
            return if (head >= 0) html.substring(0, head) + css + html.substring(head) else css + html
        }

        fun find(png: ByteArray): List<RcZone> {
            val bmp = png.decodeToImageBitmap()
            val w = bmp.width
            val h = bmp.height
            // An empty bitmap yields no zones.
            if (w <= 0 || h <= 0) return emptyList()
            val px = IntArray(w * h)
            bmp.readPixels(px, 0, 0, w, h)
            val minX = IntArray(ORDER.size) { Int.MAX_VALUE }
            val minY = IntArray(ORDER.size) { Int.MAX_VALUE }
            val maxX = IntArray(ORDER.size) { -1 }
            val maxY = IntArray(ORDER.size) { -1 }
            val targets = ORDER.map { COLOURS.getValue(it) }
            for (y in 0 until h) {
                val row = y * w
                for (x in 0 until w) {
                    val c = px[row + x]
                    // Pixels are read as packed ARGB ints, and alpha is ignored.
                    val (r, g, b) = Triple((c shr 16) and 0xFF, (c shr 8) and 0xFF, c and 0xFF)
                    for (i in targets.indices) {
                        val t = targets[i]
                        if (near(r, t shr 16 and 0xFF) && near(g, t shr 8 and 0xFF) && near(b, t and 0xFF)) {
                            if (x < minX[i]) minX[i] = x
                            if (x > maxX[i]) maxX[i] = x
                            if (y < minY[i]) minY[i] = y
                            if (y > maxY[i]) maxY[i] = y
                            // Stop at the first matching colour, in ORDER, so no pixel counts
                            // toward two zones.
                            break
                        }
                    }
                }
            }
            return ORDER.indices.mapNotNull { i ->
                if (maxX[i] < 0) return@mapNotNull null
                val rw = maxX[i] - minX[i] + 1
                val rh = maxY[i] - minY[i] + 1
                // Bands too thin or too narrow are dropped.
                if (rh < h * 0.02f || rw < w * 0.33f) null
                else RcZone(ORDER[i], minX[i].toFloat() / w, minY[i] / h.toFloat(), rw / w.toFloat(), rh / h.toFloat())
            }
        }

        /**
         * Each channel may differ by up to 40, so 0xE81E10 still matches header red.
         */
        private fun near(a: Int, b: Int) = kotlin.math.abs(a - b) <= 40
    }
}
