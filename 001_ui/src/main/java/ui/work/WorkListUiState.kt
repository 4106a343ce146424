package ui.work

import data.domain.useCaseModel.ClassWorkModel
import data.domain.useCaseModel.HomeWorkModel
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import utils.newLocalDate

/**
 * Default from/to give the Last30 window, today minus 30 days through today, which matches the
 * default period.
 */
data class WorkListUiState(
    val kind: WorkKind = WorkKind.Homework,
    val kinds: List<WorkKind> = emptyList(),
    val homework: List<HomeWorkModel> = emptyList(),
    val classwork: List<ClassWorkModel> = emptyList(),
    val today: LocalDate = newLocalDate(),
    val canGive: Boolean = false,
    /** Whether the "Lesson plans" entry should be shown. */
    val lessonPlansOn: Boolean = false,
    val isLoading: Boolean = true,

    /** Batch context, if any. */
    val batchId: Int? = null,
    val batchName: String? = null,

    /** Preset for the from/to date window. */
    val period: WorkPeriod = WorkPeriod.Last30,
    val from: LocalDate = newLocalDate().minus(DatePeriod(days = 30)),
    val to: LocalDate = newLocalDate(),

    /** Batch filter — empty set = all batches. */
    val batchFilter: Set<Int> = emptySet(),

    /** When the filter sheet is open. */
    val filtersOpen: Boolean = false,

    /** Calendar mode — when on, a picked day narrows the lists to
     *  that date. */
    val calendar: Boolean = false,
    val calMonth: LocalDate = newLocalDate(),
    val pickedDay: LocalDate? = null,

    /** Whether the signed-in user can edit classwork. */
    val canEditClasswork: Boolean = false,
) {
    /** Distinct batches of the loaded homework and classwork rows,
     *  sorted by name. */
    val batchOptions: List<Pair<Int, String>>
        get() = (homework.map { it.batchId to it.batchName } + classwork.map { it.batchId to it.batchName })
            .distinctBy { it.first }
            .sortedBy { it.second.lowercase() }

    /** Apply the in-memory filters (batch + single-day calendar pick). */
    private fun shows(batchId: Int, date: LocalDate): Boolean =
        (batchFilter.isEmpty() || batchFilter.contains(batchId)) &&
            (!calendar || pickedDay == null || date == pickedDay)

    /**
     * A picked day narrows the list only while calendar is on, so turning calendar off shows every
     * date again without clearing pickedDay. An empty batchFilter keeps all batches.
     */
    val shownHomework: List<HomeWorkModel>
        get() = homework.filter { shows(it.batchId, it.date) }

    /**
     * Uses the same batch and day rules as shownHomework and is recomputed on every read.
     */
    val shownClasswork: List<ClassWorkModel>
        get() = classwork.filter { shows(it.batchId, it.date) }
}
