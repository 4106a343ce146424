package ui.settings.idCardDesign

/** A4 pages per output file. */
private const val A4_PAGES_PER_FILE = 2
