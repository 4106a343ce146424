/*
 * Keeps fixed pieces of the student learn screen's content as top-level composable lambdas, so
 * each is created once and can be passed around as a value. Their receiver types decide where they
 * can be used: the LazyItemScope ones are list item content, and the AnimatedVisibilityScope one
 * is content of an animated visibility block. None of them reads its receiver, which the
 * file-level suppression acknowledges.
 */
@file:Suppress("UnusedReceiverParameter")

package ui.studentApp.learn

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.st_cw_empty
import lorriza.composeapp.generated.resources.st_hw_marked_done
import ui.theme.LorrizaAppTheme

internal val listTopSpacer: @Composable LazyItemScope.() -> Unit = @Composable { Spacer(modifier = Modifier.height(24.dp)) }

internal val doneCheckIcon: @Composable () -> Unit = @Composable {
    // A null content description marks the check icon as decorative, so accessibility services
    // skip it.
    Icon(
        imageVector = Icons.Outlined.Check,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = LorrizaAppTheme.colors.onStatus,
    )
}

internal val markedDoneLabel: @Composable AnimatedVisibilityScope.() -> Unit = @Composable {
    Text(
        text = stringResource(Res.string.st_hw_marked_done),
        color = LorrizaAppTheme.colors.playGreen,
        style = LorrizaAppTheme.textStyles.normal.extraSmall,
    )
}

internal val classworkEmptyText: @Composable LazyItemScope.() -> Unit = @Composable {
    // Filling the width lets the centered alignment put the empty-classwork message in the middle
    // of the list, with 24 dp padding on every side.
    Text(
        text = stringResource(Res.string.st_cw_empty),
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        color = LorrizaAppTheme.colors.textColorMedium,
        textAlign = TextAlign.Center,
        style = LorrizaAppTheme.textStyles.normal.small,
    )
}

internal val listBottomSpacer: @Composable LazyItemScope.() -> Unit = @Composable { Spacer(modifier = Modifier.height(24.dp)) }
