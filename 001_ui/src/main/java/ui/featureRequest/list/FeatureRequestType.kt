/*
 * Two request kinds, each paired with a lowercase string key.
 */
package ui.featureRequest.list

enum class FeatureRequestType(val key: String) { Feature("feature"), Bug("bug") }
