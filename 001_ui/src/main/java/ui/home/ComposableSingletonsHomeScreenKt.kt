/*
 * Holds composable lambdas created once as object fields, so the home screen's lazy list can pass
 * the same instances for its quiz icon, opinion cards, loading skeleton and footer items instead
 * of building new lambdas each time.
 */
package ui.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Quiz
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.home_footer

import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.home.opinion.FeatureOpinionCard
import ui.kit.KitIconSquare
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

/** Cached composable lambdas used by the home screen. */
internal object ComposableSingletonsHomeScreenKt {
    @JvmField
    val quizIcon: @Composable () -> Unit = { KitIconSquare(Icons.Outlined.Quiz, KitTints.pink) }
    
    /**
     * Differs from opinionItem only by 4 dp rather than 8 dp vertical padding.
     */
    @JvmField
    val compactOpinionItem: @Composable LazyItemScope.() -> Unit = {
        FeatureOpinionCard(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
        )
    }
    
    /**
     * Renders three card-style skeleton placeholders.
     */
    @JvmField
    val loadingItem: @Composable LazyItemScope.() -> Unit = {
        LoadingSkeleton(kind = SkeletonKind.Cards, count = 3)
    }
    
    @JvmField
    val opinionItem: @Composable LazyItemScope.() -> Unit = {
        FeatureOpinionCard(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
        )
    }
    
    /**
     * The footer text comes from the shared string resources, centered at full width with 20 dp
     * vertical padding.
     */
    @JvmField
    val footerItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.home_footer),
            modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp),
            color = LorrizaAppTheme.colors.textColorLight,
            textAlign = TextAlign.Center,
            style = LorrizaAppTheme.textStyles.normal.extraSmall
        )
    }
}
