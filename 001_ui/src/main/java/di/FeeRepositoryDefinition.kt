/*
 * Builds a FeeRepository for Koin from the LocalDatabase in the scope alone. It needs no network
 * client or preferences, and the parameters are ignored.
 */
package di

import database.LocalDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.fee.repository.FeeRepository

class FeeRepositoryDefinition : (Scope, ParametersHolder) -> FeeRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeeRepository {
        val localDatabase = scope.get<LocalDatabase>()
        return FeeRepository(localDatabase)
    }
}
