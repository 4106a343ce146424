package ui.settings.idCardDesign

/**
 * Which of the three output paths an [IdCardRun] is for.
 */
enum class IdCardWay { Download, WhatsApp, A4Sheet }
