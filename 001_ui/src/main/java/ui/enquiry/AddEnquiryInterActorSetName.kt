/*
 * Wraps setName as a one-string function; each call forwards its argument.
 */
package ui.enquiry

internal class AddEnquiryInterActorSetName(private val receiver: AddEnquiryInterActor) :
  (String) -> Unit by receiver::setName
