/*
 * Declares a file-private note length limit of 5000.
 */
package ui.student.profile

private const val MAX_NOTE_LENGTH = 5000
