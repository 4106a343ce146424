/*
 * Koin definition producing a LeaveRepositoryImpl over the scope's LocalDatabase, ignoring any
 * parameters passed at injection time.
 */
package di

import database.LocalDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.leave.repository.LeaveRepositoryImpl

class LeaveRepositoryFactory(): Function2<Scope, ParametersHolder, LeaveRepositoryImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder) = LeaveRepositoryImpl(scope.get<LocalDatabase>())
}
