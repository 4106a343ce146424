/*
 * Loads the current user's classwork into screen state and handles back navigation. On creation it
 * reads the student id, sets loading, collects the repository stream, and maps each emission to
 * ClassworkItem with DD_MMM_YYYY dates.
 */
package ui.studentApp.classwork

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.getStringFromDate
import utils.studentProfile

class StudentClassworkViewModel(
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val studentRepository: StudentRepository
) : BaseViewModel<StudentClassworkUiState>(
    initialState = StudentClassworkUiState()
) {

    /**
     * Holds no state; the UI calls it and it only delegates to the navigator.
     */
    val interActor = object : StudentClassworkInterActor {
        override fun onBackPress() {
            navigator.navigate(NavigationCommand.Back)
        }
    }

    init {
        viewModelScope.launch {
            val profile = sharePref.currentUser.studentProfile
            val studentId = profile?.studentId
            // Without a student id nothing loads, isLoading stays false and the list stays empty.
            if (studentId != null) {
                _uiState.update { it.copy(isLoading = true) }
                // Collection lasts until viewModelScope is cancelled, so later emissions keep
                // refreshing the list.
                studentRepository.collectClassWorkByStudentId(studentId).collect { items ->
                    val mapped = items.map {
                        ClassworkItem(
                            id = it.classWorkId,
                            date = getStringFromDate(it.date, DateFormat.DD_MMM_YYYY),
                            batchName = it.batchName,
                            batchImage = it.batchImage,
                            classworkInfo = it.classWorkInfo,
                            teacherName = it.teacherName,
                            attachments = it.attachmentFileIds,
                            subjectName = it.subjectName
                        )
                    }
                    // Each emission replaces the whole list rather than appending, and the first
                    // one clears loading.
                    _uiState.update { it.copy(classworkList = mapped, isLoading = false) }
                }
            }
        }
    }
}
