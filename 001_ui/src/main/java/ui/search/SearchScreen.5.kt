/*
 * Builds the batches, staff and jobs sections of the search results list as extensions on
 * LazyListScope. Each section adds a single lazy item holding a section header and a card of rows.
 * Every row after the first is preceded by a divider. Rows highlight the query q in their text and
 * send taps back through SearchInterActor.
 */
package ui.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.resources.vectorResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.search_jobs
import lorriza.composeapp.generated.resources.users

import data.domain.model.Terminology
import ui.common.ProfileImage
import ui.home.jobTitle
import ui.home.look
import ui.home.model.JobKind
import ui.kit.KitIconSquare
import ui.kit.KitListCard
import ui.kit.KitRowDivider
import ui.kit.KitSection
import ui.kit.KitTints
import ui.search.components.HighlightedText
import ui.search.model.SearchResult
import ui.theme.LorrizaAppTheme

internal fun LazyListScope.batchesSection(
    terminology: Terminology,
    uiState: SearchUiState,
    q: String,
    interActor: SearchInterActor,
) {
    // The item is added even when the list is empty, so the header and an empty card still appear.
    item {
        KitSection(terminology.batches)
        KitListCard {
            uiState.batches.forEachIndexed { i, b ->
                if (i > 0) KitRowDivider()
                // The lambda is remembered with interActor and b as keys, so a new click handler
                // is built only when one of them changes. Otherwise the same instance is reused
                // across recompositions.
                val openBatch = remember(interActor, b) { { interActor.openResult(b) } }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = openBatch)
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Every batch row shows the same users icon with the blue tint, whatever the
                    // batch.
                    KitIconSquare(vectorResource(Res.drawable.users), KitTints.blue)
                    Spacer(modifier = Modifier.width(12.dp))

                    // Only batchName is matched against q; the highlighting itself happens in
                    // HighlightedText.
                    HighlightedText(
                        text = b.batchName,
                        query = q,
                        style = LorrizaAppTheme.textStyles.medium.small,
                    )
                }
            }
        }
    }
}

@Composable
private fun staffAvatar(s: SearchResult.StaffResult) {
    // The avatar is clipped to a 44dp circle, and gender is passed to ProfileImage along with the
    // picture url.
    ProfileImage(
        modifier = Modifier.size(44.dp).clip(CircleShape),
        url = s.pic,
        gender = s.gender,
    )
}

internal fun LazyListScope.staffSection(
    terminology: Terminology,
    uiState: SearchUiState,
    q: String,
    interActor: SearchInterActor,
) {
    item {
        KitSection(terminology.staff)
        KitListCard {
            // For example, three staff results draw dividers before rows two and three, giving two
            // dividers.
            uiState.staff.forEachIndexed { i, s ->
                if (i > 0) KitRowDivider()

                // A null position becomes an empty subtitle string rather than a null passed to
                // ResultRow.
                val sub = s.position ?: ""
                val openStaff = remember(interActor, s) { { interActor.openResult(s) } }

                // Staff rows go through the shared ResultRow, with the avatar in the leading slot,
                // instead of the inline Row the other two sections build.
                ResultRow(
                    result = s,
                    query = q,
                    subtitle = sub,
                    leading = { staffAvatar(s) },
                    onClick = openStaff,
                )
            }
        }
    }
}

internal fun LazyListScope.jobsSection(
    terminology: Terminology,
    jobs: List<JobKind>,
    q: String,
    interActor: SearchInterActor,
) {
    item {
        // The header comes from the search_jobs string resource rather than from terminology.
        KitSection(stringResource(Res.string.search_jobs))
        KitListCard {
            jobs.forEachIndexed { i, j ->
                if (i > 0) KitRowDivider()
                // look returns a pair that is destructured into the row's icon and its tint.
                val (icon, tint) = look(j)

                val onClick = remember(interActor, j) { { interActor.openJob(j) } }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onClick)
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    KitIconSquare(icon, tint)
                    Spacer(modifier = Modifier.width(12.dp))

                    // The query is highlighted in the title that jobTitle derives from the job
                    // kind.
                    val title = jobTitle(j)
                    HighlightedText(
                        text = title,
                        query = q,
                        style = LorrizaAppTheme.textStyles.medium.small,
                    )
                }
            }
        }
    }
}
