/*
 * Three fixed screen-size classes that detectScreenType picks from; each one's toString gives back
 * its own name.
 */
package utils

sealed class ScreenType {
    data object Mobile : ScreenType() {
        override fun toString(): String {
            return "Mobile"
        }
    }

    data object Tablet : ScreenType() {
        override fun toString(): String {
            return "Tablet"
        }
    }

    data object Desktop : ScreenType() {
        override fun toString(): String {
            return "Desktop"
        }
    }

}
