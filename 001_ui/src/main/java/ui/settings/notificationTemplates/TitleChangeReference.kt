package ui.settings.notificationTemplates

import kotlin.jvm.functions.Function1

// Forwards title edits to the interactor.
internal class TitleChangeReference(val interActor: NotificationTemplatesInterActor) : Function1<String, Unit> {
    /**
     * The new text goes on unchanged as the new title.
     */
    override fun invoke(t: String) = interActor.onTitleChange(t)
}
