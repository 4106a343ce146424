/*
 * Holds the data check screen state: loaded counts, found phone fixes, batches and duplicate
 * pairs, and totals derived from them.
 */
package ui.settings.datacheck

import data.domain.useCaseModel.BatchWithoutFee

data class DataCheckUiState(
    val loaded: Boolean = false,
    val page: DataCheckPage = DataCheckPage.Overview,
    val activeStudents: Int = 0,
    val activeBatches: Int = 0,
    val callingCode: String? = null,
    val phoneFixes: List<DataCheckRules.PhoneFix> = emptyList(),
    val skipped: Set<Int> = emptySet(),
    val batches: List<BatchWithoutFee> = emptyList(),
    val duplicates: List<DataCheckRules.DuplicatePair> = emptyList(),
    val fixing: Boolean = false,
    val fixedCount: Int? = null,
    val fixFailedAfter: Int? = null
) {
    /**
     * Drops fixes whose studentId is in skipped, so a fix can be deselected while staying listed.
     */
    val selectedFixes get() = phoneFixes.filter { it.studentId !in skipped }
    /**
     * Sums each fix's count, skipped ones included: counts 2 and 3 give 5.
     */
    val phoneCount get() = phoneFixes.sumOf { it.count }
    val selectedCount get() = selectedFixes.sumOf { it.count }
    // Number of issue categories (phones, batches, duplicates) that have anything to fix
    val toFix get() = listOf(phoneFixes.isNotEmpty(), batches.isNotEmpty(), duplicates.isNotEmpty()).count { it }
}
