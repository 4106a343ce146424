package ui.studentApp.home

/**
 * A milestone of some kind, with the current value measured against its
 * target.
 */
data class Trophy(
    val kind: Kind,
    val target: Int,
    val current: Int,
) {
    enum class Kind { Classes, Streak, PerfectMonths }
    val earned: Boolean get() = current >= target
    /**
     * For example, 30 of 50 gives 0.6; being past the target clamps to 1.
     */
    val progress: Float get() = (current.toFloat() / target).coerceIn(0f, 1f)
}
