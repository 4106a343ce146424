/*
 * Builds a StaffLogRepositoryImpl for Koin from the scope's LocalDatabase and NetworkRepository
 * only, and leaves the ParametersHolder unread.
 */
package di

import database.LocalDatabase
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import repository.NetworkRepository
import ui.staffLog.repository.StaffLogRepositoryImpl

class StaffLogRepositoryDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(single: Scope, it: ParametersHolder): Any {
        val localDb = single.get<LocalDatabase>()
        val networkRepository = single.get<NetworkRepository>()

        // The return type is Any, so callers rely on the module's binding to get the repository
        // type.
        return StaffLogRepositoryImpl(localDb, networkRepository)
    }
}
