/*
 * Lists the ID card designs a user can pick from, each with a display name, an orientation flag
 * and separate student and staff preview images. The seven numbered designs give remote image URLs
 * and leave both drawable fields null. The named designs leave the URL strings empty and point at
 * generated drawable resources instead. A saved choice comes back through fromName, which maps a
 * stored constant name to an entry and falls back to DEFAULT when there is no match.
 */
package utils

import org.jetbrains.compose.resources.DrawableResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.idc_clean_line
import lorriza.composeapp.generated.resources.idc_clean_line_staff
import lorriza.composeapp.generated.resources.idc_jersey
import lorriza.composeapp.generated.resources.idc_jersey_staff
import lorriza.composeapp.generated.resources.idc_metro_pass
import lorriza.composeapp.generated.resources.idc_metro_pass_staff
import lorriza.composeapp.generated.resources.idc_school_classic
import lorriza.composeapp.generated.resources.idc_school_classic_staff
import lorriza.composeapp.generated.resources.idc_school_classic_wide
import lorriza.composeapp.generated.resources.idc_school_classic_wide_staff
import lorriza.composeapp.generated.resources.idc_smart_qr
import lorriza.composeapp.generated.resources.idc_smart_qr_staff
import lorriza.composeapp.generated.resources.idc_smart_qr_wide
import lorriza.composeapp.generated.resources.idc_smart_qr_wide_staff

/**
 * Represents the available ID Card designs in the app.
 *
 * Designs (thumbnail URL): Royal Blue, Executive Gold, Minimal Elegant, Fresh Green, Corporate Blue, Premium Dark, Glass Purple
 * Designs (bundled drawables): the remaining entries
 */
enum class IdCardDesign(
    val displayName: String,
    val thumbnailUrl: String,
    val isPortrait: Boolean,
    val staffThumbnailUrl: String,
    val thumbnail: DrawableResource? = null,
    val staffThumbnail: DrawableResource? = null
) {
    /**
     * DEFAULT in the companion refers to this entry, so fromName returns it for a null, unknown or
     * mistyped stored name.
     */
    DESIGN_ONE(
        displayName = "Royal Blue",
        thumbnailUrl = "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/id_card%2Froyal_blue.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        isPortrait = true,
        staffThumbnailUrl = "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/id_card%2Fstaff_idcard_design_one.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
    ),

    /**
     * Like the other URL-based entries, this one passes no thumbnail or staffThumbnail, so both
     * drawable fields keep their null default.
     */
    DESIGN_TWO(
        displayName = "Executive Gold",
        thumbnailUrl = "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/id_card%2Fgold.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        isPortrait = true,
        staffThumbnailUrl = "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/id_card%2Fstaff_idcard_design_two.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"
    ),

    DESIGN_THREE(
        displayName = "Minimal Elegant",
        thumbnailUrl = "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/id_card%2Felegant.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        isPortrait = true,
        staffThumbnailUrl = "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/id_card%2Fstaff_idcard_design_three.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
    ),

    DESIGN_FOUR(
        displayName = "Fresh Green",
        thumbnailUrl = "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/id_card%2Fgreen.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        isPortrait = true,
        staffThumbnailUrl = "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/id_card%2Fstaff_idcard_design_four.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"
    ),

    /**
     * DESIGN_SIX is declared before DESIGN_FIVE, so in entries and by ordinal Glass Purple comes
     * fifth and Corporate Blue sixth. Any code that iterates, indexes or stores by ordinal sees
     * that order, not the numbering in the names.
     */
    DESIGN_SIX(
        displayName = "Glass Purple",
        thumbnailUrl = "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/id_card%2Fpurple.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        isPortrait = true,
        staffThumbnailUrl = "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/id_card%2Fstaff_idcard_design_six.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"
    ),

    /**
     * The first landscape entry: isPortrait is false here and for DESIGN_SEVEN, while the earlier
     * URL-based designs are portrait.
     */
    DESIGN_FIVE(
        displayName = "Corporate Blue",
        thumbnailUrl = "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/id_card%2Fblue.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        isPortrait = false,
        staffThumbnailUrl = "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/id_card%2Fstaff_idcard_design_five.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"
    ),

    DESIGN_SEVEN(
        displayName = "Premium Dark",
        thumbnailUrl = "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/id_card%2Fdark.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        isPortrait = false,
        staffThumbnailUrl = "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/id_card%2Fstaff_idcard_design_seven.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"
    ),

    /**
     * The bundled entries start here: both URL fields are left empty, and the previews come from
     * the generated drawable resources.
     */
    SCHOOL_CLASSIC(
        displayName = "School Classic",
        thumbnailUrl = "",
        isPortrait = true,
        staffThumbnailUrl = "",
        thumbnail = Res.drawable.idc_school_classic,
        staffThumbnail = Res.drawable.idc_school_classic_staff
    ),

    SMART_QR(
        displayName = "Smart QR",
        thumbnailUrl = "",
        isPortrait = true,
        staffThumbnailUrl = "",
        thumbnail = Res.drawable.idc_smart_qr,
        staffThumbnail = Res.drawable.idc_smart_qr_staff
    ),

    JERSEY(
        displayName = "Jersey",
        thumbnailUrl = "",
        isPortrait = true,
        staffThumbnailUrl = "",
        thumbnail = Res.drawable.idc_jersey,
        staffThumbnail = Res.drawable.idc_jersey_staff
    ),

    /**
     * The landscape counterpart of SCHOOL_CLASSIC. It has the same name pattern, but isPortrait is
     * false and it uses its own pair of drawables.
     */
    SCHOOL_CLASSIC_WIDE(
        displayName = "School Classic Wide",
        thumbnailUrl = "",
        isPortrait = false,
        staffThumbnailUrl = "",
        thumbnail = Res.drawable.idc_school_classic_wide,
        staffThumbnail = Res.drawable.idc_school_classic_wide_staff
    ),

    SMART_QR_WIDE(
        displayName = "Smart QR Wide",
        thumbnailUrl = "",
        isPortrait = false,
        staffThumbnailUrl = "",
        thumbnail = Res.drawable.idc_smart_qr_wide,
        staffThumbnail = Res.drawable.idc_smart_qr_wide_staff
    ),

    METRO_PASS(
        displayName = "Metro Pass",
        thumbnailUrl = "",
        isPortrait = false,
        staffThumbnailUrl = "",
        thumbnail = Res.drawable.idc_metro_pass,
        staffThumbnail = Res.drawable.idc_metro_pass_staff
    ),

    /**
     * The last constant, so it is the final element of entries; a design added after it gets the
     * next ordinal.
     */
    CLEAN_LINE(
        displayName = "Clean Line",
        thumbnailUrl = "",
        isPortrait = false,
        staffThumbnailUrl = "",
        thumbnail = Res.drawable.idc_clean_line,
        staffThumbnail = Res.drawable.idc_clean_line_staff
    );

    companion object {
        /**
         * The single fallback shared by fromName; pointing it at another entry changes what every
         * unmatched or null name resolves to.
         */
        val DEFAULT = DESIGN_ONE
        /**
         * Matches against the constant's name, not displayName, and the comparison is
         * case-sensitive. fromName("JERSEY") returns JERSEY, but fromName("Jersey") or
         * fromName(null) finds nothing and returns DESIGN_ONE. Names are unique, so at most one
         * entry can match.
         */
        fun fromName(name: String?): IdCardDesign {
            return entries.firstOrNull { it.name == name } ?: DEFAULT
        }
    }
}
