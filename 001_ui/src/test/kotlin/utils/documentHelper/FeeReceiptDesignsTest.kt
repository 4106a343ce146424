/*
 * Builds sample fee receipts that differ only in the institute address and compares their thermal
 * roll heights at a 58 mm width, checking that extra address lines make the receipt taller.
 */
package utils.documentHelper

import kotlin.test.Test
import kotlin.test.assertTrue

class FeeReceiptDesignsTest {
    @Test
    fun `each printed address line lengthens the thermal roll`() {
        // Height in millimetres of a sample receipt for the given address, with the default
        // ReceiptStyle on a 58 mm roll.
        fun heightMm(address: String): Int {
            val d = FeeReceiptDesigns.sample(InstituteDetails(name = "Asha Classes", address = address), "14/11/2026")
            return FeeReceiptDesigns.thermalHeightMm(d, d.dues, ReceiptStyle(), 58)
        }
        val oneLine = heightMm("12 Main Road")
        // Four lines is three more than the one-line address: 3 × 3.9 mm = 11.7 mm, checked as at
        // least 11 because the height is a whole number.
        val fourLines = heightMm("12 Main Road\nNear Bus Stand\nSector 5\nAhmedabad")
        // Three more printed lines at 3.9mm each.
        assertTrue(fourLines - oneLine >= 11, "one line $oneLine mm, four lines $fourLines mm")
    }
}
