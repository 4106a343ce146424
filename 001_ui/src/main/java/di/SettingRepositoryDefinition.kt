/*
 * Builds SettingRepositoryImpl for Koin from the scope's LocalDatabase; resolution throws a Koin
 * error if no LocalDatabase definition exists.
 */
package di

class SettingRepositoryDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ui.settings.settingRepository.SettingRepositoryImpl> {
  override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ui.settings.settingRepository.SettingRepositoryImpl = ui.settings.settingRepository.SettingRepositoryImpl(scope.get<database.LocalDatabase>())
}
