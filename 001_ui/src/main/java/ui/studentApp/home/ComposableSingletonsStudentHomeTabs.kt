/*
 * Keeps composable lambdas as fields of one singleton object, so every read of a field returns the
 * same lambda instance rather than a new one. Most fields draw a fixed icon inside a tinted square
 * through KitIconSquare. One field renders the shelf section header as a lazy list item, and one
 * renders the current app lock value as text. The object holds no mutable state, and the fields
 * can be read in any order.
 */
package ui.studentApp.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material.icons.outlined.SwapHoriz
import androidx.compose.material.icons.outlined.Translate
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sh_shelf
import ui.applock.appLockRowValue
import ui.kit.KitIconSquare
import ui.kit.KitSection
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsStudentHomeTabs {
    /**
     * The LazyItemScope receiver means this can only be invoked inside a lazy list item, and the
     * label string is looked up again each time it composes.
     */
    val sectionShelf: @Composable LazyItemScope.() -> Unit =
        { KitSection(stringResource(Res.string.sh_shelf)) }
    /**
     * Each icon lambda pairs one fixed icon with one KitTints color. Blue is reused by three
     * fields and green and teal by two each, so a tint change here affects only this field.
     */
    val iconSwapHoriz: @Composable () -> Unit = { KitIconSquare(Icons.Outlined.SwapHoriz, KitTints.blue) }
    val iconGroups: @Composable () -> Unit = { KitIconSquare(Icons.Outlined.Groups, KitTints.teal) }
    val iconReceiptLong: @Composable () -> Unit = { KitIconSquare(Icons.AutoMirrored.Outlined.ReceiptLong, KitTints.green) }
    val iconCall: @Composable () -> Unit = { KitIconSquare(Icons.Outlined.Call, KitTints.green) }
    val iconLocationOn: @Composable () -> Unit = { KitIconSquare(Icons.Outlined.LocationOn, KitTints.orange) }
    val iconChatBubble: @Composable () -> Unit = { KitIconSquare(Icons.Outlined.ChatBubbleOutline, KitTints.teal) }
    val iconCampaign: @Composable () -> Unit = { KitIconSquare(Icons.Outlined.Campaign, KitTints.violet) }
    val iconTranslate: @Composable () -> Unit = { KitIconSquare(Icons.Outlined.Translate, KitTints.blue) }
    val iconLock: @Composable () -> Unit = { KitIconSquare(Icons.Outlined.Lock, KitTints.blue) }
    /**
     * The lambda is created once, but appLockRowValue runs on every composition, so the text shows
     * whatever it returns at that moment.
     */
    val appLockValue: @Composable () -> Unit = {
        // Current app lock state shown as the row's trailing value.
        Text(
            text = appLockRowValue(),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
        )
    }
    val iconStar: @Composable () -> Unit = { KitIconSquare(Icons.Outlined.StarOutline, KitTints.amber) }
    /**
     * No other icon in this object uses the red tint.
     */
    val iconLogout: @Composable () -> Unit = { KitIconSquare(Icons.AutoMirrored.Outlined.Logout, KitTints.red) }
}
