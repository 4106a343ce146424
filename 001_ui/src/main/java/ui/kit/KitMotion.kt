package ui.kit

/**
 * Durações das animações do kit, em milissegundos.
 */
object KitMotion {
    /** Duração do toque. */
    const val TAP_MS = 150

    /** Duração de uma parte da animação. */
    const val PART_MS = 300

    /** Duração do preenchimento. */
    const val FILL_MS = 900

    /** Duração da explosão. */
    const val BURST_MS = 1400
}
