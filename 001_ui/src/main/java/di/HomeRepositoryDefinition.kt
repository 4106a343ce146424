/*
 * Koin factory that creates a HomeRepository from the scope's LocalDatabase and SharePref. It uses
 * no HTTP client, and any ParametersHolder contents are ignored.
 */
package di

import database.LocalDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.home.repository.HomeRepository
import utils.SharePref

class HomeRepositoryDefinition : (Scope, ParametersHolder) -> HomeRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HomeRepository {
        val localDatabase = scope.get<LocalDatabase>()
        // Like the database, this must be registered, or get throws.
        val sharePref = scope.get<SharePref>()
        return HomeRepository(
            localDatabase = localDatabase,
            sharePref = sharePref
        )
    }
}
