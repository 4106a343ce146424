/*
 * Declares actions to filter doubts by batch and status, draft an answer with text and an uploaded
 * image, and send it.
 */
package ui.doubts

import data.network.dto.DoubtDto

import utils.BaseInterActor

interface DoubtsInboxInterActor : BaseInterActor {
    fun refresh()
    fun setBatch(batchId: Int?)
    fun setStatus(status: String?)
    fun openAnswer(doubt: DoubtDto?)
    fun updateAnswer(text: String)
    fun uploadImage(bytes: ByteArray)
    fun removeImage()
    fun sendAnswer()
    fun viewImage(id: String?)
}
