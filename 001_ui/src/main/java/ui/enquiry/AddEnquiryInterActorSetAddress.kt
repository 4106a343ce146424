/*
 * Wraps setAddress as a one-string function; each call forwards its argument.
 */
package ui.enquiry

internal class AddEnquiryInterActorSetAddress(private val receiver: AddEnquiryInterActor) :
  (String) -> Unit by receiver::setAddress
