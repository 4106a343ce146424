/*
 * Builds the student home tab as one lazy list: a greeting header, an offline banner, a
 * recent-attendances card, empty-state cards for quizzes and materials, and a bottom spacer. The
 * connectivity flag from NetworkStatus is collected once in HomeTab and drives both the banner and
 * the materials card text, so every connectivity change recomposes the list. The rest of the
 * content comes from StudentHomeUiState.
 */
package ui.studentApp.home

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import platform.NetworkStatus
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.home_offline_banner
import lorriza.composeapp.generated.resources.section_offline_subtitle
import lorriza.composeapp.generated.resources.section_offline_title
import lorriza.composeapp.generated.resources.sh_no_materials
import lorriza.composeapp.generated.resources.sh_no_materials_sub
import lorriza.composeapp.generated.resources.sh_no_quizzes
import lorriza.composeapp.generated.resources.sh_no_quizzes_sub
import lorriza.composeapp.generated.resources.sh_recent_attendances

@Composable
private fun HomeTab(
    uiState: StudentHomeUiState,
    interActor: StudentHomeInterActor,
    onLanguage: () -> Unit,
) {
    val profile = uiState.studentProfile
    val rewards = uiState.attendanceRewards
    // Collecting the offline flow as state makes the list recompose, adding or dropping the
    // banner, whenever connectivity changes.
    val offline by NetworkStatus.offline.collectAsState()
    // Shared spacing for the list's cards
    val gap = Modifier.padding(horizontal = 16.dp).padding(top = 12.dp)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Header greeting
        item {
            // ifBlank also treats whitespace as blank, so a name of "  " shows the nickname
            // instead.
            HomeHeader(name = profile.userProfile.name.ifBlank { profile.studentDetails.nickName }, greeting = greeting(), onLanguage = onLanguage)
        }

        // Offline banner
        if (offline) {
            // Only while offline is the banner inserted, directly under the header and above all
            // sections.
            item { OfflineBanner() }
            }

        // Recent Attendances
        if (uiState.attendances.isNotEmpty()) {
            item {
                SectionCard(stringResource(Res.string.sh_recent_attendances), accent = BrandPrimary) {
                    // All attendances render inside this single card item, so they compose
                    // together instead of lazily one by one.
                    uiState.attendances.forEach { a: StudentAttendanceDetails -> AttendanceRow(a) }
                }
            }
        }

        // Quizzes
        if (uiState.quizzes.isEmpty()) {
        // The arguments are the emoji, then the title, then the subtitle.
        item { EmptyCard("📑", stringResource(Res.string.sh_no_quizzes), stringResource(Res.string.sh_no_quizzes_sub)) }
        }

        // Materials: offline notice when offline, else the empty state.
        if (uiState.materials.isEmpty()) {
        // Title and subtitle test the same offline flag, so the offline pair and the empty-state
        // pair never mix.
        item { EmptyCard("📚", stringResource(if (offline) Res.string.section_offline_title else Res.string.sh_no_materials), stringResource(if (offline) Res.string.section_offline_subtitle else Res.string.sh_no_materials_sub)) }
        }

        // Spacer below bottom nav
        item { Spacer(Modifier.height(120.dp)) }
    }
}

/**
 * Shows a compact card on the ErrorLight background, with a bold white "!" and the offline
 * message.
 */
@Composable
private fun OfflineBanner() {
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = androidx.compose.material3.CardDefaults.cardColors(containerColor = ErrorLight),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("! ", fontSize = 14.sp, color = Color.White, fontWeight = FontWeight.Bold)
            // Kotlin's uppercase() is locale-invariant, so the translated string is shown in
            // capitals without the resource itself being written in capitals.
            Text(
                stringResource(Res.string.home_offline_banner).uppercase(),
                fontSize = 11.sp, color = Color.White, fontWeight = FontWeight.Black, letterSpacing = 0.8.sp,
            )
        }
    }
}
