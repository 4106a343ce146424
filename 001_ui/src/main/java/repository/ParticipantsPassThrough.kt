/*
 * Returns the given participant list itself, unchanged and without copying.
 */
package repository

private fun participantsPassThrough(items: List<ParticipantItem>): List<ParticipantItem> = items
