/*
 * Names the overview and the three check pages the screen can show.
 */
package ui.settings.datacheck

enum class DataCheckPage {
    Overview, Phones, Batches, Duplicates
}
