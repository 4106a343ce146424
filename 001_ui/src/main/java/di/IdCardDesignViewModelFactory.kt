/*
 * Builds an IdCardDesignViewModel whenever Koin calls this factory as a definition, taking all
 * five of its constructor dependencies from the given scope.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.settings.idCardDesign.IdCardDesignViewModel
import ui.settings.idCardDesign.IdCardMaker
import ui.staff.repository.StaffRepository
import ui.student.repository.StudentRepository
import utils.SharePref

class IdCardDesignViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {

    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        // Arguments go by position, so keep this order matching the constructor.
        return IdCardDesignViewModel(
            p1.get<Navigator>(),
            p1.get<SharePref>(),
            p1.get<StudentRepository>(),
            p1.get<StaffRepository>(),
            p1.get<IdCardMaker>()
        )
    }

}
