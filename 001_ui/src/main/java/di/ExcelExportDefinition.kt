/*
 * Builds ExcelExport for Koin, asking the scope for repository.DocumentRepository rather than the
 * DocumentRepositoryImpl type made in this package.
 */
package di

class ExcelExportDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ui.common.ExcelExport> {
  override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ui.common.ExcelExport = ui.common.ExcelExport(scope.get<repository.DocumentRepository>())
}
