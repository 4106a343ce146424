/*
 * Invoking an instance calls toggleClosed on the receiver bound at construction.
 */
package ui.enquiry

internal class EnquiryInterActorToggleClosed(private val receiver: EnquiryInterActor) :
  () -> Unit by receiver::toggleClosed
