package di

import com.russhwolf.settings.Settings
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import utils.SharePref
import utils.SmsGenerator

/**
 * Wraps the Settings instance from the scope. Resolution fails if no Settings is registered.
 * SmsGenerator reads the institute's message templates and details from this instance.
 */
class SharePrefDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(single: Scope, it: ParametersHolder): Any =
        SharePref(single.get<Settings>()).also(SmsGenerator::setSharePref)
}
