/*
 * Turns each emitted list of student search results into enrolment candidates for one batch, and
 * finds the batches these students most often share, to offer as roster sources. Every emission
 * recomputes both lists against today's date and writes them together into the view model's UI
 * state, replacing the previous values.
 */
package ui.enrol

import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.student.repository.model.StudentSearchItem
import utils.newLocalDate

internal class CandidateCollector(
    private val viewModel: AddManyViewModel,
    private val batchId: Int
) : FlowCollector<List<StudentSearchItem>> {

    override suspend fun emit(list: List<StudentSearchItem>) {
        val today = newLocalDate()

        // Only active students are offered as candidates.
        val candidates = list
            .filter { it.status == ActiveCloseStatus.Active }
            .map { s ->
                val activeMemberships = s.assignedBatchStudentSearchItem
                    .filter { it.endDate?.let { e -> e > today } ?: true }
                val closedMemberships = s.assignedBatchStudentSearchItem
                    .filter { it.endDate?.let { e -> e <= today } ?: false }
                // The non-null assertion holds because the closed filter drops memberships without
                // an end date.
                val latestLeft = closedMemberships.maxByOrNull { it.endDate!! }

                val inThis =
                    activeMemberships.find { it.batchId == batchId }?.joinDate
                val otherActive = activeMemberships
                    .filter { it.batchId != batchId }
                    .map { it.batchName }
                // The last batch left is reported only when the student has no active membership
                // at all; for example, one closed and one open membership gives null here.
                val wasHere = latestLeft?.batchName.takeIf { activeMemberships.isEmpty() }
                val leftHereOn = latestLeft?.endDate.takeIf { activeMemberships.isEmpty() }

                ManyCandidate(
                    studentId = s.studentId,
                    name = s.name,
                    roll = s.rollNumber,
                    hereSince = inThis,
                    studying = otherActive,
                    leftName = wasHere,
                    leftOn = leftHereOn,
                    batchIds = s.assignedBatchStudentSearchItem.map { it.batchId }.toSet()
                )
            }
            .sortedWith(
                compareBy<ManyCandidate> { it.hereSince == null }
                    .thenBy { it.leftName == null }
                    .thenBy { it.roll }
            )

        // "Copy roster from" sources: the three batches other than this one that these students belong to most often
        val sources = list
            .flatMap { s ->
                s.assignedBatchStudentSearchItem
                    .filter { it.batchId != batchId }
                    .map { it.batchId to it.batchName }
            }
            .groupingBy { it }
            .eachCount()
            .entries
            .sortedByDescending { it.value }
            .take(3)
            .map { (key, count) -> ManySource(key.first, key.second, count) }

        viewModel._uiState.update {
            it.copy(candidates = candidates, sources = sources)
        }
    }
}
