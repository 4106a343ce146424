/*
 * Produces a MessageTemplateViewModel from six dependencies resolved from the scope and passes
 * them by position, in the order they are fetched.
 */
package di

import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedState
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.NetworkRepository
import ui.batch.repository.BatchRepository
import ui.settings.smsSettings.messageTemplateSetting.MessageTemplateViewModel
import ui.student.repository.StudentRepository
import utils.SharePref

class MessageTemplateViewModelCreator : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // SavedState is taken from the scope rather than from the parameters holder, so the scope
        // must hold a SavedState definition or this lookup throws.
        val savedState = scope.get<SavedState>()
        val sharePref = scope.get<SharePref>()
        val navigator = scope.get<Navigator>()
        // The NetworkRepository is kept under the name apiService and goes into the view model's
        // fourth constructor slot.
        val apiService = scope.get<NetworkRepository>()
        val studentRepository = scope.get<StudentRepository>()
        val batchRepository = scope.get<BatchRepository>()

        return MessageTemplateViewModel(
            savedState,
            sharePref,
            navigator,
            apiService,
            studentRepository,
            batchRepository
        )
    }
}
