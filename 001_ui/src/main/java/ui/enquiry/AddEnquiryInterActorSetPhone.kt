/*
 * Wraps setPhone as a one-string function; each call forwards its argument.
 */
package ui.enquiry

internal class AddEnquiryInterActorSetPhone(private val receiver: AddEnquiryInterActor) :
  (String) -> Unit by receiver::setPhone
