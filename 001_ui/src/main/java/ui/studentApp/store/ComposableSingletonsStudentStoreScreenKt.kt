/*
 * Holds one shared composable lambda that draws an 80 dp vertical spacer as an item inside a lazy
 * list.
 */
package ui.studentApp.store

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$StudentStoreScreenKt` {
    /**
     * Kept as a field of an object, so one lambda instance is reused wherever it is referenced.
     */
    internal val `lambda$1415781355`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(80.dp))
    }
}
