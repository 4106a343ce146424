/*
 * Builds an AttendanceRepository for Koin, pulling LocalDatabase and SharePref from the given
 * scope; the parameters holder is ignored.
 */
package di

class AttendanceRepositoryDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ui.attendance.tab.AttendanceRepository> {
  override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ui.attendance.tab.AttendanceRepository = ui.attendance.tab.AttendanceRepository(scope.get<database.LocalDatabase>(), scope.get<utils.SharePref>())
}
