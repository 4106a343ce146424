/*
 * Renders the release-notes screen from a WhatsNewUiState and sends back, retry, expand and update
 * clicks to the WhatsNewInterActor. A failed load with an empty list shows a message and a retry
 * button. An empty list otherwise shows a loading skeleton. A non-empty list shows its first entry
 * in full as the latest release, and the remaining entries as a list whose rows open their
 * markdown body when the row's id equals expandedVersion. When LocalListColumns is above 1, both
 * blocks share one lazy item; otherwise each is its own item, with an optional update banner on
 * top when updateAvailableVersion is set.
 */
package ui.settings.whatsNew

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ExpandLess
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.unit.dp
import com.mikepenz.markdown.compose.Markdown
import com.mikepenz.markdown.model.DefaultMarkdownColors
import com.mikepenz.markdown.model.DefaultMarkdownTypography
import data.network.dto.WhatsNew
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.settings_update
import lorriza.composeapp.generated.resources.settings_update_available
import lorriza.composeapp.generated.resources.settings_update_available_desc
import lorriza.composeapp.generated.resources.auth_try_again
import lorriza.composeapp.generated.resources.uxf_load_failed
import lorriza.composeapp.generated.resources.wn_earlier
import lorriza.composeapp.generated.resources.whats_new
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.kit.KitListCard
import ui.kit.KitPrimaryButton
import ui.kit.KitRowButton
import ui.kit.KitSection
import ui.kit.KitTalkCard
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.kit.KitWideGroup
import ui.kit.LocalListColumns
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.changeDateFormat
import utils.mediumShape

/**
 * Holds no state of its own: what it shows comes from uiState, and every user action is passed to
 * interActor, so expanded rows and retries only change when the caller updates uiState.
 */
@Composable
fun WhatsNewScreen(
    uiState: WhatsNewUiState,
    interActor: WhatsNewInterActor
) {
    ScreenLayout {
        Column(modifier = Modifier.fillMaxSize()) {
            // The remember is keyed on interActor, so the bound reference stays the same across
            // recompositions and changes only when a different interActor is passed in.
            KitTopBar(
                title = stringResource(Res.string.whats_new),
                onBack = remember(interActor) { interActor::backPress },
            )
            // The branch order matters: the failure check runs before the plain empty check. For
            // an empty list with failed=true the user gets the message and retry button; with
            // failed=false the skeleton shows; for a non-empty list the content shows even if
            // failed is true. Swapping the first two branches would leave a failed load on the
            // skeleton with no retry.
            when {
                // Failure with nothing to show: inline hint and retry.
                uiState.whatsNewList.isEmpty() && uiState.failed -> {
                    KitTalkCard(
                        lines = listOf(stringResource(Res.string.uxf_load_failed)),
                        modifier = Modifier.padding(16.dp),
                    )
                    Box(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        KitPrimaryButton(
                            text = stringResource(Res.string.auth_try_again),
                            onClick = remember(interActor) { interActor::retry },
                        )
                    }
                }

                // Four list-shaped placeholder rows stand in while the list is still empty and no
                // failure is reported.
                uiState.whatsNewList.isEmpty() -> LoadingSkeleton(kind = SkeletonKind.List, count = 4)

                else -> {
                    // A column count above 1 switches the layout to the side-by-side arrangement
                    // further down.
                    val columns = LocalListColumns.current
                    val isWide = columns > 1
                    // first() cannot throw here, because this branch is only reached when the list
                    // is non-empty. For three entries, latest is entry 0 and older holds entries 1
                    // and 2; a single entry leaves older empty.
                    val latest = uiState.whatsNewList.first()
                    val older = uiState.whatsNewList.drop(1)

                    // The blocks are kept as composable lambdas so the same content can be placed
                    // inside a KitWideGroup or as its own lazy item without being written twice.
                    val latestBlock: @Composable () -> Unit = {
                        KitSection(title = latest.version, actionLabel = latest.dateLabel())
                        KitListCard { WhatsNewBody(latest.details) }
                    }

                    // Collapsible log of all the older versions
                    val olderBlock: @Composable () -> Unit = {
                        KitSection(title = stringResource(Res.string.wn_earlier))
                        KitListCard {
                            // A divider goes before every row except the first, so n older rows
                            // get n-1 dividers.
                            older.forEachIndexed { index, item ->
                                if (index > 0) Divider(color = LorrizaAppTheme.colors.overlayDark10)
                                // Only one expandedVersion value is compared against each row's
                                // id, so only rows carrying that id are open.
                                val isExpanded = uiState.expandedVersion == item.id
                                // Keyed on interActor and item, so each row keeps its click lambda
                                // across recompositions. The row only reports its id; whether a
                                // second tap closes the row is decided by how interActor updates
                                // expandedVersion.
                                val onToggle = remember(interActor, item) { { interActor.expandVersion(item.id) } }
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable(onClick = onToggle)
                                        .padding(horizontal = 16.dp, vertical = 14.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // weight(1f) gives the version text all the width left over,
                                    // which pushes the date and the arrow icon to the row's end.
                                    Text(
                                        text = item.version,
                                        modifier = Modifier.weight(1f),
                                        color = LorrizaAppTheme.colors.textColorDark,
                                        style = LorrizaAppTheme.textStyles.medium.small,
                                    )
                                    Text(
                                        text = item.dateLabel(),
                                        color = LorrizaAppTheme.colors.textColorLight,
                                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                                    )
                                    Icon(
                                        imageVector = if (isExpanded) Icons.Outlined.ExpandLess else Icons.Outlined.ExpandMore,
                                        contentDescription = null,
                                        modifier = Modifier.padding(start = 8.dp).size(20.dp),
                                        tint = LorrizaAppTheme.colors.textColorLight,
                                    )
                                }
                                // The body is drawn inside the same card, directly under its row,
                                // and only while that row is expanded.
                                if (isExpanded) WhatsNewBody(item.details)
                            }
                        }
                    }

                    // weight(1f) lets the list fill the column height left below the top bar, and
                    // TopCenter centres the list when it is narrower than the screen.
                    Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                        // The bottom content padding keeps the last card clear of the screen edge
                        // when scrolled to the end.
                        LazyColumn(modifier = Modifier.pageWidth(720.dp).fillMaxSize(), contentPadding = PaddingValues(bottom = 24.dp)) {
                            // Each lazy item gets a fixed string key ("update", "both", "latest",
                            // "older"), so items keep their identity when the banner appears or
                            // disappears.
                            if (uiState.updateAvailableVersion != null) item("update") {
                                UpdateAvailableBanner(
                                    version = uiState.updateAvailableVersion,
                                    onUpdateClick = remember(interActor) { interActor::onUpdateClick },
                                )
                            }
                            if (isWide) {
                                item("both") {
                                    // The older group is left out when there is only one release,
                                    // so the latest block is then the only group in the flow.
                                    KitWideFlow(Modifier.fillMaxWidth(), 2, 0.dp) {
                                        KitWideGroup { latestBlock() }
                                        if (older.isNotEmpty()) KitWideGroup { olderBlock() }
                                    }
                                }
                            } else {
                                item("latest") { latestBlock() }
                                // With a single release the narrow layout has no "older" item at
                                // all, rather than an empty card.
                                if (older.isNotEmpty()) item("older") { olderBlock() }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The stored date is converted from the YYYY_MM_DD_SQL pattern to DD_MMM_YYYY through
 * changeDateFormat. Any handling of a date that does not match the old pattern happens inside that
 * function.
 */
private fun WhatsNew.dateLabel(): String = date.changeDateFormat(
    oldFormat = DateFormat.YYYY_MM_DD_SQL,
    newFormat = DateFormat.DD_MMM_YYYY,
)

// The version's release notes rendered from the markdown `details` string.
@Composable
private fun WhatsNewBody(details: String) {
    // The release notes are rendered as markdown with the app's own colours and typography from
    // the two functions below, at full width with 16dp side and 12dp vertical insets.
    Markdown(
        content = details,
        colors = LorrizaDefaultMarkDownColors(),
        typography = LorrizaDefaultMarkDownTypography(),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
    )
}

@Composable
private fun UpdateAvailableBanner(version: String, onUpdateClick: () -> Unit) {
    // The modifier order sets the look: the first padding sits outside the clip and background,
    // forming a margin, while padding(14.dp) comes after them and insets the text inside the
    // tinted, rounded area.
    Row(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 16.dp)
            .fillMaxWidth()
            .clip(mediumShape)
            .background(LorrizaAppTheme.colors.primaryContainer)
            .padding(14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) makes the text column take the width beside the update button, and the end
        // padding keeps a 12dp gap before the button.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(Res.string.settings_update_available),
                color = LorrizaAppTheme.colors.onPrimaryContainer,
                style = LorrizaAppTheme.textStyles.semiBold.small
            )
            // The version string fills the format argument of the description resource.
            Text(
                text = stringResource(Res.string.settings_update_available_desc, version),
                color = LorrizaAppTheme.colors.onPrimaryContainer,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }
        KitRowButton(
            text = stringResource(Res.string.settings_update),
            onClick = onUpdateClick,
        )
    }
}

/**
 * The five colours are passed by position, so their order alone decides which slot of
 * DefaultMarkdownColors each one fills. The first slot gets textColorMedium and the other four
 * share overlayDark10.
 */
@Composable
fun LorrizaDefaultMarkDownColors() = DefaultMarkdownColors(
    LorrizaAppTheme.colors.textColorMedium,
    LorrizaAppTheme.colors.overlayDark10,
    LorrizaAppTheme.colors.overlayDark10,
    LorrizaAppTheme.colors.overlayDark10,
    LorrizaAppTheme.colors.overlayDark10,
)

/**
 * Public so other markdown views can share it. h1 to h3 are semi-bold in textColorDark at
 * decreasing sizes, h4 to h6 use smaller normal styles, every body element uses normal.regular,
 * and links take only the primary colour as a span style.
 */
@Composable
fun LorrizaDefaultMarkDownTypography() = DefaultMarkdownTypography(
    h1 = LorrizaAppTheme.textStyles.semiBold.extraLarge.copy(color = LorrizaAppTheme.colors.textColorDark),
    h2 = LorrizaAppTheme.textStyles.semiBold.large.copy(color = LorrizaAppTheme.colors.textColorDark),
    h3 = LorrizaAppTheme.textStyles.semiBold.regular.copy(color = LorrizaAppTheme.colors.textColorDark),
    h4 = LorrizaAppTheme.textStyles.normal.small,
    h5 = LorrizaAppTheme.textStyles.normal.extraSmall,
    h6 = LorrizaAppTheme.textStyles.normal.extraSmall,
    text = LorrizaAppTheme.textStyles.normal.regular,
    code = LorrizaAppTheme.textStyles.normal.regular,
    inlineCode = LorrizaAppTheme.textStyles.normal.regular,
    quote = LorrizaAppTheme.textStyles.normal.regular,
    paragraph = LorrizaAppTheme.textStyles.normal.regular,
    ordered = LorrizaAppTheme.textStyles.normal.regular,
    bullet = LorrizaAppTheme.textStyles.normal.regular,
    list = LorrizaAppTheme.textStyles.normal.regular,
    textLink = TextLinkStyles(
        style = SpanStyle(color = LorrizaAppTheme.colors.primary)
    ),
    table = LorrizaAppTheme.textStyles.normal.regular
)
