/*
 * User actions the class lobby screen forwards, including a confirm-before-cancel dialog flow.
 */
package ui.onlineLecture.classLobby

interface ClassLobbyInterActor {
    fun onStartLecture()
    fun onShowCancelDialog()
    fun onDismissCancelDialog()
    fun onConfirmCancel()
    fun onBack()
}
