/*
 * Creates a StudentAppViewModel from only shared preferences and a navigator taken from the scope,
 * ignoring any parameters supplied with the request.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.settings.studentApp.StudentAppViewModel
import utils.SharePref

class StudentAppViewModelCreator : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        val sharePref = scope.get<SharePref>()
        val navigator = scope.get<Navigator>()
        return StudentAppViewModel(
            sharePref,
            navigator
        )
    }
}
