package ui.home

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds a pending [HomeTabRequest] for the home screen to pick up.
 */
object HomeTabRequests {
    /**
     * Keeps only the latest request; setting an equal one emits nothing new.
     */
    val pending: MutableStateFlow<HomeTabRequest?> = MutableStateFlow(null)
}
