/*
 * Screen actions the what's-new view forwards to its view model.
 */
package ui.settings.whatsNew

interface WhatsNewInterActor {
    fun backPress()
    fun expandVersion(version: Int)
    fun onUpdateClick()
    fun retry()
}
