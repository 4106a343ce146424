package voice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

// Desktop has no microphone permission prompt; the requester always reports granted.
@Composable
fun rememberMicPermissionRequester(onResult: (Boolean) -> Unit): () -> Unit {
    // The remembered lambda calls the newest onResult without the returned function being
    // recreated.
    val latest by rememberUpdatedState(onResult)
    return remember { { latest(true) } }
}
