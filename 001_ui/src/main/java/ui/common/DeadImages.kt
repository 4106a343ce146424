package ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import com.seiko.imageloader.model.ImageAction

/**
 * Image addresses that failed to load in this run of the app. Screens show their placeholder for
 * these at once, instead of asking the server again on every recomposition and scroll.
 */
object DeadImages {
    private val dead = mutableSetOf<String>()

    fun isDead(url: String): Boolean = synchronized(dead) { url in dead }

    /** Marks [url] dead once its load has failed. */
    @Composable
    fun Watch(url: String, action: ImageAction) {
        if (action is ImageAction.Failure) SideEffect { synchronized(dead) { dead += url } }
    }
}
