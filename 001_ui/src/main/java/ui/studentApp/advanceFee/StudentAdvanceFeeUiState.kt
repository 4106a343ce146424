/*
 * Screen state whose totals are worked out again from the sections' selected amounts on every
 * read.
 */
package ui.studentApp.advanceFee

data class StudentAdvanceFeeUiState(
    val isLoading: Boolean = true,
    val isProcessing: Boolean = false,
    val feeBearerType: String = "admin",
    val sections: List<AdvanceFeeSection> = emptyList(),
) {
    val selectedTotal: Double get() = sections.sumOf { it.selectedAmount }
    val hasSelection: Boolean get() = selectedTotal > 0.0
    val payableTotal: Double
        get() = if (feeBearerType == "student") ceilToPaise(selectedTotal * 1.03) else selectedTotal
    val convenienceFee: Double get() = payableTotal - selectedTotal
}

private fun ceilToPaise(value: Double): Double = kotlin.math.ceil(value * 100.0) / 100.0
