/*
 * Forwards the byte array to RcZone.find and returns its result unchanged.
 */
package ui.exam.resultCard

fun findRcZones(b: ByteArray) = RcZone.find(b)
