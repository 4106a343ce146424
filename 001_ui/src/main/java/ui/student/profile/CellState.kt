package ui.student.profile

/**
 * Status of a single cell in the fee grid.
 */
enum class CellState { Paid, PartPaid, Due, NotYet, NotCharged }
