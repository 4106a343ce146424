/*
 * Builds an AssistantViewModel from three dependencies resolved in the Koin scope, matching the
 * function shape Koin uses for definitions.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.AssistantRepository
import ui.assistant.AssistantViewModel
import utils.SharePref

class AssistantViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Call-site parameters are ignored, so every argument comes from the scope.
        return AssistantViewModel(
            scope.get<AssistantRepository>(),
            scope.get<Navigator>(),
            scope.get<SharePref>()
        )
    }
}
