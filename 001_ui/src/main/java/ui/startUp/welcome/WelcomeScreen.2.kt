/*
 * Supplies building blocks for the welcome screen: a display name for each kind of user, a card
 * row for continuing with saved accounts, the round arrow that ends such rows, and an icon for
 * each institute type. SavedAccounts uses displayName for its title and GoArrow for its trailing
 * slot, and passes taps to the interactor.
 */
package ui.startUp.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.Computer
import androidx.compose.material.icons.outlined.LocalLibrary
import androidx.compose.material.icons.outlined.MusicNote
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.SportsBasketball
import androidx.compose.material.icons.outlined.SportsMartialArts
import androidx.compose.material.icons.outlined.TheaterComedy
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import data.domain.model.InstituteType
import ui.kit.KitListCard
import ui.kit.KitRow
import ui.theme.LorrizaAppTheme
import utils.User

/**
 * Takes the name from whichever record the user variant holds; User.None gives an empty name, so
 * the row title would read just "Continue ".
 */
internal fun User.displayName(): String = when (this) {
    is User.AdminUser -> admin.name
    is User.StaffUser -> staff.name
    is User.StudentUser -> profile.name
    User.None -> ""
}

// Row to continue with an account already saved on this device.
@Composable
internal fun SavedAccounts(accounts: List<User>, interActor: WelcomeInterActor) {
    // first() throws on an empty list, so callers must pass at least one account; only the first
    // account's name appears in the title.
    val first = accounts.first().displayName()
    KitListCard {
        // With one account the subtitle is empty, and with three it reads "3 accounts on this
        // device"; a tap calls openAccounts(true) whatever the count.
        KitRow(
            title = "Continue $first",
            subtitle = if (accounts.size > 1) "${accounts.size} accounts on this device" else "",
            leading = {},
            trailing = { GoArrow() },
            onClick = { interActor.openAccounts(true) },
        )
    }
}

// Small round arrow shown at the end of row cards.
@Composable
internal fun GoArrow() {
    // Clipping comes before background, so the 28dp fill is drawn as a circle with the 16dp arrow
    // centred inside it.
    Box(
        modifier = Modifier
            .size(28.dp)
            .clip(CircleShape)
            .background(LorrizaAppTheme.colors.background),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.ArrowForward,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = LorrizaAppTheme.colors.textColorMedium,
        )
    }
}

// Outlined icon for each institute type.
internal fun InstituteType.icon(): ImageVector {
    // This when has no else branch, so adding an InstituteType value breaks compilation until that
    // value is given an icon here.
    return when (this) {
        InstituteType.COACHING -> Icons.AutoMirrored.Outlined.MenuBook
        InstituteType.SCHOOL -> Icons.Outlined.School
        InstituteType.MUSIC_ACADEMY -> Icons.Outlined.MusicNote
        InstituteType.SPORTS_ACADEMY -> Icons.Outlined.SportsBasketball
        InstituteType.DANCE_ACADEMY -> Icons.Outlined.TheaterComedy
        InstituteType.MARTIAL_ARTS -> Icons.Outlined.SportsMartialArts
        InstituteType.STUDY_HALL -> Icons.Outlined.LocalLibrary
        InstituteType.COMPUTER_INSTITUTE -> Icons.Outlined.Computer
    }
}
