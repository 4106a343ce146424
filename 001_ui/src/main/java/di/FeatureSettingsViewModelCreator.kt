/*
 * Builds a FeatureSettingsViewModel from three dependencies resolved in the Koin scope, matching
 * the function shape Koin uses for definitions.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.NetworkRepository
import ui.settings.featureSettings.FeatureSettingsViewModel
import utils.SharePref

class FeatureSettingsViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Parameters go unused, and the get calls follow the constructor's order: repository,
        // navigator, preferences.
        return FeatureSettingsViewModel(
            scope.get<NetworkRepository>(),
            scope.get<Navigator>(),
            scope.get<SharePref>()
        )
    }
}
