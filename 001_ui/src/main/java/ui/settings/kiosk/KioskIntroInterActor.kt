/*
 * Actions for the kiosk intro screen: back, sending a link and opening the store.
 */
package ui.settings.kiosk

interface KioskIntroInterActor {

    fun onBackPress()

    fun sendLink(message: String)

    fun openStore()
}
