/*
 * Three page kinds, private, so visible only inside this file.
 */
package ui.applock

private enum class LockedPage { LOCK, PASSWORD, NEW_PIN }
