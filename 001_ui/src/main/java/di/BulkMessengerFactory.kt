/*
 * Koin definition that builds a BulkMessenger from the DocumentRepository and Navigator resolved,
 * in that order, from the requesting scope.
 */
package di

import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.DocumentRepository
import ui.messageSender.BulkMessenger

class BulkMessengerFactory(): Function2<Scope, ParametersHolder, BulkMessenger> {
	override fun invoke(scope: Scope, parameters: ParametersHolder) = BulkMessenger(scope.get<DocumentRepository>(),scope.get<Navigator>())
}
