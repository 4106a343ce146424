/*
 * Renders fixed assistant conversations to image files, one per language or answer style, so the
 * assistant screen can be checked without a live backend. Each case is a key, a user question and
 * a formatted answer; the key picks any extras and names the output. Every case becomes an
 * AssistantUiState holding a user and an Ai message, which AssistantScreen draws in light and dark
 * theme.
 */
package screenshot

import repository.AssistantVideoDto
import ui.assistant.AssistantInterActor
import ui.assistant.AssistantMessage
import ui.assistant.AssistantScreen
import ui.assistant.AssistantSender
import ui.assistant.AssistantUiState
import ui.home.model.JobKind

/**
 * Seven cases times two themes give 14 renders, plus one extra plain render for the Hinglish case,
 * so 15 files in all.
 */
fun assistantScreenshots() {
    // Each Triple is (key, question, answer), and the key goes straight into the file name, so two
    // cases with the same key would produce the same names. The answers use bold text, numbered
    // steps, quote lines and, in "compare", a table, so different answer layouts are covered.
    val cases = listOf(
        Triple("hinglish", "SMS template wapas pehle jaisa kaise karu?",
            "**Lorriza mein reset button nahi hai, wording dobara type karni hogi.**\n\n" +
            "1. **Settings** kholiye aur **SMS Settings** par tap kijiye.\n" +
            "2. **Attendance** template chuniye.\n" +
            "3. **Sms Template** box saaf karke wording dobara likhiye; chips se STUDENT_NAME, BATCH_NAME, DATE, STATUS jodiye.\n" +
            "4. **Save** dabaiye.\n\n" +
            "> **Important:** Khali template bhi save ho jata hai, isliye box khali mat chhodiye, warna messages khali jayenge."),
        Triple("hindi", "डिलीट किया हुआ डेटा वापस कैसे मिलेगा?",
            "**डिलीट किया डेटा सिर्फ़ उस बैकअप से मिलता है जो डिलीट करने से पहले सेव हुआ था।**\n\n" +
            "1. **Settings** → **Restore backUp** खोलें।\n" +
            "2. हर फ़ाइल की तारीख और समय देखें।\n" +
            "3. वह फ़ाइल चुनें जो डिलीट करने से पहले सेव हुई थी।\n\n" +
            "> **Important:** अभी **Save backup** न दबाएँ — इससे पुराना बैकअप बदल जाएगा।"),
        Triple("gujarati", "લેટ ફી કેવી રીતે સેટ કરું?",
            "**લેટ ફી Settings માં છે.**\n\n" +
            "1. **Settings** ખોલો.\n" +
            "2. **Fees** → **Late fee** પર ટેપ કરો.\n" +
            "3. રકમ લખો અને **Save** દબાવો.\n\n" +
            "**Or:** Home ના સર્ચમાં **Late fee** લખો."),
        Triple("why", "Why is a student missing from attendance?",
            "**A student is missing from the list for one of three reasons.**\n\n" +
            "1. **Not in this batch** — open the student → **Add to a batch**.\n" +
            "2. **Marked as left** — open the student → ⋮ → **Studying again**.\n" +
            "3. **Joined after this date** — change the date at the top of **Mark attendance**."),
        Triple("compare", "Monthly vs one-time fee — which one?",
            "**Pick by how the student pays.**\n\n" +
            "| Fee type | Use it when |\n|---|---|\n" +
            "| Monthly | They pay every month |\n" +
            "| One time | They pay once for the course |\n" +
            "| Installments | The course fee is split into parts |\n\n" +
            "**Tip:** You can change the fee type later from **Change fees**."),
        Triple("lesson", "How can my staff mark attendance?",
            "**Staff can mark attendance once you give them a login and the Attendance permission.**\n\n" +
            "1. **Institute** → **Staff** → **Add staff**.\n" +
            "2. On **Permissions**, tick **See** and **Add & edit** on Attendance.\n" +
            "3. Tick the batches they teach and press **Save**.\n" +
            "4. Send the login from their profile → ⋮ → **Send app login**."),
        Triple("open", "Birthday wish kaise bheju?",
            "**Birthdays kholiye aur student ke saamne Wish dabaiye.**\n\n" +
            "1. Home par **Birthdays** tile ya **Needs you** mein birthday line par tap kijiye.\n" +
            "2. Student ke saamne **Wish** dabaiye — app photo aur naam ke saath card banata hai.\n" +
            "3. WhatsApp chuniye aur bhejiye.\n\n" +
            "**Tip:** Wording Settings → **Message wording** → **Birthdays** mein badal sakte hain."),
    )

    // The Triple is destructured in the order key, question, answer.
    for ((key, question, answer) in cases) {
        // Only the "lesson" case attaches a video, with course id 1 and lesson id 1; every other
        // case passes null.
        val video = if (key == "lesson")
            AssistantVideoDto(courseId = 1, lessonId = 1, title = "Give staff a login and permissions") else null
        // Only the "open" case carries an action, JobKind.Birthdays; the rest have none.
        val keyAction = if (key == "open") JobKind.Birthdays else null
        // The keys are prefixed "u-" and "a-" plus the case key, so both messages in a case have
        // different keys. Only the Ai message gets a turn id.
        val state = AssistantUiState(
            false,
            messages = listOf(
                AssistantMessage(key = "u-$key", sender = AssistantSender.User, text = question),
                AssistantMessage(key = "a-$key", sender = AssistantSender.Ai, text = answer, turnId = 1L, video = video, action = keyAction),
            )
        )
        // For key "why" this writes "Assistant_why" in light theme and "Assistant_why_dark" in
        // dark theme, both under "assistant" at a height of 900 dp.
        listOf(false, true).forEach { dark ->
            renderToFile("Assistant_$key" + (if (dark) "_dark" else ""), "assistant", heightDp = 900, darkTheme = dark) {
                // A new fake interactor is built on each render call, so no state is shared
                // between images.
                AssistantScreen(state, fakeInterActor<AssistantInterActor>())
            }
        }
        // The Hinglish conversation is also rendered with rich answers turned off.
        if (key == "hinglish") {
            // No darkTheme argument is passed here, so this image uses renderToFile's default
            // theme, and its name gets no "_dark" suffix.
            renderToFile("Assistant_${key}_plain_today", "assistant", heightDp = 900) {
                // The copy changes only richAnswers, so the messages match the normal Hinglish
                // render.
                AssistantScreen(state.copy(richAnswers = false), fakeInterActor<AssistantInterActor>())
            }
        }
    }
}
