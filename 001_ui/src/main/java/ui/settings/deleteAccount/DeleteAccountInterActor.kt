/*
 * Declares five callbacks, without implementation, for back, delete, two text updates and dialog
 * dismissal.
 */
package ui.settings.deleteAccount

interface DeleteAccountInterActor {
    fun onBackPress()
    fun deleteAccount()
    fun updatePassword(it: String)
    fun updateReason(it: String)
    fun dismissDialogAndDelete(it: Boolean)
}
