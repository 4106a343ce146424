package utils.documentHelper

import kotlinx.serialization.Serializable

/** The layouts a fee receipt can be printed in: A4 page, A5 slip, or a 58/80 mm thermal roll. */
@Serializable
enum class ReceiptDesign { Classic, Compact, Thermal58, Thermal80;
    fun isThermal() = this == Thermal58 || this == Thermal80
    /** Only the classic receipt fills an A4 page; the slip and the rolls set their own page size. */
    val usesA4: Boolean get() = this == Classic
}

fun ReceiptDesign.isThermal(): Boolean = this == ReceiptDesign.Thermal58 || this == ReceiptDesign.Thermal80

/**
 * How the institute's fee receipts look; stored in the feature config. Missing keys take these
 * defaults, so a new institute gets the classic page with dues, logo and signature shown.
 */
@Serializable
data class ReceiptStyle(
    val design: ReceiptDesign = ReceiptDesign.Classic,
    val showDues: Boolean = true,
    val showLogo: Boolean = true,
    val showSignature: Boolean = true,
    val footerNote: String = "",
)
