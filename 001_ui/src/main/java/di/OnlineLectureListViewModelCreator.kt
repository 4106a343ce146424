/*
 * Builds an OnlineLectureListViewModel from a LectureRepository, Navigator and SharePref resolved
 * in the Koin scope.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.LectureRepository
import ui.onlineLecture.lectureList.OnlineLectureListViewModel
import utils.SharePref

class OnlineLectureListViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // The parameters holder is unused, so each call yields a view model wired only from scope
        // dependencies.
        return OnlineLectureListViewModel(
            scope.get<LectureRepository>(),
            scope.get<Navigator>(),
            scope.get<SharePref>()
        )
    }
}
