/*
 * Invoking an instance calls save on the receiver bound at construction.
 */
package ui.enquiry

internal class AddEnquiryInterActorSave(private val receiver: AddEnquiryInterActor) :
  () -> Unit by receiver::save
