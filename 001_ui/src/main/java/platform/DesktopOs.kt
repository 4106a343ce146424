/*
 * Pairs each desktop OS constant with a key and an installer extension.
 */
package platform

enum class DesktopOs(
    val key: String,
    val ext: String
) {
    WINDOWS("windows", "msi"),
    MACOS("macos", "dmg")
}
