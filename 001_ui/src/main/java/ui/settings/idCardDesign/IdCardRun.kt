package ui.settings.idCardDesign

/**
 * Progress of a run along one [IdCardWay]: [done] out of [total].
 */
data class IdCardRun(
    val way: IdCardWay,
    val done: Int,
    val total: Int,
)
