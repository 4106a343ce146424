/*
 * Wraps setQuery as a one-string function; each call forwards its argument.
 */
package ui.enquiry

internal class EnquiriesInterActorSetQuery(private val receiver: EnquiriesInterActor) :
  (String) -> Unit by receiver::setQuery
