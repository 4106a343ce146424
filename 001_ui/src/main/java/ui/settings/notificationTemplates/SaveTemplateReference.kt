package ui.settings.notificationTemplates

import kotlin.jvm.functions.Function0

// Forwards to the interactor's save handler.
internal class SaveTemplateReference(val interActor: NotificationTemplatesInterActor) : Function0<Unit> {
    /**
     * Every invoke calls saveTemplate exactly once.
     */
    override fun invoke() = interActor.saveTemplate()
}
