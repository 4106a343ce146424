package ui.attendance

import data.domain.useCaseModel.StudentAttendanceItem
import data.localDb.enumPackage.StudentAttendanceStatus

/**
 * A one-step undo entry for a finalised mark. Each entry carries its own [id].
 */
sealed interface AttendanceSnack {
    /**
     * Data class equality compares every property, so the id keeps two otherwise equal entries
     * distinct.
     */
    val id: Long

    /** A bulk mark of [count] students to [to]; [before] holds their earlier statuses. */
    data class Bulk(
        val count: Int,
        val to: StudentAttendanceStatus,
        val before: Map<Int, StudentAttendanceStatus?>,
        override val id: Long,
    ) : AttendanceSnack

    /** A single student set to On Leave. */
    data class OnLeave(val item: StudentAttendanceItem, override val id: Long) : AttendanceSnack
}
