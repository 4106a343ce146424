package navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import ui.theme.LorrizaAppTheme
import utils.DemoAccount
import utils.DemoInstitute
import utils.extractNullableInt
import utils.extractString

// Query-param key carrying a login code to prefill.
const val PREFILL_CODE_KEY = "prefillCode"

/**
 * When the navigation back-stack entry carries `?demo=1`, auto-enter the chosen demo institute.
 *
 * Fires ONCE: the effect is keyed on nothing but guarded by a saved flag, and the account is read
 * from [LorrizaAppTheme.sharePref].
 */
@Composable
fun DemoLoginOnce(
    entry: NavBackStackEntry,
    login: (DemoInstitute) -> Unit,
) {
    val demo = extractNullableInt(entry.arguments, "demo")
    // A missing demo argument or any value other than 1 leaves the screen untouched.
    if (demo != 1) return

    // Saved across state restoration, so a recreated screen does not log in a second time.
    var done by rememberSaveable { mutableStateOf(false) }
    val sharePref = LorrizaAppTheme.sharePref

    LaunchedEffect(Unit) {
        if (done) return@LaunchedEffect
        done = true
        // Falls back to COACHING when no demo was picked.
        login(sharePref.demoPick ?: DemoAccount.COACHING)
    }
}

/**
 * When the navigation back-stack entry carries `?prefillCode=…`, hand the trimmed code to [fill]
 * ONCE. `remember(entry)` re-reads the argument whenever a new entry arrives.
 */
@Composable
fun PrefillCodeOnce(
    entry: NavBackStackEntry,
    fill: (String) -> Unit,
) {
    val code = remember(entry) {
        // A missing or unreadable argument counts as no code. Whitespace-only input trims to empty
        // and is skipped.
        runCatching { extractString(entry.arguments, PREFILL_CODE_KEY) }.getOrNull()?.trim() ?: ""
    }
    if (code.isEmpty()) return

    var done by rememberSaveable { mutableStateOf(false) }

    // Keyed on Unit, so a code re-read from a new entry does not restart the effect. The saved
    // flag also blocks a second fill after restoration.
    LaunchedEffect(Unit) {
        if (done) return@LaunchedEffect
        done = true
        fill(code)
    }
}

/**
 * The back stack entry of the destination being composed: inside the NavHost it is the
 * ViewModel store owner. Null outside a NavHost.
 */
@Composable
fun currentNavEntry(): NavBackStackEntry? = LocalViewModelStoreOwner.current as? NavBackStackEntry

/**
 * For a sign-in by institute code: a demo route signs in with the demo's code and password once,
 * and a prefill code fills the code field once.
 */
@Composable
fun CodeSignInOnce(
    fillCode: (String) -> Unit,
    fillPassword: (String) -> Unit,
    signIn: () -> Unit,
) {
    val entry = currentNavEntry() ?: return
    DemoLoginOnce(entry) { demo ->
        fillCode(demo.instituteCode)
        fillPassword(demo.password)
        signIn()
    }
    PrefillCodeOnce(entry, fillCode)
}
