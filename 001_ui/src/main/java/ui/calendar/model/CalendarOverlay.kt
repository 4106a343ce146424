package ui.calendar.model

import data.domain.model.StaffTask

/**
 * Pairs a kind with its display label; task defaults to null.
 */
data class CalendarOverlay(
    val kind: OverlayKind,
    val label: String,
    /** Task this overlay stands for, if any. */
    val task: StaffTask? = null,
)
