/*
 * Invoking an instance calls add on the receiver bound at construction.
 */
package ui.enquiry

internal class EnquiriesInterActorAdd(private val receiver: EnquiriesInterActor) :
  () -> Unit by receiver::add
