package di

import com.russhwolf.settings.Settings
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import utils.SharePref

/**
 * Wraps the Settings instance from the scope. Resolution fails if no Settings is registered.
 */
class SharePrefDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(single: Scope, it: ParametersHolder): Any =
        SharePref(single.get<Settings>())
}
