/*
 * Builds the app-access section of a student profile details tab: a section title, then a list
 * card holding one row with a key icon, the student's app-use text, an optional institute code,
 * and a tappable send-login action. detailsTabSection draws the title and card and passes the
 * card's column scope to detailsTabCardContent, while user actions go to StudentProfileInterActor.
 */
package ui.student.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Key
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.domain.model.Student
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sp_app
import lorriza.composeapp.generated.resources.sp_app_code
import lorriza.composeapp.generated.resources.sp_send_login
import ui.kit.KitIconSquare
import ui.kit.KitListCard
import ui.kit.KitSection
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

@Composable
private fun detailsTabCardContent(
    interActor: StudentProfileInterActor,
    student: Student,
    uiState: StudentProfileUiState,
    scope: ColumnScope,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        KitIconSquare(icon = Icons.Outlined.Key, tint = KitTints.teal)
        // weight(1f) gives this text column all leftover row width, which pushes the send-login
        // text to the row's end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = appUse(student.lastSeen, uiState.onAppByServer),
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorDark
            )
            // The code line appears only when instituteCode has a non-whitespace character, so an
            // empty or all-space code hides it.
            if (uiState.instituteCode.isNotBlank()) {
                Text(
                    text = stringResource(Res.string.sp_app_code, uiState.instituteCode),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    color = LorrizaAppTheme.colors.textColorLight
                )
            }
        }
        // Keyed on interActor, the bound reference is reused across recompositions and rebuilt
        // only when the interActor instance changes, so clickable receives a stable callback.
        val onClick = remember(interActor) { interActor::sendLogin }
        // clip comes before clickable so the ripple stays inside the rounded corners, and padding
        // comes after it so the touch area includes the padding.
        Text(
            text = stringResource(Res.string.sp_send_login),
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            style = LorrizaAppTheme.textStyles.medium.small,
            color = LorrizaAppTheme.colors.primary
        )
    }
}

@Composable
private fun detailsTabSection(
    interActor: StudentProfileInterActor,
    student: Student,
    uiState: StudentProfileUiState
) {
    KitSection(title = stringResource(Res.string.sp_app))
    KitListCard {
        // this is the card's ColumnScope, passed on so the row is laid out inside the card.
        detailsTabCardContent(interActor, student, uiState, this)
    }
}

/**
 * Forwards value unchanged to toggleDeleteFitnessTestDialog.
 */
private fun detailsTabToggleDelete(interActor: StudentProfileInterActor, value: Int) {
    interActor.toggleDeleteFitnessTestDialog(value)
}
