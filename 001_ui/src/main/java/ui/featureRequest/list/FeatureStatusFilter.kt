/*
 * Status filter choices: All carries a null key, the others carry snake_case keys.
 */
package ui.featureRequest.list

enum class FeatureStatusFilter(val key: String?) {
    All(null),
    Open("open"),
    Approved("approved"),
    InProgress("in_progress"),
    Shipped("shipped"),
    Rejected("rejected")
}
