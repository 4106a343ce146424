/*
 * Maps each SignInRole to an icon, a tint and a localized pill label, and builds two sign-in
 * layouts from shared kit pieces. SignInLayout places a top bar, a hero, a card hosting the
 * caller's form slot and an optional below slot in one scrolling column. That column is inset for
 * the system bars and the keyboard. SignInBand is a full-width column that paints two drifting
 * translucent circles behind its content and adds a back control only when a handler is passed. Of
 * the role extensions, only pill is used by the layouts here.
 */
package ui.startUp.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.FactCheck
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cd_back
import lorriza.composeapp.generated.resources.onb_pill_admin
import lorriza.composeapp.generated.resources.onb_pill_family
import lorriza.composeapp.generated.resources.onb_pill_staff
import lorriza.composeapp.generated.resources.onb_tag
import ui.common.StartUpScreenLayout
import ui.kit.KitBrandTile
import ui.kit.KitCard
import ui.kit.KitIconButton
import ui.kit.KitPill
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.KitTones
import ui.theme.AppRadius
import ui.theme.AppSpacing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import ui.theme.LorrizaAppTheme

/**
 * Each when here has no else branch, so the three listed roles must cover every SignInRole value;
 * adding a role fails compilation until it is mapped in icon, tint and pill alike.
 */
val SignInRole.icon: ImageVector
    get() = when (this) {
        SignInRole.Admin -> Icons.Outlined.WorkspacePremium
        SignInRole.Staff -> Icons.AutoMirrored.Outlined.FactCheck
        SignInRole.Student -> Icons.Outlined.School
    }

val SignInRole.tint: KitTint
    /**
     * Unlike icon, this getter is composable, so it can only be read from composable code.
     */
    @Composable
    get() = when (this) {
        SignInRole.Admin -> KitTints.blue
        SignInRole.Staff -> KitTints.teal
        SignInRole.Student -> KitTints.violet
    }

/**
 * Label shown in the role pill of the sign-in top bar.
 */
@Composable
internal fun SignInRole.pill(): String = stringResource(
    when (this) {
        SignInRole.Admin -> Res.string.onb_pill_admin
        SignInRole.Staff -> Res.string.onb_pill_staff
        // The Student role is labelled with the family pill string, not a student-named key.
        SignInRole.Student -> Res.string.onb_pill_family
    }
)

/**
 * Sign-in shell on the StartUpScreenLayout background: a top bar (back + sign-in role pill),
 * hero, a card holding the [form] slot and a slot for the [below] content.
 */
@Composable
fun SignInLayout(
    role: SignInRole,
    title: String,
    subtitle: String,
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    form: @Composable ColumnScope.() -> Unit,
    below: @Composable ColumnScope.() -> Unit = {},
) {
    StartUpScreenLayout {
        // systemBarsPadding and imePadding come before verticalScroll, so the scroll viewport
        // shrinks when the keyboard opens and lower form fields can be scrolled into view. The
        // padding placed after verticalScroll insets the scrolled content rather than the
        // viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = AppSpacing.lg, vertical = AppSpacing.md),
        ) {
            // top bar: back button + role pill
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                KitIconButton(
                    icon = Icons.AutoMirrored.Outlined.ArrowBack,
                    description = stringResource(Res.string.cd_back),
                    onClick = onBack,
                )
                // The weighted spacer takes all free width, pushing the role pill to the trailing
                // edge.
                Spacer(Modifier.weight(1f))
                KitPill(role.pill(), KitTones.brand)
            }

            Spacer(Modifier.height(AppSpacing.md))

            // hero
            KitBrandTile(size = 76.dp, iconSize = 42.dp, cornerOverride = AppRadius.large)
            Spacer(Modifier.height(AppSpacing.md))
            // The column keeps its default start alignment, so the hero tile and texts line up on
            // the start edge.
            Text(
                stringResource(Res.string.onb_tag),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(AppSpacing.xxs))
            Text(
                title,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = (-0.3).sp,
            )
            // This gap is slightly larger than the one above the title, because it adds a quarter
            // step to xxs.
            Spacer(Modifier.height(AppSpacing.xxs + AppSpacing.quarter))
            // TextAlign.Center only centers the subtitle's lines within the text's own width; it
            // does not center the text block in the column.
            Text(
                subtitle,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(AppSpacing.xl))

            // sign-in card
            KitCard(modifier = Modifier.fillMaxWidth()) {
                // The form slot is composed inside the card, while below runs directly in the
                // outer scrolling column after the card.
                form()
            }

            // content below the card
            below()
        }
    }
}

/**
 * Full-width header band with a slowly drifting blob drawn behind it.
 * Shows an optional back button above the header content.
 */
@Composable
fun SignInBand(
    onBack: (() -> Unit)?,
    content: @Composable ColumnScope.() -> Unit
) {
    val colors = LorrizaAppTheme.colors
    // This color is used only to tint the back arrow.
    val onBand = colors.onPrimaryContainer

    // Slowly drifting blob behind the band, reversing every 6 seconds.
    val transition = rememberInfiniteTransition()
    // Because drift is read only inside drawBehind, each animation frame just redraws the band and
    // does not recompose it.
    val drift = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 6_000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )
    // The blobs use the background color, at alpha 0.08 in dark theme and 0.5 in light theme.
    val blobColor = colors.background.copy(alpha = if (colors.isDark) 0.08f else 0.5f)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                val d = drift.value
                // The radius is 60% of the band's shorter side; for a 400×200 px band that is 120
                // px.
                val blob = size.minDimension * 0.6f
                fun blobAt(fx: Float, fy: Float) {
                    drawCircle(
                        color = blobColor,
                        radius = blob,
                        center = Offset(size.width * fx, size.height * fy)
                    )
                }
                // The two centers move along opposite diagonals as drift goes from 0 to 1. The
                // first goes from (5%, 10%) to (95%, 90%) of the band size, and the second from
                // (90%, 75%) to (5%, 5%). At drift 0.5 on a 400×200 band, the first center is at
                // (200, 100) and the second at (190, 80).
                blobAt(0.05f + d * 0.9f, 0.1f + d * 0.8f)
                blobAt(0.9f - d * 0.85f, 0.75f - d * 0.7f)
            },
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // Passing null hides the back control entirely, and the content then starts at the top of
        // the band.
        if (onBack != null) {
            Box(
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable { onBack() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                    contentDescription = null,
                    tint = onBand
                )
            }
        }
        // Header content is placed below the back control when there is one, using the column's
        // start alignment and top arrangement.
        content()
    }
}
