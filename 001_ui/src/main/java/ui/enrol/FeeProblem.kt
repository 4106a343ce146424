package ui.enrol

/**
 * Every reason a fee row can be unsavable or suspicious.
 *
 * [blocks] true = the fee plan can't be saved until it is fixed;
 * false = shown as a warning only.
 */
enum class FeeProblem(
    /** false = surfaced in the warning, never blocks the save. */
    val blocks: Boolean,
) {
    /**
     * The first four block saving; the last three only warn.
     */
    NoName(blocks = true),
    ZeroAmount(blocks = true),
    NoParts(blocks = true),
    PartIncomplete(blocks = true),
    StartsBeforeJoining(blocks = false),
    PartDatePassed(blocks = false),
    PartsOutOfOrder(blocks = false),
}
