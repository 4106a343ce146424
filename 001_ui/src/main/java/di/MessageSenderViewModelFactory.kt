/*
 * Supplies MessageSenderViewModel with a navigator and shared preferences looked up by type in the
 * Koin scope. The factory keeps no state, so each call yields a new ViewModel.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.messageSender.MessageSenderViewModel
import utils.SharePref

class MessageSenderViewModelFactory : (Scope, ParametersHolder) -> ViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val navigator = scope.get<Navigator>()
        val pref = scope.get<SharePref>()

        return MessageSenderViewModel(navigator, pref)
    }
}
