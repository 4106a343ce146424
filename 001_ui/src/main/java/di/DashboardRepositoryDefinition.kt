/*
 * Builds a DashboardRepositoryImpl for Koin from the LocalDatabase, SharePref and
 * NetworkRepository resolved in the given scope, and ignores any call parameters.
 */
package di

import database.LocalDatabase
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import repository.DashboardRepositoryImpl
import repository.NetworkRepository
import utils.SharePref

class DashboardRepositoryDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(single: Scope, it: ParametersHolder): Any {
        val localDatabase = single.get<LocalDatabase>()
        val sharePref = single.get<SharePref>()
        val networkRepository:NetworkRepository = single.get<NetworkRepository>()
        // Arguments are passed by position, so they must follow the constructor's parameter order.
        return DashboardRepositoryImpl(localDatabase, sharePref,networkRepository)
    }
}
