package ui.settings.notificationTemplates

import kotlin.jvm.functions.Function0

// Forwards to the interactor's dismiss handler.
internal class DismissDialogReference(val interActor: NotificationTemplatesInterActor) : Function0<Unit> {
    /**
     * Each call goes to the interactor given at construction.
     */
    override fun invoke() = interActor.onDismissDialog()
}
