package ui.home

import ui.home.model.JobKind

// How many recorded days include each job type.
// share(job) = days with `job` / days on which anything was recorded, clamped to 0..1;
// it is 0 when nothing has been recorded.
data class JobHabits(
    val daysRecorded: Int = 0,
    val daysByJob: Map<JobKind, Int> = emptyMap(),
) {
    companion object {
        /** Empty history. */
        val None = JobHabits()
    }

    // The share (0..1) of recorded days that include this job type.
    fun share(job: JobKind): Double {
        // Avoids division by zero. A negative count also gives 0.
        if (daysRecorded <= 0) return 0.0
        val days = daysByJob[job] ?: 0
        // Example: 3 of 4 recorded days gives 0.75. Counts above daysRecorded clamp to 1.
        return (days.toDouble() / daysRecorded).coerceIn(0.0, 1.0)
    }
}
