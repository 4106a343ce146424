package ui.schedule

import data.domain.model.PeriodDefinition
import data.domain.model.Section
import data.domain.model.Subject
import data.domain.model.TimetableSlot

/**
 * Pure timetable-grid logic for the per-batch Schedule screen.
 */
object ScheduleRules {

    /** A day with no anchor starts at 08:00. */
    const val DEFAULT_DAY_START_MINUTE = 480

    /**
     * Turn raw timetable rows into concrete, ordered periods.
     * Each batch's teaching day is stacked from its [dayStarts] anchor
     * by summing period durations in sort order. Slots whose period
     * definition is missing are dropped; subject/batch/section names are
     * resolved on a best-effort basis (blank when unknown).
     */
    fun build(
        slots: List<TimetableSlot>,
        periods: List<PeriodDefinition>,
        dayStarts: Map<Int, Int>,
        batchNames: Map<Int, String>,
        subjects: List<Subject>,
        sections: List<Section>,
    ): List<SchedulePeriod> {
        // Keyed by periodDefinitionId across all batches; if an id repeats, toMap keeps the last
        // clock.
        val clocks: Map<Int, PeriodClock> = periods
            .groupBy { it.batchId }
            .flatMap { (batchId, batchPeriods) ->
                var cursor = dayStarts[batchId] ?: DEFAULT_DAY_START_MINUTE
                // Periods are laid back to back: anchor 480 with durations 45 and 40 gives 480–525
                // and 525–565.
                batchPeriods.sortedBy { it.sortOrder }.map { def ->
                    val start = cursor
                    cursor += def.duration
                    def.periodDefinitionId to PeriodClock(
                        label = def.label,
                        batchId = batchId,
                        start = start,
                        end = cursor,
                    )
                }
            }
            .toMap()

        // On duplicate ids, associate keeps the last name.
        val subjectNames = subjects.associate { it.subjectId to it.name }
        val sectionNames = sections.associate { it.sectionId to it.name }

        // Ordered by day, then start time; batch name and slot id break ties so equal starts keep
        // a fixed order.
        return slots
            .mapNotNull { slot ->
                val clock = clocks[slot.periodDefinitionId] ?: return@mapNotNull null
                SchedulePeriod(
                    slotId = slot.timetableSlotId,
                    dayOfWeek = slot.dayOfWeek,
                    batchId = clock.batchId,
                    startMinute = clock.start,
                    endMinute = clock.end,
                    label = clock.label,
                    subject = subjectNames[slot.subjectId].orEmpty(),
                    batchName = batchNames[clock.batchId].orEmpty(),
                    sectionName = slot.sectionId?.let { sectionNames[it] }.orEmpty(),
                )
            }
            .sortedWith(
                compareBy<SchedulePeriod>(
                    { it.dayOfWeek },
                    { it.startMinute },
                    { it.batchName },
                    { it.slotId },
                ),
            )
    }

    /**
     * The periods running right now and coming up next for one day's list.
     * Now is startMinute ≤ m < endMinute (adjacent periods never both match
     * at a boundary); Next is the first period in the list starting after
     * [minute]. Either is null when no period matches.
     */
    fun nowAndNext(
        day: List<SchedulePeriod>,
        minute: Int,
    ): Pair<SchedulePeriod?, SchedulePeriod?> {
        // Half-open range: at minute 525 a 480–525 period no longer matches but 525–565 does. If
        // batches overlap, the first in list order wins.
        val now = day.firstOrNull {
            minute >= it.startMinute && minute < it.endMinute
        }
        // First in list order, so it is the earliest only when day is sorted by startMinute, as
        // build's output is.
        val next = day.firstOrNull { it.startMinute > minute }
        return now to next
    }

    private data class PeriodClock(
        val label: String,
        val batchId: Int,
        val start: Int,
        val end: Int,
    )
}
