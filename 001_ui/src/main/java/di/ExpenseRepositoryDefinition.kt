/*
 * Creates ExpenseRepositoryImpl for Koin; its constructor takes SharePref first and LocalDatabase
 * second, unlike the Attendance and Batch definitions.
 */
package di

class ExpenseRepositoryDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ui.expense.repository.ExpenseRepositoryImpl> {
  override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ui.expense.repository.ExpenseRepositoryImpl = ui.expense.repository.ExpenseRepositoryImpl(scope.get<utils.SharePref>(), scope.get<database.LocalDatabase>())
}
