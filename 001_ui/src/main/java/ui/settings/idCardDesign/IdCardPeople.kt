package ui.settings.idCardDesign

import data.domain.model.Staff
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.datetime.LocalDate
import ui.student.repository.model.StudentSearchItem

/**
 * One place to decide *which* people a card run is for, and which of
 * them have no usable photo.
 */
object IdCardPeople {

    /**
     * Everyone the run applies to, sorted by name.
     *
     * - Only students who are [ActiveCloseStatus.Active].
     * - A non-empty [picked] set narrows the run to those students.
     * - With nothing picked, a non-empty [batchIds] narrows the run to
     *   students *currently enrolled* into one of those batches. Today is
     *   judged against each enrollment's join date and optional end date.
     */
    fun students(
        all: List<StudentSearchItem>,
        batchIds: Set<Int>,
        today: LocalDate,
        picked: Set<Int> = emptySet(),
    ): List<StudentSearchItem> = all
        .distinctBy { it.studentId }
        .filter { it.status == ActiveCloseStatus.Active }
        .filter { picked.isEmpty() || it.studentId in picked }
        .filter { student ->
            if (picked.isNotEmpty() || batchIds.isEmpty()) return@filter true
            // Match by batch id: the enrollment must have started by today
            // and not have ended before it.
            student.assignedBatchStudentSearchItem.any { assignment ->
                assignment.batchId in batchIds &&
                    assignment.joinDate <= today &&
                    (assignment.endDate == null || assignment.endDate!! >= today)
            }
        }
        .sortedBy { it.name.lowercase() }

    /**
     * Active staff only, narrowed to [picked] when it isn't empty, sorted by name.
     */
    fun staff(
        all: List<Staff>,
        picked: Set<Int> = emptySet(),
    ): List<Staff> = all
        .filter { it.status == ActiveCloseStatus.Active }
        .filter { picked.isEmpty() || it.staffId in picked }
        .sortedBy { it.name.lowercase() }

    /** Students in the run with no `pic` file/URL. */
    fun studentsWithoutPhoto(people: List<StudentSearchItem>): List<StudentSearchItem> =
        people.filter { it.pic.isNullOrBlank() }

    /** Staff in the run with no `pic` file/URL. */
    fun staffWithoutPhoto(people: List<Staff>): List<Staff> =
        people.filter { it.pic.isNullOrBlank() }
}
