package ui.revenue.dues

import ui.dueFee.models.DueFeeShortBy

/**
 * The sort order of the dues list, each mapped onto its classic due-fee sort.
 */
enum class DueSort(val classic: DueFeeShortBy) {
    Most(DueFeeShortBy.Amount),
    Oldest(DueFeeShortBy.Date),
    Name(DueFeeShortBy.Name),
    ;

    /**
     * An unknown classic name falls back to Name instead of throwing.
     */
    companion object {
        /** Finds the sort for a classic sort name, falling back to [Name]. */
        fun ofClassic(name: String): DueSort =
            entries.firstOrNull { it.classic.name == name } ?: Name
    }
}
