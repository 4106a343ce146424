package ui.enrol

import androidx.compose.runtime.internal.StabilityInferred
import data.localDb.entity.SectionEntity
import kotlinx.datetime.LocalDate
import utils.newLocalDate

/** The 3-step "Add many" screen, one state object. Step 2 picks students from
 * the candidate list; step 3 sets the join date, section and fee they share.
 */
@StabilityInferred(parameters = 0)
data class AddManyUiState(
    val batchId: Int,
    val batchName: String = "",
    /** 1, 2 or 3 — the current step. */
    val step: Int = 1,

    // Step 2: the chips, module dropdown and search box all filter this
    // list client-side.
    /** Every candidate. */
    val candidates: List<ManyCandidate> = emptyList(),
    /** Modules offered in the "from module" dropdown. */
    val sources: List<ManySource> = emptyList(),

    // Step 2 editable filters.
    val filter: ManyFilter = ManyFilter(),
    /** The search box, matched against name or roll. */
    val query: String = "",

    // Step 2 selection — the picked student ids.
    val picked: Set<Int> = emptySet(),

    // Step 3 — every chosen student shares these.
    /** The join date — defaults to today. */
    val join: LocalDate = newLocalDate(),
    /** The batch's sections, for the optional section dropdown. */
    val sections: List<SectionEntity> = emptyList(),
    /** The chosen section, or null for none. */
    val sectionId: Int? = null,
    /** The setup-fee input that the whole enrolment shares. */
    val fee: FeePlanState = FeePlanState(),

    /** Whether the fees can be edited. */
    val canEditFees: Boolean = true,
    /** Whether the no-fee confirm prompt is showing. */
    val askingNoFee: Boolean = false,
    /** Nobody was picked. */
    val nobodyPicked: Boolean = false,
    val isSaving: Boolean = false,

    /** The finished run's result, or null while there is none. */
    val result: ManyResult? = null,

    /** True while the candidates are loading. */
    val loading: Boolean = true,
) {
    /** The live preview list, step 2, after the scope rules, the module filter
     * and the search box. */
    val shown: List<ManyCandidate>
        get() = candidates.filter { c ->
            when {
                // "No batch": drop anyone studying somewhere or already here.
                filter.noBatch && (c.studying.isNotEmpty() || c.here) -> false
                // A module filter keeps only students in that batch.
                filter.fromBatchId != null && filter.fromBatchId !in c.batchIds -> false
                // Search matches name or roll.
                query.isNotBlank() &&
                    !c.name.contains(query.trim(), ignoreCase = true) &&
                    c.roll.toString() != query.trim() -> false
                else -> true
            }
        }

    /** The students about to be joined, step 3 — every picked student except
     * those already here. */
    val joining: List<ManyCandidate>
        get() = candidates.filter { it.studentId in picked && !it.here }
}
