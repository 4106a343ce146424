package ui.quiz.common

import org.jetbrains.compose.resources.StringResource

/** Static medal art + copy; progress comes from the server. */
internal class QuizMedalLook(val emoji: String, val name: StringResource, val how: StringResource)
