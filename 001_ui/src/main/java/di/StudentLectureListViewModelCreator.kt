/*
 * Builds a StudentLectureListViewModel from a LectureRepository, Navigator and SharePref resolved
 * in the Koin scope.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.LectureRepository
import ui.onlineLecture.studentLectureList.StudentLectureListViewModel
import utils.SharePref

class StudentLectureListViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Wired like the online lecture list creator: call-site parameters are ignored, so every
        // value comes from the scope.
        return StudentLectureListViewModel(
            scope.get<LectureRepository>(),
            scope.get<Navigator>(),
            scope.get<SharePref>()
        )
    }
}
