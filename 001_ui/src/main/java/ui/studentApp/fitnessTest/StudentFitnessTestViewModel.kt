/*
 * Streams the signed-in student's fitness tests from the local database into UI state and exposes
 * back navigation to the screen. The init block starts one coroutine in viewModelScope that keeps
 * collecting until the ViewModel is cleared, and each emission replaces the list and clears
 * isLoading.
 */
package ui.studentApp.fitnessTest

import androidx.lifecycle.viewModelScope
import data.localDb.dao.DatabaseDao
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import navigation.NavigationCommand
import navigation.Navigator
import utils.BaseViewModel
import utils.SharePref
import utils.studentProfile

class StudentFitnessTestViewModel(
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val databaseDao: DatabaseDao
) : BaseViewModel<StudentFitnessTestUiState>(StudentFitnessTestUiState()) {

    val interActor = object : StudentFitnessTestInterActor {
        override val navigator = this@StudentFitnessTestViewModel.navigator
        override fun onBackPress() = navigator.navigate(NavigationCommand.Back)
    }

    init {
        viewModelScope.launch {
            // With no student profile the coroutine ends here, so isLoading stays true and the
            // list stays empty.
            val profile = sharePref.currentUser.studentProfile ?: return@launch
            databaseDao.collectFitnessTestsForStudent(profile.studentId).collect { tests ->
                _uiState.update { it.copy(tests = tests, isLoading = false) }
            }
        }
    }
}
