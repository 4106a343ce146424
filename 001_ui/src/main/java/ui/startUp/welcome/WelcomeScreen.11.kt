/*
 * Draws a small stack of up to two circular avatars for saved User accounts, each in a tint picked
 * by its position, inside a 48dp-wide box. Each circle shows initials taken from the account's
 * displayName.
 */
package ui.startUp.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import utils.User

// Overlapping avatars of the first two saved accounts, each showing the account's initials.
@Composable
private fun SavedAccountsAvatars(accounts: List<User>) {
    // Tints are picked by index modulo the palette size; with at most two avatars only blue and
    // teal are used.
    val palette = listOf(KitTints.blue, KitTints.teal, KitTints.violet)
    // A 48dp width fits both circles, since the second starts at 14dp and is 32dp wide, ending at
    // 46dp.
    Box(modifier = Modifier.width(48.dp), contentAlignment = Alignment.TopStart) {
        // An empty list draws nothing, but the 48dp box still takes its space.
        accounts.take(2).forEachIndexed { index, user ->
            val tint = palette[index % palette.size]
            // The first clip and background draw a 2dp ring in the card colour around the inner
            // tinted disc, so the second avatar, drawn later and on top, stands apart from the
            // first.
            Box(
                modifier = Modifier
                    .offset(x = (index * 14).dp)
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(LorrizaAppTheme.colors.cardBackgroundColor)
                    .padding(2.dp)
                    .clip(CircleShape)
                    .background(tint.solid),
                contentAlignment = Alignment.Center
            ) {
                // Up to two words of the display name, joined and upper-cased.
                val initials = user.displayName()
                    .split(" ")
                    .filter { it.isNotBlank() }
                    .take(2)
                    .joinToString("", transform = remember { { part: String -> part.first().uppercase() } })
                    .uppercase()
                // For "ana maria lopez" this shows "AM"; blank words are dropped first, so first()
                // never sees an empty part, and a blank name gives empty text.
                Text(
                    text = initials,
                    color = Color.White,
                    style = LorrizaAppTheme.textStyles.semiBold.extraSmall
                )
            }
        }
    }
}
