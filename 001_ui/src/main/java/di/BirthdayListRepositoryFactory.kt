/*
 * Koin definition that builds a BirthdayListRepositoryImpl from the LocalDatabase found in the
 * resolving scope.
 */
package di

import database.LocalDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.birthdayList.repository.BirthdayListRepositoryImpl

class BirthdayListRepositoryFactory(): Function2<Scope, ParametersHolder, BirthdayListRepositoryImpl> {
	/**
	 * Injection parameters are ignored.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder) = BirthdayListRepositoryImpl(scope.get<LocalDatabase>())
}
