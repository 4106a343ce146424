package platform

/**
 * Update state: nothing pending, downloading with a percent, or a ready version.
 */
sealed interface DesktopUpdate {
    data object None : DesktopUpdate
    data class Downloading(val version: String, val percent: Int) : DesktopUpdate
    data class Ready(val version: String) : DesktopUpdate
}
