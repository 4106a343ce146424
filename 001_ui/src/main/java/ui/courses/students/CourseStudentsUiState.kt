/*
 * Holds the immutable state of a screen for managing students with access to a course, including
 * the add-student modal and the revoke and reset confirmations. Two derived lists are recomputed
 * on each read: the enrolled list filtered by the name query, and the catalog minus students who
 * already have access, filtered by the modal query.
 */
package ui.courses.students

import androidx.compose.runtime.internal.StabilityInferred
import data.domain.model.Student
import data.network.dto.CourseStudentDto
import data.network.dto.CourseStudentsDto

/**
 * Kursa erişimi olan öğrencilerin yönetim ekranı durumu.
 */
@StabilityInferred(parameters = 0)
data class CourseStudentsUiState(
    val courseId: Int = 0,
    val courseTitle: String = "",
    val accessType: String = "",
    val isLoading: Boolean = true,
    val loadError: String? = null,
    val data: CourseStudentsDto? = null,
    /** Listeyi öğrenci adına göre filtreler. */
    val query: String = "",
    val canManage: Boolean = false,
    val canDelete: Boolean = false,
    val isWorking: Boolean = false,
    // ── Öğrenci ekle modal'ı ──
    val showAdd: Boolean = false,
    /** Öğrenci kataloğu. */
    val allStudents: List<Student> = emptyList(),
    val addQuery: String = "",
    val selected: Set<Int> = emptySet(),
    val addDays: String = "",
    // ── Onaylar ──
    val revokeTarget: CourseStudentDto? = null,
    val resetTarget: CourseStudentDto? = null,
) {
    /** Listede filtreli görünüm (öğrenci adı). */
    val visibleStudents: List<CourseStudentDto>
        get() = data?.students.orEmpty().filter {
            // A blank query keeps every student; otherwise the trimmed query must appear in the
            // name, ignoring case, so " ali " matches "Ali Veli".
            query.isBlank() || it.name.contains(query.trim(), ignoreCase = true)
        }

    /** Add-modal adayları: katalog - zaten erişimi olanlar, ad filtresiyle, ada göre sıralı. */
    val addCandidates: List<Student>
        get() {
            // Only entries whose source is one of these four values count as existing access;
            // students whose access has another source remain addable.
            val existing = data?.students.orEmpty()
                .filter { it.source in setOf("batch", "free", "manual", "purchase") }
                .map { it.studentId }.toSet()
            // Catalog students with a null studentId are dropped. Sorting by lowercased name makes
            // the order case-insensitive.
            return allStudents
                .filter { it.studentId != null && it.studentId !in existing }
                .filter { addQuery.isBlank() || it.name.contains(addQuery.trim(), ignoreCase = true) }
                .sortedBy { it.name.lowercase() }
        }
}
