/*
 * Pairs a part name with its maximum, both kept as strings.
 */
package ui.exam

data class PartDraft(val name: String = "", val max: String = "")
