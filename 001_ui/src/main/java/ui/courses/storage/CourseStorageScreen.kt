/*
 * Renders the course storage screen from a CourseStorageUiState and sends user actions to a
 * CourseStorageInterActor. Data flows one way: a refresh fills uiState.storage, and until it is
 * filled the screen shows a skeleton or a load error. Once storage is present, the screen shows a
 * usage card with a meter, an optional plan validity line, an explanation, a grid of pack cards
 * and an optional buy section. The only state held locally is the remembered selectedPackIndex,
 * which changes card styling and nothing else. The helpers packName and rupees turn pack codes and
 * paise amounts into display text.
 */
package ui.courses.storage

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_buy_storage
import lorriza.composeapp.generated.resources.courses_hours_of_video
import lorriza.composeapp.generated.resources.courses_pack_max
import lorriza.composeapp.generated.resources.courses_pack_pro
import lorriza.composeapp.generated.resources.courses_pack_starter
import lorriza.composeapp.generated.resources.courses_per_month
import lorriza.composeapp.generated.resources.courses_plan_free
import lorriza.composeapp.generated.resources.courses_plan_until
import lorriza.composeapp.generated.resources.courses_storage_explain
import lorriza.composeapp.generated.resources.courses_storage_lapsed
import lorriza.composeapp.generated.resources.courses_storage_of
import lorriza.composeapp.generated.resources.courses_storage_packs
import lorriza.composeapp.generated.resources.courses_storage_title
import lorriza.composeapp.generated.resources.courses_storage_web_note
import lorriza.composeapp.generated.resources.cq_hours_fit
import lorriza.composeapp.generated.resources.cq_storage_current
import data.network.dto.CourseStoragePackDto
import ui.common.DisposableEffectOnResume
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.courses.common.CourseLoadError
import ui.courses.common.formatDay
import ui.courses.common.formatGb
import ui.kit.KitPill
import ui.kit.KitPrimaryButton
import ui.kit.KitProgressBar
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.kit.LocalListColumns
import ui.kit.isWidePage
import ui.kit.pageWidth
import ui.kit.rememberFill
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder

/**
 * Maps a plan or pack code to its localized name. Any code other than STARTER, PRO or MAX,
 * including FREE or an unknown value, shows the free plan label.
 */
@Composable
private fun packName(code: String): String = when (code) {
    "STARTER" -> stringResource(Res.string.courses_pack_starter)
    "PRO" -> stringResource(Res.string.courses_pack_pro)
    "MAX" -> stringResource(Res.string.courses_pack_max)
    else -> stringResource(Res.string.courses_plan_free)
}

// Whole rupees with a comma every three digits.
private fun rupees(paise: Long): String =
    "₹" + (paise / 100).toString().reversed().chunked(3).joinToString(",").reversed()

/**
 * Course storage screen: the current plan with a usage meter, the pack
 * catalogue, and the buy section.
 */
@Composable
fun CourseStorageScreen(
    uiState: CourseStorageUiState,
    interActor: CourseStorageInterActor,
) {
    // The block given to DisposableEffectOnResume asks the interactor to reload. The same refresh
    // is passed to CourseLoadError below as its retry action.
    DisposableEffectOnResume {
        interActor.refresh()
    }
    // The outer Column stacks the top bar above a Box that fills the rest of the screen.
    ScreenLayout {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The back action is built from the interactor, so leaving the screen goes through the
            // same object that handles buying and refreshing.
            KitTopBar(stringResource(Res.string.courses_storage_title), BackPressAction(interActor))
            // weight(1f) gives this Box all the height left below the top bar, so the scrolling
            // column inside it has a bounded height.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Copying to a local val lets the null check smart-cast storage for all the
                // content below.
                val storage = uiState.storage
                // The loading and error flags are read only while storage is null. Once any
                // storage has arrived, the content is drawn even if isLoading or loadError is also
                // set.
                if (storage == null) {
                    // If storage is null, isLoading is false and loadError is null, neither branch
                    // runs and the area stays blank.
                    if (uiState.isLoading) LoadingSkeleton(kind = SkeletonKind.Cards)
                    else if (uiState.loadError != null) CourseLoadError(uiState.loadError, interActor::refresh)
                    // Returning from the Box lambda skips all content, which would otherwise
                    // dereference the missing storage.
                    return@Box
                }

                // The highlighted pack defaults to the current plan; tapping
                // another pack selects it.
                var selectedPackIndex by remember {
                    // indexOfFirst returns -1 when no pack matches the plan code, for example on
                    // the free plan, and coerceAtLeast(0) then highlights the first pack. With an
                    // empty pack list the index is 0, but no cards are drawn to use it.
                    mutableStateOf(storage.packs.indexOfFirst { it.code == storage.planCode }.coerceAtLeast(0))
                }

                // TopCenter alignment centres the width-limited column horizontally on wide
                // screens.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    // The 720.dp page width is applied before fillMaxWidth. Padding comes after
                    // verticalScroll, so it scrolls together with the content.
                    Column(
                        modifier = Modifier
                            .pageWidth(720.dp)
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Current plan + meter.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(14.dp))
                                .background(LorrizaAppTheme.colors.cardBackgroundColor)
                                .lorrizaBorder(LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp))
                                .padding(14.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // SpaceBetween pushes the usage text to the left and the plan pill to
                            // the right edge.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween,
                            ) {
                                // weight(1f) lets the usage text take the width the pill leaves
                                // over, so a long string wraps instead of pushing the pill off the
                                // row.
                                Text(
                                    text = stringResource(
                                        Res.string.courses_storage_of,
                                        formatGb(storage.usedBytes),
                                        formatGb(storage.limitBytes),
                                    ),
                                    color = LorrizaAppTheme.colors.textColorDark,
                                    style = LorrizaAppTheme.textStyles.semiBold.regular,
                                    modifier = Modifier.weight(1f),
                                )
                                // The pill turns red for a lapsed plan and green otherwise, and it
                                // uses the same code-to-name mapping as the pack cards.
                                KitPill(
                                    text = packName(storage.planCode),
                                    tint = if (storage.lapsed) KitTints.red else KitTints.green,
                                )
                            }
                            // A zero or negative limit gives an empty bar instead of dividing by
                            // zero. The ratio is clamped, so 3 GiB used of 10 GiB gives 0.3, and
                            // usage above the limit gives a full bar of 1.0.
                            val progress = if (storage.limitBytes > 0)
                                (storage.usedBytes.toFloat() / storage.limitBytes.toFloat()).coerceIn(0f, 1f)
                            else 0f
                            // rememberFill receives the clamped 0 to 1 fraction computed above.
                            KitProgressBar(progress = rememberFill(progress), color = LorrizaAppTheme.colors.primary)
                            // 700 MiB of free space counts as one hour of video.
                            val hoursLeft = ((storage.limitBytes - storage.usedBytes).coerceAtLeast(0) / (734_003_200L)).toInt()
                            // Worked example: a 10 GiB limit with 3 GiB used leaves 7,516,192,768
                            // bytes. Divided by 734,003,200 with integer division, that gives 10
                            // hours. When used exceeds the limit, the remainder is coerced to 0
                            // hours. A lapsed plan shows the lapsed message in the absent colour
                            // instead of the hour count.
                            Text(
                                text = if (storage.lapsed) stringResource(Res.string.courses_storage_lapsed)
                                else stringResource(Res.string.cq_hours_fit, hoursLeft),
                                color = if (storage.lapsed) LorrizaAppTheme.colors.attendanceStatusAbsent
                                else LorrizaAppTheme.colors.textColorLight,
                                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                            )
                        }

                        // The validity line appears only for a non-FREE plan that has an end date.
                        // A paid plan without validUntil shows nothing here.
                        if (storage.validUntil != null && storage.planCode != "FREE") {
                            // The line joins the plan name and the localized until text with a
                            // middle dot.
                            Text(
                                text = "${packName(storage.planCode)} · ${stringResource(Res.string.courses_plan_until, formatDay(storage.validUntil))}",
                                color = LorrizaAppTheme.colors.textColorDark,
                                style = LorrizaAppTheme.textStyles.semiBold.small,
                            )
                        }

                        // The explanation embeds storage.freeBytes, formatted with the same
                        // formatGb as the usage figures.
                        Text(
                            text = stringResource(Res.string.courses_storage_explain, formatGb(storage.freeBytes)),
                            color = LorrizaAppTheme.colors.textColorLight,
                            style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        )
                        // Packs in a multi-column grid on wide pages; one
                        // column on phones. Tap a pack to select it.
                        Text(
                            text = stringResource(Res.string.courses_storage_packs),
                            color = LorrizaAppTheme.colors.textColorDark,
                            style = LorrizaAppTheme.textStyles.semiBold.regular,
                            modifier = Modifier.padding(top = 4.dp),
                        )
                        // The packs heading is always drawn, but the grid is skipped when the
                        // catalogue is empty.
                        if (storage.packs.isNotEmpty()) {
                            // Wide pages use LocalListColumns, raised to at least 2: a value of 1
                            // becomes 2 and a value of 3 stays 3. Narrow pages always use one
                            // column.
                            val packCols = if (isWidePage()) LocalListColumns.current.coerceAtLeast(2) else 1
                            // KitWideFlow lays the cards out in packCols columns with 12.dp
                            // spacing between them.
                            KitWideFlow(
                                modifier = Modifier.fillMaxWidth(),
                                columns = packCols,
                                spacing = 12.dp,
                            ) {
                                // The selection is keyed by list position, not by pack code, so it
                                // refers to whichever pack sits at that index.
                                storage.packs.forEachIndexed { index, pack: CourseStoragePackDto ->
                                    val selected = selectedPackIndex == index
                                    // Current and selected are independent: the current plan's
                                    // card keeps its green pill even when another card is
                                    // highlighted.
                                    val current = pack.code == storage.planCode
                                    // Tapping a card only changes the local highlight. The buy
                                    // button below is wired to BuyAction(interActor), and
                                    // selectedPackIndex is never passed to it.
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clip(RoundedCornerShape(14.dp))
                                            .background(
                                                if (selected) LorrizaAppTheme.colors.primaryContainer
                                                else LorrizaAppTheme.colors.cardBackgroundColor
                                            )
                                            .lorrizaBorder(
                                                if (selected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.overlayDark10,
                                                shape = RoundedCornerShape(14.dp),
                                            )
                                            .clickable { selectedPackIndex = index }
                                            .padding(14.dp),
                                        verticalArrangement = Arrangement.spacedBy(4.dp),
                                        horizontalAlignment = Alignment.Start,
                                    ) {
                                        // The outer row keeps name, size and pill on the left and
                                        // the monthly price on the right.
                                        Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            verticalAlignment = Alignment.CenterVertically,
                                            horizontalArrangement = Arrangement.SpaceBetween,
                                        ) {
                                            // Nested Row so the current pill sits 8.dp after the
                                            // pack name rather than being spread apart by
                                            // SpaceBetween.
                                            Row(
                                                verticalAlignment = Alignment.CenterVertically,
                                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                            ) {
                                                // The selected card shows its name in the primary
                                                // colour, matching its primary border.
                                                Text(
                                                    text = "${packName(pack.code)} · ${formatGb(pack.limitBytes)}",
                                                    color = if (selected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorDark,
                                                    style = LorrizaAppTheme.textStyles.semiBold.small,
                                                )
                                                // Only a pack whose code equals storage.planCode
                                                // gets the current pill.
                                                if (current) {
                                                    KitPill(text = stringResource(Res.string.cq_storage_current), tint = KitTints.green)
                                                }
                                            }
                                            // rupees drops paise by integer division, then groups
                                            // digits by reversing, chunking in threes and
                                            // reversing back. For example, 149900 becomes 1499,
                                            // then "9941", then "994,1", then "1,499", giving
                                            // ₹1,499. A value of 149950 also shows ₹1,499.
                                            Text(
                                                text = rupees(pack.monthlyPaise) + stringResource(Res.string.courses_per_month),
                                                color = LorrizaAppTheme.colors.textColorDark,
                                                style = LorrizaAppTheme.textStyles.semiBold.small,
                                            )
                                        }
                                        Text(
                                            text = stringResource(Res.string.courses_hours_of_video, (pack.limitBytes / (1024 * 1024 * 1024)).toInt()),
                                            color = LorrizaAppTheme.colors.textColorLight,
                                            style = LorrizaAppTheme.textStyles.normal.extraSmall,
                                        )
                                    }
                                }
                            }
                        }

                        // The whole buy section, including the web note, is hidden when canBuy is
                        // false.
                        if (uiState.canBuy) {
                            Column(
                                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // BuyAction is built from the interactor alone, so a tap sends the
                                // same action whichever card is highlighted.
                                KitPrimaryButton(
                                    text = stringResource(Res.string.courses_buy_storage),
                                    onClick = BuyAction(interActor),
                                )
                                // The note sits centred under the button and appears only together
                                // with it.
                                Text(
                                    text = stringResource(Res.string.courses_storage_web_note),
                                    color = LorrizaAppTheme.colors.textColorLight,
                                    textAlign = TextAlign.Center,
                                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
