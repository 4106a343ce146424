package platform

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Current desktop update state and the hook that installs it. */
object DesktopUpdates {
    private val _state = MutableStateFlow<DesktopUpdate>(DesktopUpdate.None)
    val state: StateFlow<DesktopUpdate> = _state.asStateFlow()

    /** Runs the installer; a no-op until replaced. */
    var installer: () -> Unit = {}

    /**
     * Assigns directly; StateFlow collectors skip a value equal to the one already held.
     */
    fun publish(update: DesktopUpdate) {
        _state.value = update
    }

    /**
     * Runs on the caller's thread and does nothing until installer is reassigned.
     */
    fun restartAndInstall() = installer()
}
