/*
 * Invoking an instance calls toggleMore on the receiver bound at construction.
 */
package ui.enquiry

internal class AddEnquiryInterActorToggleMore(private val receiver: AddEnquiryInterActor) :
  () -> Unit by receiver::toggleMore
