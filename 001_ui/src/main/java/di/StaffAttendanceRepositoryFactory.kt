/*
 * Koin definition that builds a StaffAttendanceRepositoryImpl from the LocalDatabase resolved in
 * the scope; passed parameters are not used.
 */
package di

import database.LocalDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.staff.attendance.repository.StaffAttendanceRepositoryImpl

class StaffAttendanceRepositoryFactory(): Function2<Scope, ParametersHolder, StaffAttendanceRepositoryImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder) = StaffAttendanceRepositoryImpl(scope.get<LocalDatabase>())
}
