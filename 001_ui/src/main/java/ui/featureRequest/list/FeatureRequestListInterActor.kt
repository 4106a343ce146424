/*
 * Declares the actions a feature request list screen sends to its handler, such as refreshing,
 * sorting, filtering, switching tabs, voting and opening details.
 */
package ui.featureRequest.list

import utils.BaseInterActor

interface FeatureRequestListInterActor : BaseInterActor {
    fun refresh()
    fun onSort(sort: FeatureSort)
    fun onScope(scope: FeatureScope)
    fun onStatusFilter(status: FeatureStatusFilter)
    fun onTab(tab: FeatureBoardTab)
    fun toggleVote(featureRequestId: Int)
    fun openDetail(featureRequestId: Int)
    /**
     * The create form is opened here, edited through the update calls, then submitted or
     * dismissed.
     */
    fun openCreate()
    fun dismissCreate()
    fun updateCreateTitle(value: String)
    fun updateCreateDescription(value: String)
    fun updateCreateType(type: FeatureRequestType)
    fun submitCreate()
}
