/*
 * Wraps setEmail as a one-string function; each call forwards its argument.
 */
package ui.enquiry

internal class AddEnquiryInterActorSetEmail(private val receiver: AddEnquiryInterActor) :
  (String) -> Unit by receiver::setEmail
