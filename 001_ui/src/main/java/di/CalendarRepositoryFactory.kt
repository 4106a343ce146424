/*
 * Koin definition that constructs a CalendarRepositoryImpl, resolving its only dependency, the
 * LocalDatabase, from the scope.
 */
package di

import database.LocalDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.calendar.repository.CalendarRepositoryImpl

class CalendarRepositoryFactory(): Function2<Scope, ParametersHolder, CalendarRepositoryImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder) = CalendarRepositoryImpl(scope.get<LocalDatabase>())
}
