/*
 * Keeps one top-level composable lambda that renders a FeatureCommentDto through CommentRow; it is
 * created once and shared.
 */
package ui.featureRequest.detail

import androidx.compose.runtime.Composable
import data.network.dto.FeatureCommentDto

internal val commentRowLambda: @Composable (FeatureCommentDto) -> Unit =
    { c -> CommentRow(c) }
