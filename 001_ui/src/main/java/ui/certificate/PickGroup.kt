package ui.certificate

import data.domain.model.Student
import kotlinx.coroutines.flow.update

internal suspend fun CertificateMakerViewModel.pickGroup(group: CertGroup) {
    // A failed lookup leaves an empty list. Students without a roll number sort last, with ties
    // broken by name.
    val st = runCatching { studentRepository.getStudentListFromIds(group.studentIds) }
        .getOrElse { emptyList() }.sortedWith(
            compareBy<Student>({ it.rollNumber ?: Int.MAX_VALUE }, { it.name })
        )
    val cur = currentState
    // A completed certificate whose line is blank or equals the group takes the new group's name as its line.
    val keep = if (cur.kind == "completed" &&
        (cur.forLine.isBlank() || cur.forLine == cur.group)) group.name else cur.forLine
    // The preview restarts at page 0 for the new list.
    _uiState.update {
        it.copy(
            students = st, candidates = st, group = group.name, forLine = keep,
            index = 0
        )
    }
    schedulePreview(0L)
}
