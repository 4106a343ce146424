/*
 * Two composables build the admin sign-up completion content and are meant to be called inside a
 * Column. doneHeroContent layers a confetti burst behind a bouncing emoji, a title with the
 * institute name and a subtitle with a feature count. doneJobsContent lists three numbered job
 * rows whose wording comes from the given Terminology. They share no state, and each reads only
 * its own argument.
 */
package ui.startUp.signUpScreen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.su_done_sub
import lorriza.composeapp.generated.resources.su_done_title
import lorriza.composeapp.generated.resources.su_job_batch
import lorriza.composeapp.generated.resources.su_job_batch_sub
import lorriza.composeapp.generated.resources.su_job_staff
import lorriza.composeapp.generated.resources.su_job_staff_sub
import lorriza.composeapp.generated.resources.su_job_students
import lorriza.composeapp.generated.resources.su_job_students_sub
import ui.kit.KitBounce
import ui.kit.KitConfettiBurst
import ui.kit.KitRowDivider
import ui.theme.LorrizaAppTheme

@Composable
internal fun ColumnScope.doneHeroContent(
    uiState: SignUpAdminUiState
) {
    // Box draws its children in order, so the confetti comes first and sits behind the Column,
    // while both are centered across the full width.
    Box(
        Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // matchParentSize makes the confetti take the Box's size without adding to it, so the
        // Column alone sets the hero's height.
        KitConfettiBurst(Modifier.matchParentSize())
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            KitBounce(
                text  = "🎉",
                style = LorrizaAppTheme.textStyles.semiBold.extraLarge
            )
            Text(
                modifier  = Modifier.padding(top = 8.dp),
                text      = stringResource(
                    Res.string.su_done_title,
                    uiState.instituteName.trim()
                ),
                textAlign = TextAlign.Center,
                style     = LorrizaAppTheme.textStyles.semiBold.large,
                color     = LorrizaAppTheme.colors.textColorDark
            )
            Text(
                text      = stringResource(Res.string.su_done_sub, uiState.featuresOn + 2),
                textAlign = TextAlign.Center,
                style     = LorrizaAppTheme.textStyles.normal.small,
                color     = LorrizaAppTheme.colors.textColorMedium
            )
        }
    }
}

@Composable
internal fun ColumnScope.doneJobsContent(
    terminology: Terminology
) {
    // The rows keep a fixed order of 1 batch, 2 students and 3 staff. Each term is lowercased
    // before it is put in, so "Batch" becomes "batch".
    JobRow(
        1,
        stringResource(Res.string.su_job_batch, terminology.batch.lowercase()),
        stringResource(Res.string.su_job_batch_sub)
    )
    KitRowDivider()
    JobRow(
        2,
        stringResource(Res.string.su_job_students, terminology.students.lowercase()),
        stringResource(Res.string.su_job_students_sub)
    )
    // Dividers go only between rows, so none follows the last row.
    KitRowDivider()
    JobRow(
        3,
        stringResource(Res.string.su_job_staff, terminology.staff.lowercase()),
        stringResource(Res.string.su_job_staff_sub)
    )
}
