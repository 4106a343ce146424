/*
 * Koin definition that builds a StudentAttendanceRepositoryImpl over the LocalDatabase resolved in
 * the scope, without reading injection parameters.
 */
package di

import database.LocalDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.attendance.repository.StudentAttendanceRepositoryImpl

class StudentAttendanceRepositoryFactory(): Function2<Scope, ParametersHolder, StudentAttendanceRepositoryImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder) = StudentAttendanceRepositoryImpl(scope.get<LocalDatabase>())
}
