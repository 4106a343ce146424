/*
 * Holds the text fields of one SMS template: title, keywords, message, example and output.
 */
package ui.settings.smsSettings

data class SmsTemplate(
    val title: String,
    val keyWords: String,
    val smsKeyMsg: String,
    val example: String,
    val outPut: String
)
