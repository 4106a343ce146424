/*
 * Constructs a ReferralViewModel from a referral repository, a navigator and shared preferences
 * resolved from the Koin scope.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.ReferralRepository
import ui.settings.referral.ReferralViewModel
import utils.SharePref

class ReferralViewModelCreator() : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // Each lookup throws if no matching definition exists, so all three bindings must be
        // registered before this runs.
        val referralRepository = scope.get<ReferralRepository>()
        val navigator = scope.get<Navigator>()
        val sharePref = scope.get<SharePref>()

        return ReferralViewModel(
            referralRepository,
            navigator,
            sharePref
        )
    }
}
