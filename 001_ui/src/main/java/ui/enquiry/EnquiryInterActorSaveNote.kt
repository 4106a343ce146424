/*
 * Invoking an instance calls saveNote on the receiver bound at construction.
 */
package ui.enquiry

internal class EnquiryInterActorSaveNote(private val receiver: EnquiryInterActor) :
  () -> Unit by receiver::saveNote
