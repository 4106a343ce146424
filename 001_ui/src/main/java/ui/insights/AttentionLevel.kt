/*
 * Two severity levels that AttentionItem carries as its level field.
 */
package ui.insights

enum class AttentionLevel { High, Medium }
