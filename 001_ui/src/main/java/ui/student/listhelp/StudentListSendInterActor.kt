/*
 * Declares send-screen actions: picking and removing files, adding photos, setting a note,
 * toggling consent and sending.
 */
package ui.student.listhelp

import utils.BaseInterActor

interface StudentListSendInterActor : BaseInterActor {
    fun pickFiles()
    fun addPhoto(bytes: ByteArray)
    fun photoFailed()
    fun removeFile(index: Int)
    fun setNote(value: String)
    fun toggleConsent()
    fun send()
}
