package ui.staff.add

import kotlinx.coroutines.flow.update

// ‚îÄ‚îÄ Helpers for students pick ‚îÄ‚îÄ

/** Collects the student list and keeps a phone-to-name map of every
 *  non-blank student number, used to match the typed phone.
 */
internal class StudentPhonesLoader(private val viewModel: AddStaffViewModel) {
    suspend operator fun invoke() {
        // Later emissions replace the whole map. With a duplicate number, toMap keeps the last
        // student's name.
        viewModel.studentRepository.collectAllStudentsWithCustomFields().collect { list ->
            viewModel.studentPhones = list
                .flatMap { s -> listOf(s.mobileT to s.name, s.mobileW to s.name) }
                .filter { it.first.isNotBlank() }
                .toMap()
            // Re-check the already typed phone, since the map may change after typing.
            viewModel._uiState.update { it.copy(samePhoneStudent = viewModel.sameStudent(it.phone)) }
        }
    }
}
