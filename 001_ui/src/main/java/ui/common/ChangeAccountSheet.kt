/*
 * Shows a modal for switching between the stored accounts, removing one after a confirmation step,
 * or starting a new profile. A single piece of remembered state, the user pending removal, decides
 * whether the confirmation dialog is composed alongside the main dialog. The delete icon sets that
 * state, and confirming it clears the state and hands the user to the removal callback. Each list
 * card works out whether it is the current account by comparing ids within the same User subtype.
 * Both the list and the confirmation text use accountName for display names.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel_label
import lorriza.composeapp.generated.resources.close
import lorriza.composeapp.generated.resources.core_switch_account
import lorriza.composeapp.generated.resources.ic_close
import lorriza.composeapp.generated.resources.ic_delete
import lorriza.composeapp.generated.resources.onb_pill_admin
import lorriza.composeapp.generated.resources.onb_pill_staff
import lorriza.composeapp.generated.resources.remove
import lorriza.composeapp.generated.resources.student
import lorriza.composeapp.generated.resources.uxf_remove_account_body
import lorriza.composeapp.generated.resources.uxf_remove_account_title
import ui.theme.LorrizaAppTheme
import utils.User

/**
 * Dialog listing the signed-in profiles, with an optional row for adding a new one.
 * Selecting a profile that isn't the current one calls [onSelectUser]; removing one
 * asks for confirmation before calling [onRemoveUser].
 */
@Composable
fun ChangeAccountSheet(
    users: List<User>,
    currentUser: User?,
    onSelectUser: (User) -> Unit,
    onRemoveUser: (User) -> Unit,
    onDismiss: () -> Unit,
    onAddNewProfile: (() -> Unit)?
) {
    // Holds the user whose removal is awaiting confirmation, with null meaning no confirmation is
    // shown; remember keeps it across recompositions of this composable.
    var removing by remember { mutableStateOf<User?>(null) }

    removing?.let { profile ->
        val title = stringResource(Res.string.uxf_remove_account_title)
        // The confirmation body receives the display name from accountName, so a None user would
        // produce an empty name.
        val message = stringResource(Res.string.uxf_remove_account_body, accountName(profile))
        val cancel = DialogButtonOption(DialogButtonType.Secondary, stringResource(Res.string.cancel_label)) {
            removing = null
        }
        val remove = DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.remove)) {
            // Removing is cleared before the callback, so the confirmation closes on the next
            // recomposition whatever onRemoveUser does to the users list.
            removing = null
            onRemoveUser(profile)
        }
        // Dismissing the confirmation by any means other than a button behaves like Cancel and
        // leaves the account in place.
        ConfirmationDialog(
            type = DialogType.Delete,
            title = title,
            message = message,
            buttons = listOf(cancel, remove),
            onDismiss = { removing = null }
        )
    }

    BaseDialogView(
        innerPadding = PaddingValues(0.dp),
        onDismissRequest = onDismiss
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(LorrizaAppTheme.colors.cardBackgroundColor, RoundedCornerShape(12.dp))
        ) {
            Row(
                Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(Res.drawable.ic_close),
                    contentDescription = stringResource(Res.string.close),
                    modifier = Modifier
                        .size(24.dp)
                        .clickable { onDismiss() },
                    tint = LorrizaAppTheme.colors.textColorDark
                )
                Text(
                    text = stringResource(Res.string.core_switch_account),
                    modifier = Modifier.padding(start = 12.dp),
                    style = LorrizaAppTheme.textStyles.bold.regular
                )
            }

            // The weight with fill = false lets the list shrink to its content while capping it at
            // 360dp, so a long list scrolls instead of pushing the add-profile row out of the
            // card.
            LazyColumn(
                Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .heightIn(max = 360.dp)
            ) {
                // User.None entries never get a card, though the delete-icon check below still
                // counts the unfiltered users list.
                val realUsers = users.filter { it !is User.None }
                // Items are addressed by index into the filtered list, with no stable keys.
                items(realUsers.size) { index ->
                    val user = realUsers[index]
                    // A card is selected only when it and currentUser are the same subtype with
                    // equal ids, so an AdminUser and a StaffUser never match each other. For
                    // example, a current StaffUser with staffId 7 selects only the StaffUser card
                    // whose staffId is 7, and a null currentUser selects nothing.
                    val isSelected = when {
                        currentUser is User.AdminUser && user is User.AdminUser ->
                            currentUser.admin.adminUserId == user.admin.adminUserId
                        currentUser is User.StaffUser && user is User.StaffUser ->
                            currentUser.staff.staffId == user.staff.staffId
                        currentUser is User.StudentUser && user is User.StudentUser ->
                            currentUser.profile.studentId == user.profile.studentId
                        else -> false
                    }

                    AccountItemCard(
                        isSelected = isSelected,
                        onClick = { if (!isSelected) onSelectUser(user) }
                    ) {
                        // The image field differs by subtype. The None branch is there because the
                        // when must be exhaustive, even though those entries are filtered out
                        // above.
                        val image = when (user) {
                            is User.AdminUser -> user.admin.image
                            is User.StaffUser -> user.staff.pic
                            is User.StudentUser -> user.profile.pic
                            is User.None -> null
                        }
                        ProfileImage(Modifier.size(40.dp), image)
                        Column(Modifier.weight(1f).padding(start = 12.dp)) {
                            Text(
                                text = accountName(user),
                                style = LorrizaAppTheme.textStyles.semiBold.regular
                            )
                            // The subtitle is the role label, a bullet separator, then the
                            // institute name. A null instituteName leaves only the label and
                            // separator, for example "Admin • ".
                            val pill = when (user) {
                                is User.AdminUser -> stringResource(Res.string.onb_pill_admin) +
                                    " • " + (user.admin.instituteName ?: "")
                                is User.StaffUser -> stringResource(Res.string.onb_pill_staff) +
                                    " • " + (user.admin.instituteName ?: "")
                                is User.StudentUser -> stringResource(Res.string.student) +
                                    " • " + user.profile.instituteName
                                is User.None -> ""
                            }
                            Text(
                                text = pill,
                                color = LorrizaAppTheme.colors.textColorLight,
                                style = LorrizaAppTheme.textStyles.normal.small
                            )
                        }
                        // The delete icon appears only on cards other than the current account,
                        // and only when users has more than one entry, so the active account can't
                        // be removed from this dialog.
                        if (!isSelected && users.size > 1) {
                            Icon(
                                painter = painterResource(Res.drawable.ic_delete),
                                contentDescription = stringResource(Res.string.remove),
                                modifier = Modifier
                                    .size(32.dp)
                                    .background(
                                        LorrizaAppTheme.colors.error.copy(alpha = 0.1f),
                                        CircleShape
                                    )
                                    .clickable { removing = user }
                                    .padding(6.dp),
                                tint = LorrizaAppTheme.colors.error
                            )
                        }
                    }
                }
            }

            Spacer(Modifier.height(8.dp))

            // The add-profile row is composed only when a callback is supplied, so a caller can
            // hide it by passing null.
            if (onAddNewProfile != null) {
                AccountItemCard(isSelected = false, onClick = onAddNewProfile) {
                    Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                        Text("+ Add New Profile")
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}

/**
 * Wraps one row of the dialog. The selected state is drawn with a faint primary fill and a primary
 * border; otherwise the card uses the normal card background and border colours.
 */
@Composable
private fun AccountItemCard(
    isSelected: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val bgColor = if (isSelected) LorrizaAppTheme.colors.primary.copy(alpha = 0.1f)
    else LorrizaAppTheme.colors.cardBackgroundColor
    val borderColor = if (isSelected) LorrizaAppTheme.colors.primary
    else LorrizaAppTheme.colors.borderColor

    // Modifier order matters here: the first padding is spacing outside the painted card, and the
    // background, border and click area all share the same rounded shape. The last padding sits
    // inside the clickable area, so taps anywhere on the card register.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .background(bgColor, shape = RoundedCornerShape(12.dp))
            .border(1.dp, borderColor, shape = RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()
    }
}

/**
 * Used both for the card titles and for the removal message. It returns an empty string for
 * User.None.
 */
private fun accountName(u: User): String = when (u) {
    is User.AdminUser -> u.admin.name
    is User.StaffUser -> u.staff.name
    is User.StudentUser -> u.profile.name
    is User.None -> ""
}
