/*
 * Koin factory that builds the student repository from three dependencies the scope already holds.
 */
package di

/**
 * Arguments go positionally: LocalDatabase, SharePref, then NetworkRepository, matching the
 * constructor's order.
 */
class StudentRepositoryDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ui.student.repository.StudentRepositoryImpl> {
  /**
   * Each scope.get throws if its type has no definition in the scope, so all three must be
   * declared.
   */
  override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ui.student.repository.StudentRepositoryImpl = ui.student.repository.StudentRepositoryImpl(scope.get<database.LocalDatabase>(), scope.get<utils.SharePref>(), scope.get<repository.NetworkRepository>())
}
