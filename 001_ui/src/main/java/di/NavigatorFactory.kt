/*
 * Koin definition whose invoke returns a new Navigator on each call, resolving no dependencies.
 */
package di

import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NavigatorFactory(): Function2<Scope, ParametersHolder, Navigator> {
	override fun invoke(scope: Scope, parameters: ParametersHolder) = Navigator()
}
