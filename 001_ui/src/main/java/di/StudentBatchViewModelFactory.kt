/*
 * Assembles a StudentBatchViewModel from six dependencies: saved state, the student, network and
 * document repositories, a navigator and shared preferences. Each get looks up by type, so the
 * scope must define every one, or Koin throws before the ViewModel is created.
 */
package di

import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedState
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.DocumentRepository
import repository.NetworkRepository
import ui.student.profile.StudentBatchViewModel
import ui.student.repository.StudentRepository
import utils.SharePref

class StudentBatchViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {

        val savedStateHandle = scope.get<SavedState>()
        val studentRepository = scope.get<StudentRepository>()
        val networkRepository = scope.get<NetworkRepository>()
        val documentRepository = scope.get<DocumentRepository>()
        val navigator = scope.get<Navigator>()
        val sharePref = scope.get<SharePref>()

        // Positional arguments follow the constructor's parameter order.
        return StudentBatchViewModel(
            savedStateHandle,
            studentRepository,
            networkRepository,
            documentRepository,
            navigator,
            sharePref
        )
    }
}
