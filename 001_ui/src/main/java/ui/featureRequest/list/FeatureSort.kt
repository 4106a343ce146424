/*
 * Sort choices for the feature request list, each pairing a display label resource with a
 * lowercase key string, for example Top with "top".
 */
package ui.featureRequest.list

import org.jetbrains.compose.resources.StringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_sort_new
import lorriza.composeapp.generated.resources.misc_sort_top
import lorriza.composeapp.generated.resources.misc_sort_trending

enum class FeatureSort(val label: StringResource, val key: String) {
    Top(Res.string.misc_sort_top, "top"),
    Trending(Res.string.misc_sort_trending, "trending"),
    New(Res.string.misc_sort_new, "new")
}
