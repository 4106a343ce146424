/*
 * Builds the onboarding carousel as a pager over the shared `slides` list. Each page is drawn by
 * `SlidePage`, which sizes a tinted band, a mock phone with two pulsing callout pills, and a title
 * and body from the page's height. `IntroScreen` adds dots and a Next / Get started button, and
 * offers Skip on every page but the last. `IntroView` has no actions and auto-advances in a loop.
 * In both, the pager's `currentPage` drives which page is `playing`, which dot is active and, in
 * `IntroScreen`, the status bar colour and button label.
 */
package ui.startUp.introScreen

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.HowToReg
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.TaskAlt
import androidx.compose.material.icons.outlined.TouchApp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.onb_att_body
import lorriza.composeapp.generated.resources.onb_att_c1
import lorriza.composeapp.generated.resources.onb_att_c2
import lorriza.composeapp.generated.resources.onb_att_title
import lorriza.composeapp.generated.resources.onb_dues_body
import lorriza.composeapp.generated.resources.onb_dues_c1
import lorriza.composeapp.generated.resources.onb_dues_c2
import lorriza.composeapp.generated.resources.onb_dues_title
import lorriza.composeapp.generated.resources.onb_get_started
import lorriza.composeapp.generated.resources.onb_home_body
import lorriza.composeapp.generated.resources.onb_home_c1
import lorriza.composeapp.generated.resources.onb_home_c2
import lorriza.composeapp.generated.resources.onb_home_title
import lorriza.composeapp.generated.resources.onb_next
import lorriza.composeapp.generated.resources.onb_parent_body
import lorriza.composeapp.generated.resources.onb_parent_c1
import lorriza.composeapp.generated.resources.onb_parent_c2
import lorriza.composeapp.generated.resources.onb_parent_title
import lorriza.composeapp.generated.resources.onb_sample
import lorriza.composeapp.generated.resources.skip
import ui.kit.KitPill
import ui.kit.KitPrimaryButton
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.currencyIcon
import ui.startUp.intro.ShowcaseSlide
import ui.startUp.intro.showcaseHeight
import ui.startUp.intro.ShowcasePhone
import ui.theme.StatusBarColor
import ui.theme.LorrizaAppTheme
import ui.theme.LocalScreenType as localScreenType
import utils.ScreenType

/**
 * List order is page order in both screens, so the last entry is the one that shows Get started
 * and hides Skip. Each entry holds a showcase screen, a tint lambda, a title and body string, and
 * exactly two icon-to-string callout pairs, which `PhoneWithCallouts` lays out.
 */
private val slides = listOf(
    IntroSlide(
        ShowcaseSlide.Home, { KitTints.blue }, Res.string.onb_home_title, Res.string.onb_home_body,
        listOf(Icons.Outlined.HowToReg to Res.string.onb_home_c1, Icons.Outlined.Home to Res.string.onb_home_c2),
    ),
    IntroSlide(
        ShowcaseSlide.Attendance, { KitTints.green }, Res.string.onb_att_title, Res.string.onb_att_body,
        listOf(Icons.Outlined.TouchApp to Res.string.onb_att_c1, Icons.Outlined.TaskAlt to Res.string.onb_att_c2),
    ),
    IntroSlide(
        ShowcaseSlide.Dues, { KitTints.amber }, Res.string.onb_dues_title, Res.string.onb_dues_body,
        listOf(currencyIcon to Res.string.onb_dues_c1, Icons.Outlined.Notifications to Res.string.onb_dues_c2),
    ),
    IntroSlide(
        ShowcaseSlide.Parent, { KitTints.violet }, Res.string.onb_parent_title, Res.string.onb_parent_body,
        listOf(Icons.Outlined.Payments to Res.string.onb_parent_c1, Icons.Outlined.EmojiEvents to Res.string.onb_parent_c2),
    ),
)

/** Intro walkthrough: four full-screen sample-app slides. */
@Composable
fun IntroScreen(onDone: () -> Unit) {
    // The intro is phone-only; skip it on Desktop.
    val screenType = localScreenType.current
    // Keyed on `screenType`, so `onDone` fires again if the type changes to Desktop later. The
    // intro still composes its first frame until the caller reacts to `onDone`.
    LaunchedEffect(screenType) {
        if (screenType == ScreenType.Desktop) onDone()
    }
    // The page count comes from the same list that `Dots` and the last-page checks use, so adding
    // a slide updates all of them.
    val pager = rememberPagerState(pageCount = { slides.size })
    val scope = rememberCoroutineScope()
    // Reading `currentPage` here recomposes the screen on each page change. That refreshes the
    // status bar tint, the dots, the button label and which page is `playing`.
    val page = pager.currentPage

    // Match the status bar to the current slide's tinted band.
    StatusBarColor(slides[page].tint().soft)

    Column(Modifier.fillMaxSize().background(LorrizaAppTheme.colors.background)) {
        // Only the current page gets `playing = true`, so a neighbour seen mid-swipe stays paused.
        // Passing null for `onSkip` on the last index hides Skip there.
        HorizontalPager(
            state = pager,
            modifier = Modifier.weight(1f).fillMaxWidth(),
        ) { idx ->
            SlidePage(
                slide = slides[idx],
                playing = idx == page,
                onSkip = if (idx < slides.lastIndex) onDone else null,
            )
        }
        // Dots + primary action, centred and width-capped.
        Column(
            Modifier
                .fillMaxWidth()
                .widthIn(max = 520.dp)
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Dots(selected = page, count = slides.size)
            // `onClick` captures `page` and `last` from this composition. Next therefore scrolls
            // to `page + 1`, which stays in range because that branch only runs when the page is
            // not the last.
            val last = page == slides.lastIndex
            KitPrimaryButton(
                text = stringResource(if (last) Res.string.onb_get_started else Res.string.onb_next),
                onClick = {
                    if (last) onDone() else scope.launch { pager.animateScrollToPage(page + 1) }
                },
            )
        }
    }
}

/** The intro carousel alone: auto-advances and has no actions. */
@Composable
fun IntroView() {
    // Separate pager state, so this carousel never shares position with `IntroScreen`.
    val pager = rememberPagerState(pageCount = { slides.size })
    // Auto-advance every 7s; the user can still swipe.
    LaunchedEffect(Unit) {
        // Runs until `IntroView` leaves composition, which cancels the effect during `delay`. A
        // user swipe does not restart the 7 s wait.
        while (true) {
            delay(7000)
            // The modulo wraps the last page back to the first. With four slides, page 3 goes to
            // (3 + 1) % 4 = 0.
            pager.animateScrollToPage((pager.currentPage + 1) % slides.size)
        }
    }
    Column(
        Modifier.fillMaxSize().background(LorrizaAppTheme.colors.primaryContainer),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HorizontalPager(
            state = pager,
            modifier = Modifier.weight(1f).fillMaxWidth(),
        ) { idx -> SlidePage(slide = slides[idx], playing = idx == pager.currentPage, onSkip = null) }
        // Reads `currentPage` directly, so the active dot follows both swipes and auto-advance.
        Box(Modifier.padding(bottom = 28.dp)) { Dots(selected = pager.currentPage, count = slides.size) }
    }
}

@Composable
private fun SlidePage(slide: IntroSlide, playing: Boolean, onSkip: (() -> Unit)?) {
    val tint = slide.tint()
    // `maxHeight` is the height the pager gives one page, after the button area below has taken
    // its share.
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // A worked case with `maxHeight` 800 dp: contentH 610 → phoneH 610 (inside 280–640) →
        // phoneW ≈ 282.9 → bandH 610 × 0.74 + 56 = 507.4 → stageW min(542.9, maxWidth). With
        // `maxHeight` 400 dp, contentH 210 is raised to 280.
        val contentH = maxHeight - 190.dp
        val phoneH = contentH.coerceIn(280.dp, 640.dp)
        val phoneW = phoneH * 0.46341464f
        // The band's height follows the phone height rather than the page height, so the tinted
        // area ends at a fixed share of the phone.
        val bandH = phoneH * 0.74f + 56.dp
        // The extra 260 dp leaves side room for the callout pills, but never more than the page
        // width.
        val stageW = (phoneW + 260.dp).coerceAtMost(maxWidth)

        // Only the top `bandH` of the page gets the soft tint, at full width. Below it, the parent
        // column's background shows through.
        Column(
            Modifier
                .fillMaxSize()
                .drawBehind { drawRect(color = tint.soft, size = Size(size.width, bandH.toPx())) },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Placed first with zero height, so the circles take no space in the column and paint
            // behind the rows that follow.
            Blobs(tint = tint)

            Row(
                Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Combines the slide's solid colour with the theme background at 70 % alpha.
                KitPill(
                    text = stringResource(Res.string.onb_sample),
                    tint = KitTint(tint.solid, LorrizaAppTheme.colors.background.copy(alpha = 0.7f)),
                )
                // The weighted spacer keeps the pill at the start and Skip at the end. When Skip
                // is absent, the pill still stays left.
                Spacer(Modifier.weight(1f))
                if (onSkip != null) {
                    Text(
                        text = stringResource(Res.string.skip),
                        modifier = Modifier
                            .clip(RoundedCornerShape(50))
                            .clickable(onClick = onSkip)
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        color = LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.medium.small,
                    )
                }
            }

            // Only `phoneW` is passed. The phone's own height is recomputed inside by
            // `showcaseHeight`.
            PhoneWithCallouts(slide = slide, phoneW = phoneW, stageW = stageW, playing = playing)

            Column(
                Modifier.widthIn(max = 460.dp).padding(horizontal = 28.dp, vertical = 18.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(slide.title),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.semiBold.extraLarge,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    text = stringResource(slide.body),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.small,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

@Composable
private fun PhoneWithCallouts(slide: IntroSlide, phoneW: Dp, stageW: Dp, playing: Boolean) {
    // Both animations share one transition and run whether or not the page is `playing`. Only
    // `ShowcasePhone` receives that flag.
    val t = rememberInfiniteTransition()
    // Continuous, gentle float on the whole phone…
    val float by t.animateFloat(
        0f, 1f,
        infiniteRepeatable(tween(3000, easing = FastOutSlowInEasing), RepeatMode.Reverse),
    )
    // …and a pulse for the two callout labels.
    val pulseIn by t.animateFloat(
        1f, 1.07f,
        infiniteRepeatable(tween(1400, easing = FastOutSlowInEasing), RepeatMode.Reverse),
    )
    // The stage box takes this height, so the callouts' TopStart and BottomEnd alignment lines up
    // with the phone's top and bottom edges.
    val phoneH = showcaseHeight(phoneW)

    Box(Modifier.size(stageW, phoneH), contentAlignment = Alignment.Center) {
        ShowcasePhone(
            slide = slide.screen,
            width = phoneW,
            playing = playing,
            modifier = Modifier.graphicsLayer {
                // A negative translation moves the phone up, from 0 at float 0 to 6 dp at float 1.
                translationY = -6.dp.toPx() * float
                rotationZ = -0.6f + 1.2f * float // ±0.6° hover tilt
            },
        )
        // The first callout goes top-left and every later one bottom-right. With the two per
        // slide, that is one pill at each corner.
        slide.callouts.forEachIndexed { i, (icon, text) ->
            val top = i == 0
            // For phoneH 600 dp, the top pill is offset 18 dp down and the bottom one 21 dp up,
            // each nudged 4 dp inward. Scaling comes before `shadow` and `background`, so the
            // shadow and fill grow with the pill.
            Row(
                Modifier
                    .align(if (top) Alignment.TopStart else Alignment.BottomEnd)
                    .offset(x = if (top) 4.dp else (-4).dp, y = if (top) phoneH * 0.03f else -phoneH * 0.035f)
                    .graphicsLayer {
                        // `pulseIn` runs from 1 to 1.07, so 2.07 − pulseIn runs from 1.07 to 1. At
                        // pulseIn 1.02, the second pill is at 1.05.
                        val s = if (top) pulseIn else 2.07f - pulseIn // second label pulses in anti-phase
                        scaleX = s; scaleY = s
                    }
                    .shadow(8.dp, RoundedCornerShape(50))
                    .background(LorrizaAppTheme.colors.cardBackgroundColor, RoundedCornerShape(50))
                    .padding(horizontal = 9.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // No content description, since the text beside the icon carries the meaning.
                Icon(icon, null, Modifier.size(13.dp), LorrizaAppTheme.colors.primary)
                Spacer(Modifier.size(5.dp))
                // Kept to one line so the pill keeps its capsule height.
                Text(
                    stringResource(text),
                    color = LorrizaAppTheme.colors.textColorDark,
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                )
            }
        }
    }
}

/** Two very soft translucent circles drifting on a ~6s cycle. */
@Composable
private fun Blobs(tint: KitTint) {
    val d by rememberInfiniteTransition().animateFloat(
        0f, 1f, infiniteRepeatable(tween(6000, easing = LinearEasing), RepeatMode.Reverse),
    )
    // Dark themes get a much fainter overlay: 0.08 alpha against 0.45 in light themes.
    val color = LorrizaAppTheme.colors.background.copy(alpha = if (LorrizaAppTheme.colors.isDark) 0.08f else 0.45f)
    // The box is zero-height, but `drawBehind` still gets the full width and is not clipped, so
    // both circles paint over the area below it.
    Box(
        Modifier
            .fillMaxWidth()
            .height(0.dp)
            .drawBehind {
                val a = color
                // As `d` goes from 0 to 1, this centre moves from (width − 30 dp, 20 dp) to (width
                // − 38 dp, 26 dp).
                drawCircle(a, radius = 78.dp.toPx(), center = Offset(size.width - 30.dp.toPx() - 8.dp.toPx() * d, 20.dp.toPx() + 6.dp.toPx() * d))
                // At 60 % of the base alpha: 0.27 in light themes and 0.048 in dark ones.
                val b = color.copy(alpha = color.alpha * 0.6f)
                // Drifts sideways only, in the opposite direction to the first circle.
                drawCircle(b, radius = 46.dp.toPx(), center = Offset(size.width - 120.dp.toPx() + 8.dp.toPx() * d, 150.dp.toPx()))
            },
    )
}

@Composable
private fun Dots(selected: Int, count: Int) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        repeat(count) { i ->
            val active = i == selected
            // Each dot animates its own width, so on a page change the old dot shrinks to 7 dp
            // while the new one grows to 22 dp at the same time.
            val w by animateDpAsState(if (active) 22.dp else 7.dp)
            // `CircleShape` on a 22 × 7 box rounds both ends, so the active dot reads as a capsule
            // and the inactive 7 × 7 ones as circles.
            Box(
                Modifier
                    .size(width = w, height = 7.dp)
                    .clip(CircleShape)
                    .background(if (active) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.overlayDark20),
            )
        }
    }
}
