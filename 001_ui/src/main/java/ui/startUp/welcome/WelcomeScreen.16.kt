/*
 * Builds the demo role picker as three KitRow entries inside the caller's ColumnScope, so it can
 * only be called from a Column-like body. Row titles and subtitles come from the generated string
 * resources. Each row passes an AppScreens route string to onPick, leaving navigation to the
 * caller.
 */
package ui.startUp.welcome

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.ChalkboardTeacher
import compose.icons.fontawesomeicons.solid.UserGraduate
import compose.icons.fontawesomeicons.solid.UserShield
import navigation.AppScreens
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.demo_role_owner
import lorriza.composeapp.generated.resources.demo_role_owner_description
import lorriza.composeapp.generated.resources.demo_role_student
import lorriza.composeapp.generated.resources.demo_role_student_description
import lorriza.composeapp.generated.resources.demo_role_teacher
import lorriza.composeapp.generated.resources.demo_role_teacher_description
import ui.kit.KitRow
import ui.kit.KitRowDivider

// Demo role rows: one row each for the owner, teacher and student roles; a tap
// passes the route of the matching login screen to onPick.
@Composable
internal fun ColumnScope.DemoRoleSheetItems(onPick: (String) -> Unit) {
    // Rows appear in call order, owner first; the owner role opens the admin login route.
    KitRow(
        title = stringResource(Res.string.demo_role_owner),
        subtitle = stringResource(Res.string.demo_role_owner_description),
        leading = { WelcomeRoleIcon(FontAwesomeIcons.Solid.UserShield) },
        trailing = { WelcomeRowChevron() },
        onClick = { onPick(AppScreens.AdminLoginScreen.route) },
    )
    // Dividers go only between rows: two dividers for three rows, with none after the last.
    KitRowDivider()
    // The teacher row maps to the staff login route, not a teacher-named one.
    KitRow(
        title = stringResource(Res.string.demo_role_teacher),
        subtitle = stringResource(Res.string.demo_role_teacher_description),
        leading = { WelcomeRoleIcon(FontAwesomeIcons.Solid.ChalkboardTeacher) },
        trailing = { WelcomeRowChevron() },
        onClick = { onPick(AppScreens.StaffLoginScreen.route) },
    )
    KitRowDivider()
    // The student row closes the list and has no trailing divider.
    KitRow(
        title = stringResource(Res.string.demo_role_student),
        subtitle = stringResource(Res.string.demo_role_student_description),
        leading = { WelcomeRoleIcon(FontAwesomeIcons.Solid.UserGraduate) },
        trailing = { WelcomeRowChevron() },
        onClick = { onPick(AppScreens.StudentLoginScreen.route) },
    )
}
