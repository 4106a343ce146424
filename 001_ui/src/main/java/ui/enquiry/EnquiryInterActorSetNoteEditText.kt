/*
 * Wraps setNoteEditText as a one-string function; each call forwards its argument.
 */
package ui.enquiry

internal class EnquiryInterActorSetNoteEditText(private val receiver: EnquiryInterActor) :
  (String) -> Unit by receiver::setNoteEditText
