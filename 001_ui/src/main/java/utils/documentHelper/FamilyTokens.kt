/*
 * Holds one design family's colours, fonts and table styling as strings, with helpers that test
 * which family it is and pick a background tint.
 */
package utils.documentHelper

/**
 * Colour and type tokens for a design family.
 */
data class FamilyTokens(
    val family: DesignFamily,
    val accent: String,
    val accent2: String,
    val alert: String,
    val ink: String,
    val soft: String,
    val font: String,
    val head: String,
    val title: String,
    val table: String,
    val total: String,
    val radius: String,
    val tHead: String,
    val tRule: String,
    val tTotal: String,
) {
    fun isMinimal() = family == DesignFamily.Minimal
    fun isElegant() = family == DesignFamily.Elegant
    fun isFresh() = family == DesignFamily.Fresh
    /**
     * Only Fresh gets its own tint, and all other families share #f6f8fb.
     */
    val tint: String get() = if (isFresh()) "#f3faf9" else "#f6f8fb"
}
