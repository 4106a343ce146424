package ui.kit

import androidx.compose.runtime.Composable
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.kit_fields_to_fix
import org.jetbrains.compose.resources.stringResource

/** An amber note telling how many fields of the form still need fixing before it can be saved. */
@Composable
fun KitFixBanner(count: Int) {
    KitTalkCard(listOf(stringResource(Res.string.kit_fields_to_fix, count)), tint = KitTints.amber)
}
