/*
 * Passes navigation commands and start-route changes from callers to a collector through two
 * buffered channels, each exposed as a flow that delivers every sent value once.
 */
package navigation

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class Navigator : ViewModel(){

    private val _navigation = Channel<NavigationEvent>(Channel.BUFFERED)
    val navigation: Flow<NavigationEvent> = _navigation.receiveAsFlow()

    private val _startDestination = Channel<String>(Channel.BUFFERED)
    val startDestination: Flow<String> = _startDestination.receiveAsFlow()

    fun navigate(command: NavigationCommand) {
       // trySend never suspends and its result is ignored, so a command is lost if the buffer is
       // full.
       _navigation.trySend(NavigationEvent(command))
    }

    fun updateStartDestination(route: String) {
        _startDestination.trySend(route)
    }
}
