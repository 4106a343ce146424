package ui.home.model

import kotlinx.datetime.LocalDate

/**
 * Describes what a fee covers, so the screen can build its label text.
 */
sealed interface FeeLabel {
    data object Course : FeeLabel
    data object OneTime : FeeLabel
    data object Fee : FeeLabel
    data class Quarter(val from: LocalDate?) : FeeLabel
    data class Instalment(val name: String?) : FeeLabel
    /**
     * Only the end date may be null here; unlike Quarter, from is required.
     */
    data class Months(val from: LocalDate, val to: LocalDate?) : FeeLabel
}
