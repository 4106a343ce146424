package ui.enrol

/** What is missing on one fee item. */
sealed interface FeeItemProblem {
    data class Name(val index: Int) : FeeItemProblem
    data class Amount(val index: Int) : FeeItemProblem
    /**
     * Part problems carry both the fee item index and the part index.
     */
    data class PartDate(val index: Int, val part: Int) : FeeItemProblem
    data class PartAmount(val index: Int, val part: Int) : FeeItemProblem
}
