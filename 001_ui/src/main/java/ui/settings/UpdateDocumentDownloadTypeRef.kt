/*
 * Passes the given type string unchanged to SettingsInterActor.updateDocumentDownloadType on each
 * call.
 */
package ui.settings

class UpdateDocumentDownloadTypeRef(private val interActor: SettingsInterActor) : (String) -> Unit {
    override fun invoke(type: String) {
        return interActor.updateDocumentDownloadType(type)
    }
}
