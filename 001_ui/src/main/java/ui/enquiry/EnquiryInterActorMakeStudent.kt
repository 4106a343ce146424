/*
 * Invoking an instance calls makeStudent on the receiver bound at construction.
 */
package ui.enquiry

internal class EnquiryInterActorMakeStudent(private val receiver: EnquiryInterActor) :
  () -> Unit by receiver::makeStudent
