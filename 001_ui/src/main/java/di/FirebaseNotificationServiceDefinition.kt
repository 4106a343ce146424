/*
 * Gives Koin a FirebaseNotificationServiceImpl wired with the scope's Ktor HttpClient and
 * SharePref; the parameters holder is ignored.
 */
package di

class FirebaseNotificationServiceDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, service.FirebaseNotificationServiceImpl> {
  override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): service.FirebaseNotificationServiceImpl = service.FirebaseNotificationServiceImpl(scope.get<io.ktor.client.HttpClient>(), scope.get<utils.SharePref>())
}
