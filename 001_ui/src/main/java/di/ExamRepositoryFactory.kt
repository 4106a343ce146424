/*
 * Koin definition producing an ExamRepositoryImpl backed by the LocalDatabase resolved from the
 * scope; injection parameters are unused.
 */
package di

import database.LocalDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.exam.repository.ExamRepositoryImpl

class ExamRepositoryFactory(): Function2<Scope, ParametersHolder, ExamRepositoryImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder) = ExamRepositoryImpl(scope.get<LocalDatabase>())
}
