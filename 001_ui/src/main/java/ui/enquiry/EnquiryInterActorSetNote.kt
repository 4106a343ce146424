/*
 * Wraps setNote as a one-string function; each call forwards its argument.
 */
package ui.enquiry

internal class EnquiryInterActorSetNote(private val receiver: EnquiryInterActor) :
  (String) -> Unit by receiver::setNote
