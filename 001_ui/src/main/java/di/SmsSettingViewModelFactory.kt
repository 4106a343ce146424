/*
 * Makes an SmsSettingViewModel whose only dependency, a Navigator, is fetched from the Koin scope
 * on every invocation. No state is held between calls.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.settings.smsSettings.SmsSettingViewModel

class SmsSettingViewModelFactory : (Scope, ParametersHolder) -> ViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val navigator = scope.get<Navigator>()

        return SmsSettingViewModel(navigator)
    }
}
