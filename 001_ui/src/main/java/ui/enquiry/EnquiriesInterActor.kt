/*
 * Declares the actions an enquiries list can request: searching, switching view, and opening,
 * calling, adding and exporting enquiries.
 */
package ui.enquiry

import utils.BaseInterActor

interface EnquiriesInterActor : BaseInterActor {
    fun setQuery(query: String)
    fun setView(view: EnquiryView)
    fun open(enquiryId: Int)
    fun call(number: String)
    fun add()
    fun export(enquiryIds: List<Int>)

    /**
     * Starts a message to several enquiries at once.
     */
    fun openMessage(enquiryIds: List<Int>)
    fun setMessageText(text: String)
    fun setMessageImage(image: ByteArray?)
    fun sendMessage(whatsApp: Boolean)
    fun closeMessage()
}
