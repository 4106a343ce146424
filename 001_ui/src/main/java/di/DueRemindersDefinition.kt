/*
 * Creates DueReminders for Koin from five dependencies in the calling scope, each matched by its
 * constructor parameter's type.
 */
package di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.dueFee.DueReminders
import ui.messageSender.BulkMessenger

class DueRemindersDefinition:(Scope, ParametersHolder)->DueReminders{
    override fun invoke(scope: Scope, parameters: ParametersHolder): DueReminders {
        return DueReminders(
            messenger = scope.get<BulkMessenger>(),
            notificationService = scope.get(),
            excel = scope.get(),
            sharePref = scope.get(),
            documentRepository = scope.get()
        )
    }

}
