/*
 * Builds a KioskIntroViewModel by resolving its three constructor arguments from the scope inline,
 * in the order they are passed.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.attendance.tab.AttendanceRepository
import ui.settings.kiosk.KioskIntroViewModel
import utils.SharePref

class KioskIntroViewModelCreator : (Scope, ParametersHolder) -> ViewModel {
    /**
     * The parameters holder goes unused, so every input comes from the scope.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        return KioskIntroViewModel(
            scope.get<AttendanceRepository>(),
            scope.get<Navigator>(),
            scope.get<SharePref>(),
        )
    }
}
