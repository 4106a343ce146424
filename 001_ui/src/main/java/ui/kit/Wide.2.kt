package ui.kit

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier

/* Attaches the WideSpan marker so a grid-like parent lets this child span the whole row. */
fun Modifier.wideSpan(): Modifier = this.then(WideSpan)

/* A column that fills the available width. */
@Composable
fun KitWideGroup(
    content: @Composable ColumnScope.() -> Unit
) = Column(Modifier.fillMaxWidth(), content = content)

/* Heading depth for profile group headers. */
val LocalProfileHeaderLevel: ProvidableCompositionLocal<Int> = staticCompositionLocalOf { 0 }
