/*
 * Returns the given raised-hand list itself, with no filtering or copying.
 */
package repository

private fun raisedHandsPassThrough(items: List<RaiseHandItem>): List<RaiseHandItem> = items
