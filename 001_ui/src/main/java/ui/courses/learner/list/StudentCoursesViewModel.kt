package ui.courses.learner.list

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import repository.CourseRepository
import ui.courses.common.coursesOn
import utils.BaseViewModel
import utils.SharePref
import utils.User
import utils.paramExtractor

/**
 * The student's course list. It is shown either as an individual's course list or as a team
 * academy; the team form is used when a non-student user opens it with the `team` route param.
 */
class StudentCoursesViewModel(
    bundle: SavedState?,
    private val repository: CourseRepository,
    private val navigator: Navigator,
    sharePref: SharePref,
) : BaseViewModel<StudentCoursesUiState>(
    StudentCoursesUiState(
        isTeam = sharePref.currentUser !is User.StudentUser &&
            bundle.paramExtractor.getString("team") == "true",
    ),
) {
    val interActor: StudentCoursesInterActor = object : StudentCoursesInterActor {
        override val navigator = this@StudentCoursesViewModel.navigator

        override fun selectTab(tab: Int) = _uiState.update { it.copy(tab = tab) }
        override fun refresh() = load()

        override fun openCourse(courseId: Int) =
            navigateTo(AppScreens.StudentCourseScreen.route, academyCourseJson(courseId, currentState.isTeam))
    }

    init {
        // The route can be reached directly, so the screen checks access itself: the team form needs
        // lorrizaAcademyEnabled (a missing feature config lets it through), the individual form needs a
        // student with courses switched on. Anyone else is sent back.
        val entitled =
            if (currentState.isTeam) sharePref.featureConfig?.lorrizaAcademyEnabled ?: true
            else sharePref.currentUser is User.StudentUser && coursesOn(sharePref.featureConfig)
        if (!entitled) navigator.navigate(NavigationCommand.Back)
    }

    private fun load() {
        if (currentState.loadError != null) _uiState.update { it.copy(isLoading = true, loadError = null) }
        viewModelScope.launch {
            repository.studentCourses().collect(StudentCoursesCollector(this@StudentCoursesViewModel))
        }
    }
}
