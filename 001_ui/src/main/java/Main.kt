/*
 * Desktop entry point: turns on system proxy use, starts Koin and the auto-updater, then opens one
 * 1600 by 900 window that shows the app until it is closed.
 */
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import di.initKoin
import platform.DesktopAutoUpdater

fun main() {
    // Makes JVM network connections follow the operating system's proxy settings.
    System.setProperty("java.net.useSystemProxies", "true")
    initKoin()
    DesktopAutoUpdater.start()

    application {
        Window(
            onCloseRequest = {
                exitApplication()
            },
            state = rememberWindowState(width = 1600.dp, height = 900.dp),
            title = "LorrizaLive"
        ) {
            App()
        }

    }
}
