package ui.startUp.welcome

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.FactCheck
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import navigation.AppScreens
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.onb_admin
import lorriza.composeapp.generated.resources.onb_admin_hint
import lorriza.composeapp.generated.resources.onb_code_hint
import lorriza.composeapp.generated.resources.onb_pill_admin
import lorriza.composeapp.generated.resources.onb_pill_family
import lorriza.composeapp.generated.resources.onb_pill_staff
import lorriza.composeapp.generated.resources.onb_staff
import lorriza.composeapp.generated.resources.onb_student
import ui.kit.KitIconSquare
import ui.kit.KitListCard
import ui.kit.KitPill
import ui.kit.KitRow
import ui.kit.KitRowDivider
import ui.kit.KitTint
import ui.kit.KitTints

@Composable
internal fun SignIn(interActor: WelcomeInterActor) {
    KitListCard {
        // Each role passes its own login route to signIn. Staff and student share the code hint,
        // while admin has its own.
        RoleRow(
            icon = Icons.Outlined.WorkspacePremium,
            tint = KitTints.blue,
            title = stringResource(Res.string.onb_admin),
            pill = stringResource(Res.string.onb_pill_admin),
            hint = stringResource(Res.string.onb_admin_hint),
            onClick = { interActor.signIn(AppScreens.AdminLoginScreen.route) })
        KitRowDivider()
        RoleRow(
            icon = Icons.AutoMirrored.Outlined.FactCheck,
            tint = KitTints.teal,
            title = stringResource(Res.string.onb_staff),
            pill = stringResource(Res.string.onb_pill_staff),
            hint = stringResource(Res.string.onb_code_hint),
            onClick = { interActor.signIn(AppScreens.StaffLoginScreen.route) })
        KitRowDivider()
        RoleRow(
            icon = Icons.Outlined.School,
            tint = KitTints.violet,
            title = stringResource(Res.string.onb_student),
            pill = stringResource(Res.string.onb_pill_family),
            hint = stringResource(Res.string.onb_code_hint),
            onClick = { interActor.signIn(AppScreens.StudentLoginScreen.route) })
    }
}

@Composable
private fun RoleRow(
    icon: ImageVector,
    tint: KitTint,
    title: String,
    pill: String,
    hint: String,
    onClick: () -> Unit
) {
    // The same tint colors both the icon square and the pill, so a role's colors always match.
    KitRow(
        title = title,
        subtitle = hint,
        leading = { KitIconSquare(icon, tint) },
        trailing = {
            // Role pill followed by the navigation arrow
            Row(verticalAlignment = Alignment.CenterVertically) {
                KitPill(pill, tint)
                Spacer(Modifier.width(8.dp))
                GoArrow()
            }
        },
        onClick = onClick
    )
}
