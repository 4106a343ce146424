/*
 * Assembles a PollDetailViewModel from a SavedState, a navigator and a database DAO, all resolved
 * from the Koin scope.
 */
package di

import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedState
import data.localDb.dao.DatabaseDao
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.poll.detail.PollDetailViewModel

class PollDetailViewModelCreator : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, paramsHolder: ParametersHolder): ViewModel {
        // SavedState is read from the scope, not from paramsHolder, which is never consulted.
        val savedState = scope.get<SavedState>()
        val nav = scope.get<Navigator>()
        val db = scope.get<DatabaseDao>()

        return PollDetailViewModel(savedState, nav, db)
    }
}
