/*
 * Checks how recolorIdCard and idCardBackContent handle a chosen colour: text that is not a hex
 * colour leaves the card untouched, a hex colour repaints the design's brand colour, and a colour
 * given without '#' is written with one on the back face.
 */
package utils.documentHelper

import utils.IdCardDesign
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class IdCardOptionsTest {
    /**
     * A small card using two hex colours in one style attribute, with the name as text content.
     */
    private val html = "<div style=\"background:#1D4EAB;color:#4A90E2\">Asha</div>"

    @Test
    fun `a six-character colour that is not hex leaves the card unchanged`() {
        // "GREEN1" has six characters but is not hex, so the output must be identical to the
        // input.
        assertEquals(html, recolorIdCard(html, IdCardDesign.DESIGN_ONE, "GREEN1"))
    }

    @Test
    fun `a chosen colour still repaints the design's brand hexes`() {
        val recoloured = recolorIdCard(html, IdCardDesign.DESIGN_ONE, "#2E7D32")
        // The brand hex is gone while the card text is kept.
        assertFalse("#1D4EAB" in recoloured, recoloured)
        assertTrue("Asha" in recoloured)
    }

    @Test
    fun `a colour without its hash is written to the back face with one`() {
        // The colour argument "2E7D32" has no leading '#'.
        val back = idCardBackContent(
            IdCardDesign.DESIGN_ONE, InstituteDetails(name = "Asha Classes", phone = "079 4000 1234"),
            "Carry this card", "2E7D32", "If found, please return", "Rules",
        )
        assertTrue("background:#2E7D32" in back, back)
        assertTrue("border:6px dashed #2E7D32" in back)
        // No bare 2E7D32 after a colon or whitespace, so every use was given its '#'.
        assertFalse(Regex("""[:\s]2E7D32""").containsMatchIn(back))
    }
}
