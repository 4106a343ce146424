package screenshot.store

import androidx.compose.ui.graphics.Color

/**
 * Three backdrop moods to cycle across a listing's shots, each a gradient [from] → [to].
 */
enum class ListingTint(
    val from: Color,
    val to: Color,
) {
    /**
     * Entry order matters: listing shots pick tints by index modulo count.
     */
    Sky(Color(0xFFC9E0FB), Color(0xFFE6DBFA)),
    Mint(Color(0xFFC6F0DE), Color(0xFFCFE5FB)),
    Lilac(Color(0xFFDAD7FB), Color(0xFFF6DCEC)),
}
