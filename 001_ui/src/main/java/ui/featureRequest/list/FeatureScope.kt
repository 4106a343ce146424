/*
 * Scope choices for the request list, each pairing a display label resource with an optional
 * filter string.
 */
package ui.featureRequest.list

import org.jetbrains.compose.resources.StringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.all
import lorriza.composeapp.generated.resources.misc_my_requests
import lorriza.composeapp.generated.resources.misc_my_votes

enum class FeatureScope(val label: StringResource, val filter: String?) {
    /**
     * All is the only scope whose filter string is null.
     */
    All(Res.string.all, null),
    MyVotes(Res.string.misc_my_votes, "my_votes"),
    MyRequests(Res.string.misc_my_requests, "my_requests"),
}
