package screenshot

import platform.DesktopUpdate
import platform.DesktopUpdates
import ui.common.DesktopUpdateBanner

/**
 * The desktop auto-update bar, rendered by feeding the process-wide `platform.DesktopUpdates`
 * bus each state it watches, light and dark. The bus is reset to `None` afterwards.
 */
fun desktopUpdateScreenshots() {
    val desktopStates =
        listOf(
            "Downloading" to DesktopUpdate.Downloading("3.1.5", 42),
            "Ready" to DesktopUpdate.Ready("3.1.5")
        )
    // The bus is republished before each render because the notice reads the bus's current state,
    // not a parameter.
    desktopStates.forEach { (name, state) ->
        listOf(false, true).forEach { dark ->
            DesktopUpdates.publish(state)
            renderToFile(
                name = "DesktopUpdate_${name}_${if (dark) "dark" else "light"}",
                group = "desktopUpdate", widthDp = 900, heightDp = 260,
                darkTheme = dark,
                user = null,
                settleMs = 800L
            ) {
                DesktopUpdateBanner()
            }
        }
    }
    // Leaves the shared bus at None so the last Ready state does not carry into later renders.
    DesktopUpdates.publish(DesktopUpdate.None)
}
