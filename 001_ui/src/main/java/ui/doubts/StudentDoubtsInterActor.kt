/*
 * Declares actions on a student's own doubts: filling in a question, attaching or removing an
 * image, sending it, and reopening or withdrawing one.
 */
package ui.doubts

import data.network.dto.DoubtDto

import utils.BaseInterActor

interface StudentDoubtsInterActor : BaseInterActor {
    fun refresh()
    fun openAsk(open: Boolean)
    /**
     * Every parameter defaults to null, so a call may name only one field.
     */
    fun updateAsk(batchId: Int? = null, subject: String? = null, question: String? = null)
    fun uploadImage(bytes: ByteArray)
    fun removeImage()
    fun send()
    fun reopen(doubt: DoubtDto)
    fun withdraw(doubt: DoubtDto)
    fun viewImage(id: String?)
}
