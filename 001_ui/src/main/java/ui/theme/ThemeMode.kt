/*
 * Names the three theme modes a caller can choose from: System, Light and Dark.
 */
package ui.theme

enum class ThemeMode {
    System,
    Light,
    Dark
}
