/*
 * Invoking an instance calls backPress on the receiver bound at construction.
 */
package ui.enquiry

internal class EnquiriesInterActorBackPress(private val receiver: EnquiriesInterActor) :
  () -> Unit by receiver::backPress
