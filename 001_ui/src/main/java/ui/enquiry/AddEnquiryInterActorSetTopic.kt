/*
 * Wraps setTopic as a one-string function; each call forwards its argument.
 */
package ui.enquiry

internal class AddEnquiryInterActorSetTopic(private val receiver: AddEnquiryInterActor) :
  (String) -> Unit by receiver::setTopic
