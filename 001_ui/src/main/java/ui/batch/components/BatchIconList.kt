/*
 * Maps an icon number from 1 to 35 to a drawable, draws it clipped to a circle, and offers a
 * dialog grid for choosing one of those numbers. The picker draws each number through BatchIcon
 * and passes the tapped number to onPick. The dialog has no buttons and ignores outside taps, so
 * it closes only through the caller's handling of onPick or onDismiss.
 */
package ui.batch.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.*
import ui.common.DialogView
import ui.theme.LorrizaAppTheme

@Composable
fun BatchIcon(modifier: Modifier = Modifier, image: Int) {

    // Numbers and drawable suffixes match only up to 16. Number 17 shows a35, and 18 to 35 each
    // show the suffix one lower, so 20 shows a19. Any other value, including 0 or a negative,
    // falls back to a1.
    val resource = when (image) {
        1 -> Res.drawable.a1
        2 -> Res.drawable.a2
        3 -> Res.drawable.a3
        4 -> Res.drawable.a4
        5 -> Res.drawable.a5
        6 -> Res.drawable.a6
        7 -> Res.drawable.a7
        8 -> Res.drawable.a8
        9 -> Res.drawable.a9
        10 -> Res.drawable.a10
        11 -> Res.drawable.a11
        12 -> Res.drawable.a12
        13 -> Res.drawable.a13
        14 -> Res.drawable.a14
        15 -> Res.drawable.a15
        16 -> Res.drawable.a16
        17 -> Res.drawable.a35
        18 -> Res.drawable.a17
        19 -> Res.drawable.a18
        20 -> Res.drawable.a19
        21 -> Res.drawable.a20
        22 -> Res.drawable.a21
        23 -> Res.drawable.a22
        24 -> Res.drawable.a23
        25 -> Res.drawable.a24
        26 -> Res.drawable.a25
        27 -> Res.drawable.a26
        28 -> Res.drawable.a27
        29 -> Res.drawable.a28
        30 -> Res.drawable.a29
        31 -> Res.drawable.a30
        32 -> Res.drawable.a31
        33 -> Res.drawable.a32
        34 -> Res.drawable.a33
        35 -> Res.drawable.a34
        else -> Res.drawable.a1
    }

    // The clip comes after the caller's modifiers, so it rounds the area left after the picker's
    // padding and size.
    Image(
        painter = painterResource(resource),
        contentDescription = stringResource(Res.string.misc_batch_icon),
        modifier = modifier.clip(shape = CircleShape)
    )
}

@Composable
fun BatchIconPicker(
    onPick: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    DialogView(
        title = stringResource(Res.string.select_batch_icon),
        buttons = emptyList(),
        onDismiss = onDismiss,
        dismissOnClickOutside = false
    ) {
        LazyVerticalGrid(
            columns = GridCells.Adaptive(50.dp),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // This range covers exactly the numbers BatchIcon maps, so no cell falls back to a1.
            val images = (1..35).toList()

            items(images) { index ->
                BatchIcon(
                    modifier = Modifier
                        .padding(8.dp)
                        .size(LorrizaAppTheme.dimensions.batchIcon)
                        .clickable {
                            // The lambda's "index" is the 1-based icon number from the range, not
                            // a grid position.
                            onPick(index)
                        },
                    image = index
                )
            }
        }
    }
}
