package ui.settings.notificationTemplates

import kotlin.jvm.functions.Function1

// Forwards title edits to the interactor.
internal class OtherTitleChangeReference(val interActor: NotificationTemplatesInterActor) : Function1<String, Unit> {
    /**
     * Same forwarding as TitleChangeReference; both end in onTitleChange.
     */
    override fun invoke(p0: String) = interActor.onTitleChange(p0)
}
