/*
 * Holds the background, border and label strings for one status display.
 */
package utils.documentHelper

data class StatusColor(val bg: String, val border: String, val label: String)
