/*
 * Builds the app's dialogs on top of Compose's Dialog. BaseDialogView supplies the rounded, themed
 * surface, and DialogTitle supplies a header row with a close icon. DialogView and
 * ConfirmationDialog stack a title, a body and a tinted button row inside that surface, using one
 * colour picked from DialogType. LorrizaMenuDialog keeps its own showMenu flag, which a toolbar
 * icon sets and MenuOptionsDialog clears. The other dialogs show for as long as the caller
 * composes them and only report closing through onDismiss, so the caller must stop composing them
 * to hide them.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import ui.theme.LorrizaAppTheme
import utils.p_b_Md
import utils.p_x_Md
import utils.p_Md
import utils.p_t_Es
import utils.p_y_Es
import utils.p_y_Md

/**
 * Wraps content in a modal surface. The default innerPadding insets everything, but every dialog
 * in this file passes zero so its title and button strip reach the edges and set their own
 * padding. dismissOnClickOutside is forwarded to DialogProperties, so false leaves back press and
 * the close icon as the ways to dismiss.
 */
@Composable
fun BaseDialogView(
    innerPadding: PaddingValues = PaddingValues(LorrizaAppTheme.dimensions.mediumPadding),
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    dismissOnClickOutside: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Dialog only reports dismissal through onDismissRequest and stays on screen until the caller
    // removes it from composition.
    Dialog(onDismissRequest = { onDismissRequest() }, properties = DialogProperties(dismissOnClickOutside = dismissOnClickOutside)) {
        // Modifier order matters: background paints the rounded shape, clip then trims children to
        // the same corners, and padding comes last so the inset lies inside the clipped area.
        Column(
            modifier = modifier
                .activityTouches()
                .background(
                    LorrizaAppTheme.colors.dialogBackgroundColor,
                    RoundedCornerShape(LorrizaAppTheme.dimensions.mediumPadding)
                )
                .clip(RoundedCornerShape(LorrizaAppTheme.dimensions.mediumPadding))
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}
/**
 * The close icon is always tinted with the error colour, whatever titleTint is, and it has no
 * content description.
 */
@Composable
fun DialogTitle(
    innerPadding: PaddingValues = PaddingValues(0.dp),
    title: String,
    titleTint: Color = LorrizaAppTheme.colors.primary,
    onCloseClick: () -> Unit,
){
    Row(modifier = Modifier.fillMaxWidth()
        .p_t_Es()
        .padding(innerPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start) {
        // weight(1f) gives the text all width the icon leaves, so a long title wraps rather than
        // pushing the close icon out of the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = titleTint,
            style = LorrizaAppTheme.textStyles.medium.regular
        )
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = null,
            modifier = Modifier
                .size(LorrizaAppTheme.dimensions.regularIconSize)
                .clickable { onCloseClick() },
            tint = LorrizaAppTheme.colors.error
        )
    }
}
/**
 * Unlike ConfirmationDialog, this version can scroll its body, can turn off outside-click
 * dismissal and omits the button strip when no buttons are given.
 */
@Composable
fun DialogView(
    type: DialogType = DialogType.Regular,
    title: String,
    buttons: List<DialogButtonOption>,
    onDismiss: () -> Unit,
    scrollable: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    content: @Composable (() -> Unit),
) {
    // Regular maps to primary and Delete to error. The same tint colours the title, the buttons
    // and the 10% alpha strip behind them.
    val tint = when (type) {
        DialogType.Regular -> LorrizaAppTheme.colors.primary
        DialogType.Delete -> LorrizaAppTheme.colors.error
    }
    BaseDialogView(onDismissRequest = { onDismiss() }, innerPadding = PaddingValues(0.dp), dismissOnClickOutside = dismissOnClickOutside) {
        DialogTitle(
            title = title,
            titleTint = tint,
            onCloseClick = { onDismiss() },
            innerPadding = PaddingValues(LorrizaAppTheme.dimensions.mediumPadding),
        )
        // verticalScroll gives children unbounded height, so content that sizes itself to the
        // available height, such as a lazy list, needs scrollable set to false.
        val scrollModifier = if (scrollable) {
            Modifier.verticalScroll(rememberScrollState())
        } else {
            Modifier
        }
        // weight(1f, fill = false) caps the body at the height left after the title and the button
        // row, but lets it shrink when the content is smaller. Because the weight comes before the
        // scroll modifier, the scroll viewport is bounded and the buttons stay visible under tall
        // content.
        Column(
            modifier = Modifier.weight(1f, fill = false)
                .then(scrollModifier)
                .fillMaxWidth()
                .p_x_Md()
                .p_b_Md(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            content()
        }
        // An empty list drops the whole strip, tinted background included.
        if(buttons.isNotEmpty()){
            Row(modifier = Modifier.fillMaxWidth()
                .background(tint.copy(alpha = 0.1f))
                .p_Md(),
                horizontalArrangement = Arrangement.spacedBy(LorrizaAppTheme.dimensions.smallPadding),
                verticalAlignment = Alignment.Top) {
                // Each button gets weight(1f), so all buttons share the width equally in list
                // order from left to right. Secondary buttons take no enabled flag, so their
                // isEnable value has no effect here.
                buttons.forEach {
                    when(it.buttonType){
                        DialogButtonType.Primary -> {
                            LorrizaFilledButton(
                                modifier = Modifier
                                    .weight(1f),
                                text = it.text,
                                enabled = it.isEnable,
                                tint = tint,
                                onClick = it.onClick
                            )
                        }
                        DialogButtonType.Secondary -> {
                            LorrizaBorderedButton(
                                modifier = Modifier
                                    .weight(1f),
                                text = it.text,
                                tint = tint,
                                onClick =  it.onClick
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The body never scrolls and outside clicks always dismiss. A long message can therefore push the
 * button row off a short screen.
 */
@Composable
fun ConfirmationDialog(
    type: DialogType,
    title: String,
    message: String,
    icon: DrawableResource? = null,
    buttons: List<DialogButtonOption>,
    onDismiss: () -> Unit,
    extra: (@Composable () -> Unit)? = null
) {
    val tint = when (type) {
        DialogType.Regular -> LorrizaAppTheme.colors.primary
        DialogType.Delete -> LorrizaAppTheme.colors.error
    }

    BaseDialogView(onDismissRequest = { onDismiss() }, innerPadding = PaddingValues(0.dp)) {

        DialogTitle(
            title = title,
            titleTint = tint,
            onCloseClick = { onDismiss() },
            innerPadding = PaddingValues(LorrizaAppTheme.dimensions.mediumPadding),
        )
        Column(
            modifier = Modifier.fillMaxWidth().p_Md(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // A null icon leaves no gap, and the message becomes the first element in the body.
            if (icon != null) {
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(60.dp),
                    tint = tint
                )
            }

            Text(
                text = message,
                modifier = Modifier
                    .p_y_Md(),
                style = LorrizaAppTheme.textStyles.normal.small
            )

            // Optional extra content goes below the message inside the same centred column.
            extra?.invoke()
        }
        // Unlike DialogView, this row is drawn even when buttons is empty, which leaves a padded,
        // tinted strip with nothing in it.
        Row(modifier = Modifier.fillMaxWidth()
            .background(tint.copy(alpha = 0.1f))
            .p_Md(),
            horizontalArrangement = Arrangement.spacedBy(LorrizaAppTheme.dimensions.smallPadding),
            verticalAlignment = Alignment.Top) {
            buttons.forEach {
                when(it.buttonType){
                    DialogButtonType.Primary -> {
                        // The isEnable flag is passed here, as in DialogView.
                        LorrizaFilledButton(
                            modifier = Modifier.weight(1f),
                            text = it.text,
                            enabled = it.isEnable,
                            tint = tint,
                            onClick = it.onClick
                        )
                    }
                    DialogButtonType.Secondary -> {
                        LorrizaBorderedButton(
                            modifier = Modifier.weight(1f),
                            text = it.text,
                            tint = tint,
                            onClick =  it.onClick
                        )
                    }
                }
            }

        }
    }
}



/**
 * showMenu is remembered state that only this composable owns. It resets to hidden whenever this
 * composable leaves composition.
 */
@Composable
fun LorrizaMenuDialog(
    modifier: Modifier = Modifier,
    menuTitle: String = "Menu",
    options: List<LorrizaMenuDialogOption>
) {
    // Starts false. The toolbar icon sets it to true, and MenuOptionsDialog's onDismiss sets it
    // back to false.
    var showMenu by remember { mutableStateOf(false) }

    Box(modifier = modifier) {
        // Menu
        ToolbarIcon(
           Icons.Filled.MoreVert,
            onClick = {
                showMenu = true
            }
        )

        if (showMenu) {
            MenuOptionsDialog(
                menuTitle = menuTitle,
                onDismiss = {showMenu = false},
                options = options
            )

        }
    }
}

/**
 * The title uses DialogTitle's default primary tint. With an empty options list, only the title
 * row is shown.
 */
@Composable
fun MenuOptionsDialog(
    menuTitle:String,
    onDismiss: () -> Unit,
    options: List<LorrizaMenuDialogOption>
){
    BaseDialogView(onDismissRequest = onDismiss, innerPadding = PaddingValues(0.dp)) {

        DialogTitle(
            title = menuTitle,
            onCloseClick = onDismiss,
            innerPadding = PaddingValues(LorrizaAppTheme.dimensions.mediumPadding),
        )
        // The divider comes before each item, so a line separates the title from the first option
        // and nothing follows the last one.
        for (option in options) {
            Divider(modifier = Modifier.p_y_Es(),
                color = LorrizaAppTheme.colors.borderColor, thickness = 1.dp)
            LorrizaMenuItem(
                lorrizaMenuDialogOption = option,
                onDismiss = onDismiss
            )
        }

    }
}

/**
 * Shows one menu entry: an optional leading icon, a title and an optional description.
 */
@Composable
fun LorrizaMenuItem(
    lorrizaMenuDialogOption : LorrizaMenuDialogOption,
    onDismiss : () -> Unit
){
    Row(
        modifier = Modifier
            .clickable {
                // Dismissal runs before the option's action, so the menu closes even if onClick
                // throws.
                onDismiss()
                lorrizaMenuDialogOption.onClick()
            }.p_Md(),
        verticalAlignment = Alignment.Top
    ) {
        // A drawable icon takes precedence over imageVector. If both are null, no icon is drawn
        // and the text column starts at the row's padding plus textPadding.
        when {
            lorrizaMenuDialogOption.icon != null -> {
                Icon(
                    painter = painterResource(lorrizaMenuDialogOption.icon!!),
                    contentDescription = null,
                    modifier = Modifier.p_t_Es().size(LorrizaAppTheme.dimensions.regularIconSize),
                    tint = LorrizaAppTheme.colors.primary
                )
            }

            lorrizaMenuDialogOption.imageVector != null -> {
                Icon(
                    imageVector = lorrizaMenuDialogOption.imageVector!!,
                    contentDescription = null,
                    modifier = Modifier.p_t_Es().size(LorrizaAppTheme.dimensions.regularIconSize),
                    tint = LorrizaAppTheme.colors.primary
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f).padding(start = LorrizaAppTheme.dimensions.textPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = lorrizaMenuDialogOption.title,
                style = LorrizaAppTheme.textStyles.normal.regular,
                color = LorrizaAppTheme.colors.textColorDark
            )
            // Only null hides the description. An empty string still adds a Text with its top
            // padding.
            lorrizaMenuDialogOption.description?.let {
                Text(
                    modifier = Modifier.p_t_Es(),
                    text = it,
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.thin.extraSmall
                )
            }
        }
    }
}
