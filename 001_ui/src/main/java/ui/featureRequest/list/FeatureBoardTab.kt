/*
 * Lists the three feature board tabs; declaration order fixes each ordinal.
 */
package ui.featureRequest.list

enum class FeatureBoardTab {
    Board, Shipped, Bugs
}
