/*
 * Builds an InsightsRepository for Koin from the local database and a DueFeeRepository resolved
 * from the same scope. The parameters go unused.
 */
package di

import database.LocalDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.dueFee.repository.DueFeeRepository
import ui.insights.InsightsRepository

class InsightsRepositoryDefinition : (Scope, ParametersHolder) -> InsightsRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): InsightsRepository {
        val localDatabase = scope.get<LocalDatabase>()
        // Passed as the constructor's repository argument, so DueFeeRepository must be resolvable
        // before InsightsRepository can be built.
        val dueFeeRepository = scope.get<DueFeeRepository>()
        return InsightsRepository(
            localDatabase = localDatabase,
            repository = dueFeeRepository
        )
    }

}
