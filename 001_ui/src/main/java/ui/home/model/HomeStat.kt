package ui.home.model

/** A valued stat shown on the home screen. */
data class HomeStat(
    val kind: HomeStatKind,
    val value: Double,
    /** For things like "staff present": value is the numerator, outOf the denominator. */
    val outOf: Int? = null,
)
