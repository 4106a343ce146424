/*
 * Builds fixed sample data for the course screens and hands it, one state at a time, to
 * renderToFile calls that each compose a single screen in a trailing lambda. A few values built
 * once near the top (storage, courses, inFlightUpload, detail, myList, player, videoLesson,
 * doubts, notes, insights) are shared by several renders. Variants come from data-class copy calls
 * that change one or two fields while the rest carry over. Each screen gets its interactor from
 * fakeInterActor once and reuses it across its light and dark renders. Values must be declared
 * before the renders that read them, so doubts is built before the lesson renders that copy it.
 */
package screenshot

import data.domain.useCaseModel.BatchListItem
import data.localDb.enumPackage.ActiveCloseStatus
import data.network.dto.CourseDetailDto
import data.network.dto.CourseDoubtDto
import data.network.dto.CourseDto
import data.network.dto.CourseInsightsDto
import data.network.dto.CourseLessonDto
import data.network.dto.CourseNoteDto
import data.network.dto.CoursePlayDto
import data.network.dto.CourseQuestionDto
import data.network.dto.CourseQuizDto
import data.network.dto.CourseQuizInfoDto
import data.network.dto.CourseQuizResultDto
import data.network.dto.CourseSectionDto
import data.network.dto.CourseStorageDto
import data.network.dto.CourseStoragePackDto
import data.network.dto.CourseStudentDto
import data.network.dto.CourseStudentsDto
import data.network.dto.ExploreCourseDto
import data.network.dto.LessonInsightDto
import data.network.dto.MyCourseDto
import data.network.dto.QuestionInsightDto
import data.network.dto.QuizInsightDto
import data.network.dto.QuizQuestionDataDto
import data.network.dto.StudentCourseDto
import data.network.dto.StudentCourseListDto
import data.network.dto.StudentCourseSectionDto
import data.network.dto.StudentLessonDto
import data.network.dto.toQuizDto
import repository.CourseUpload
import ui.common.MenuOptionsDialog
import ui.courses.detail.CourseDetailInterActor
import ui.courses.detail.CourseDetailScreen
import ui.courses.detail.CourseDetailUiState
import ui.courses.detail.courseMenuOptions
import ui.courses.detail.lessonMenuOptions
import ui.courses.doubts.CourseDoubtsInterActor
import ui.courses.doubts.CourseDoubtsScreen
import ui.courses.doubts.CourseDoubtsUiState
import ui.courses.editor.CourseEditorInterActor
import ui.courses.editor.CourseEditorScreen
import ui.courses.editor.CourseEditorUiState
import ui.courses.insights.CourseInsightsInterActor
import ui.courses.insights.CourseInsightsScreen
import ui.courses.insights.CourseInsightsUiState
import ui.courses.learner.ContinueCourseCard
import ui.courses.learner.course.StudentCourseInterActor
import ui.courses.learner.course.StudentCourseScreen
import ui.courses.learner.course.StudentCourseUiState
import ui.courses.learner.list.StudentCoursesInterActor
import ui.courses.learner.list.StudentCoursesScreen
import ui.courses.learner.list.StudentCoursesUiState
import ui.courses.lesson.CourseLessonInterActor
import ui.courses.lesson.CourseLessonScreen
import ui.courses.lesson.CourseLessonUiState
import ui.courses.lesson.LessonRef
import ui.courses.list.CourseListInterActor
import ui.courses.list.CourseListScreen
import ui.courses.list.CourseListUiState
import ui.courses.storage.CourseStorageInterActor
import ui.courses.storage.CourseStorageScreen
import ui.courses.storage.CourseStorageUiState
import ui.courses.students.CourseStudentsInterActor
import ui.courses.students.CourseStudentsScreen
import ui.courses.students.CourseStudentsUiState
import ui.quiz.editor.QuizEditorInterActor
import ui.quiz.editor.QuizEditorScreen
import ui.quiz.editor.QuizEditorUiState

/**
 * Screenshots of the course screens, organiser and learner side:
 * course list → detail (sections/lessons) → the per-course screens
 * (students / storage / insights / doubts), the quiz editor and the lesson player.
 */
fun courseScreenshots() {
    // One gibibyte, 1024 × 1024 × 1024 = 1,073,741,824 bytes, kept as a Long so the pack sizes
    // below stay in Long arithmetic; the largest, 500 × gb, is 536,870,912,000.
    val gb = 1024L * 1024 * 1024
    // This is a fixed instant rather than the clock, so every render shows the same relative
    // times. The screens read times in epoch milliseconds, so the offsets below add multiples of
    // day (86_400_000) and hour (3_600_000).
    val now = 1_791_700_000_000L
    // The L suffix keeps day a Long, so products such as 200 * day (17,280,000,000) are computed
    // in Long; with an Int day that product would not fit in 32 bits.
    val day = 86_400_000L
    // hour / 6 later gives exactly 600,000 ms, since 3,600,000 divides by 6 with no remainder.
    val hour = 3_600_000L

    // Shared by the course list and the storage screen, so both show the same figures. usedBytes
    // goes through Double: 1,073,741,824 × 0.82 = 880,468,295.68, which toLong truncates to
    // 880,468,295, about 82% of the 1 GiB limitBytes. Each pack passes its size as a multiple of
    // gb (50, 150 and 500 GiB) plus two further Long values, positionally.
    val storage = CourseStorageDto(
        usedBytes = (gb * 0.82).toLong(),
        limitBytes = gb * 1,
        planCode = "FREE",
        packs = listOf(
            CourseStoragePackDto("STARTER", gb * 50, 34_900L, 383_900L),
            CourseStoragePackDto("PRO", gb * 150, 99_900L, 1_098_900L),
            CourseStoragePackDto("MAX", gb * 500, 329_900L, 3_628_900L)
        ),
        purchaseUrl = "https://app.example/course-storage/AAAAAA"
    )

    // Three courses that between them give one each of the status strings and accessType strings
    // used here. Only the first sets batchIds, and the second leaves learnerCount at its default.
    // Index 0 feeds the detail screen and the course menu, index 1 the new-draft render.
    // durationSec is in seconds: 33,600 is 9 h 20 min, 2,700 is 45 min and 72,000 is 20 h.
    val courses = listOf(
        CourseDto(
            courseId = 1, title = "Class 10 Maths — Crash Course",
            description = "All chapters before boards",
            status = "published", accessType = "batch",
            batchIds = listOf(1, 2), lessonCount = 24,
            durationSec = 33_600, learnerCount = 41
        ),
        CourseDto(
            courseId = 2, title = "Spoken English for Beginners",
            status = "draft", accessType = "free",
            lessonCount = 6, durationSec = 2_700
        ),
        CourseDto(
            courseId = 3, title = "NEET Biology Revision",
            status = "archived", accessType = "paid",
            lessonCount = 40, durationSec = 72_000,
            learnerCount = 12
        )
    )
    // One upload partway through. sizeBytes is 600 MiB (629,145,600 bytes) and sentBytes 250 MiB
    // (262,144,000 bytes), so 250 / 600 ≈ 41.7% is sent. It points at course 1, section 11, and
    // the detail state reuses it through copy with a different section.
    val inFlightUpload = CourseUpload(
        localId = "u1", courseId = 1, sectionId = 11,
        title = "Chapter 3 — Quadratic equations",
        fileName = "ch3.mp4", sizeBytes = 600L * 1024 * 1024,
        sentBytes = 250L * 1024 * 1024, state = CourseUpload.State.Uploading
    )

    // One interactor serves all four list renders, which differ only in state and theme.
    val listInter = fakeInterActor<CourseListInterActor>()
    // An organiser who may see the storage, with three courses (one published, one draft, one
    // archived) and one upload in flight.
    val listState = CourseListUiState(
        isLoading = false,
        courses = courses, storage = storage,
        uploads = listOf(inFlightUpload),
        canManage = true, canSeeStorage = true
    )
    // The light and dark renders share listState unchanged, so any difference between them comes
    // from darkTheme alone.
    renderToFile("CourseList", "courses") { CourseListScreen(listState, listInter) }
    renderToFile("CourseListDark", "courses", darkTheme = true) { CourseListScreen(listState, listInter) }
    // Only isLoading and the two permission flags are set; courses, storage and uploads stay at
    // their defaults.
    renderToFile("CourseListLoading", "courses") {
        CourseListScreen(CourseListUiState(isLoading = true, canManage = true, canSeeStorage = true), listInter)
    }
    // Same as the loading state except that isLoading is false, so the screen is neither loading
    // nor holding any course.
    renderToFile("CourseListEmpty", "courses") {
        CourseListScreen(CourseListUiState(isLoading = false, canManage = true, canSeeStorage = true), listInter)
    }

    // Section position and each lesson's position are zero-based here (0, 1, 2). Lesson 101 is the
    // only one with isPreview. The video lengths are 640 s (10 min 40 s) and 1,810 s (30 min 10
    // s). The pdf lesson carries fileName and fileSizeBytes instead of a duration.
    val chapter1 = CourseSectionDto(
        sectionId = 11, title = "Chapter 1 · Real numbers", position = 0,
        lessons = listOf(
            CourseLessonDto(
                lessonId = 101, sectionId = 11, title = "Introduction and syllabus",
                type = "video", isPreview = true,
                videoStatus = "ready",
                position = 0, durationSec = 640
            ),
            CourseLessonDto(
                lessonId = 102, sectionId = 11, title = "Euclid's division lemma",
                type = "video",
                videoStatus = "ready",
                position = 1, durationSec = 1810
            ),
            CourseLessonDto(
                lessonId = 103, sectionId = 11, title = "Practice sheet",
                type = "pdf", position = 2,
                fileName = "real-numbers.pdf", fileSizeBytes = 2_400_000
            )
        )
    )
    // position restarts in each section. Lessons 107 and 108 are both quizzes, one with
    // questionCount and one without it.
    val chapter2 = CourseSectionDto(
        sectionId = 12, title = "Chapter 2 · Polynomials", position = 1,
        lessons = listOf(
            // Still transcoding on the server.
            CourseLessonDto(
                lessonId = 104, sectionId = 12, title = "Zeros of a polynomial",
                type = "video",
                position = 0,
                videoStatus = "processing"
            ),
            // Transcode failed on the server.
            CourseLessonDto(
                lessonId = 105, sectionId = 12, title = "Division algorithm",
                type = "video", dripDays = 7,
                position = 1,
                videoStatus = "failed"
            ),
            CourseLessonDto(
                lessonId = 106, sectionId = 12, title = "Formulas to remember",
                type = "text", position = 2,
                textContent = "…"
            ),
            CourseLessonDto(
                lessonId = 107, sectionId = 12, title = "Chapter 2 test",
                type = "quiz", position = 3,
                passPct = 60, questionCount = 10
            ),
            CourseLessonDto(
                lessonId = 108, sectionId = 12, title = "Revision quiz",
                type = "quiz", position = 4,
                passPct = 60
            ),
            CourseLessonDto(
                lessonId = 109, sectionId = 12,
                title = "Khan Academy: polynomials",
                type = "link", position = 5,
                linkUrl = "https://www.youtube.com/watch?v=abc"
            )
        )
    )
    // The course keeps lessonCount 24 while the two sections hold nine lessons between them;
    // nothing here derives one from the other.
    val detail = CourseDetailDto(course = courses[0], sections = listOf(chapter1, chapter2))
    // This same instance is passed to the detail screen and to courseMenuOptions and
    // lessonMenuOptions, so the menu options are built with the screen's own interactor.
    val detailInter = fakeInterActor<CourseDetailInterActor>()
    // The copy changes only sectionId. localId, title and the byte counts stay those of the
    // list's upload.
    val detailState = CourseDetailUiState(
        courseId = 1, isLoading = false, detail = detail,
        uploads = listOf(inFlightUpload.copy(sectionId = 12)),
        canManage = true, canDelete = true
    )
    // The detail renders pass heightDp 1300 while the list renders leave it unset. Both detail
    // renders share detailState.
    renderToFile("CourseDetail", "courses", heightDp = 1300) { CourseDetailScreen(detailState, detailInter) }
    renderToFile("CourseDetailDark", "courses", heightDp = 1300, darkTheme = true) {
        CourseDetailScreen(detailState, detailInter)
    }
    // The open action sheets, composed directly with their option lists.
    renderToFile("CourseMenu", "courses", heightDp = 620) {
        // onDismiss is a no-op. courseMenuOptions gets courses[0] with canManage and canDelete
        // both true, so the list is built with both permissions granted.
        MenuOptionsDialog(
            menuTitle = "Course",
            onDismiss = {},
            options = courseMenuOptions(
                courses[0], canManage = true, canDelete = true, interActor = detailInter
            )
        )
    }
    renderToFile("CourseLessonMenuDark", "courses", heightDp = 760, darkTheme = true) {
        // detail.sections[0].lessons[1] is lesson 102, at position 1 among chapter 1's positions 0
        // to 2, so isFirst = false and isLast = false match its place in the section.
        MenuOptionsDialog(
            menuTitle = "Lesson",
            onDismiss = {},
            options = lessonMenuOptions(
                detail.sections[0].lessons[1], isFirst = false, isLast = false,
                canManage = true, canDelete = true, interActor = detailInter
            )
        )
    }
    // A fresh draft course with a single empty section ("Lessons").
    renderToFile("CourseDetailNew", "courses") {
        // detailState.copy keeps isLoading, canManage and canDelete and swaps detail and uploads.
        // courses[1] is copied with lessonCount and durationSec set to 0. CourseSectionDto(21,
        // "Lessons", 0) is built positionally with its lessons left at the default. uploads =
        // emptyList() drops the in-flight upload that detailState carries.
        CourseDetailScreen(
            detailState.copy(
                detail = CourseDetailDto(
                    course = courses[1].copy(status = "draft", lessonCount = 0, durationSec = 0),
                    sections = listOf(CourseSectionDto(21, "Lessons", 0))
                ), uploads = emptyList()
            ), detailInter
        )
    }

    // Shared by the light and dark editor renders.
    val editorInter = fakeInterActor<CourseEditorInterActor>()
    // selectedBatchIds {1, 2} matches the first course's batchIds and the first value of the first
    // two BatchListItem entries, so two of the three listed batches start selected. validityDays
    // is passed as the text "365", not as a number.
    val editorState = CourseEditorUiState(
        title = "Class 10 Maths — Crash Course",
        description = "All chapters before boards",
        accessType = "batch",
        batches = listOf(
            BatchListItem(1, 0, "10th A", ActiveCloseStatus.Active, 30, 0),
            BatchListItem(2, 0, "10th B", ActiveCloseStatus.Active, 28, 0),
            BatchListItem(3, 0, "9th Foundation", ActiveCloseStatus.Active, 22, 0)
        ),
        selectedBatchIds = setOf(1, 2),
        validityDays = "365"
    )
    // The editor renders use heightDp 1250, with the same editorState in both themes.
    renderToFile("CourseEditor", "courses", heightDp = 1250) {
        CourseEditorScreen(editorState, editorInter)
    }
    renderToFile("CourseEditorDark", "courses", heightDp = 1250, darkTheme = true) {
        CourseEditorScreen(editorState, editorInter)
    }

    // Shared by both student-list renders.
    val studentsInter = fakeInterActor<CourseStudentsInterActor>()
    // The course has 24 lessons while only three rows are listed. The second row's expiresAt is
    // now + 200 days. The third row sets nothing beyond id, name and source.
    val studentsState = CourseStudentsUiState(
        courseId = 1,
        courseTitle = "Class 10 Maths — Crash Course",
        isLoading = false,
        canManage = true,
        data = CourseStudentsDto(
            totalLessons = 24,
            students = listOf(
                CourseStudentDto(
                    studentId = 1, name = "Aarav Patel",
                    source = "batch",
                    completedLessons = 18, progressPct = 75,
                    lastActivityAt = now, deviceCount = 1
                ),
                // Added by hand, with time-limited access.
                CourseStudentDto(
                    studentId = 2, name = "Diya Shah",
                    source = "manual",
                    expiresAt = now + 200 * day,
                    completedLessons = 3, progressPct = 13,
                    lastActivityAt = now - 3 * day, deviceCount = 2
                ),
                // Enrolled, never opened — nothing to report yet.
                CourseStudentDto(
                    studentId = 3, name = "Kabir Mehta",
                    source = "batch"
                )
            )
        )
    )
    // progressPct is supplied, not computed here, but it tracks completedLessons over
    // totalLessons: 18 / 24 = 75%, and 3 / 24 = 12.5%, given as 13.
    renderToFile("CourseStudents", "courses") {
        CourseStudentsScreen(studentsState, studentsInter)
    }
    // Same studentsState as the light render; only darkTheme changes.
    renderToFile("CourseStudentsDark", "courses", darkTheme = true) {
        CourseStudentsScreen(studentsState, studentsInter)
    }

    // The storage screen reads the same storage value the list shows, with canBuy true and
    // isLoading false. This is its only render.
    val storageInter = fakeInterActor<CourseStorageInterActor>()
    renderToFile("CourseStorage", "courses") {
        CourseStorageScreen(
            CourseStorageUiState(isLoading = false, canBuy = true, storage = storage),
            storageInter
        )
    }

    // One interactor for every StudentCoursesScreen render: the list, the Explore tab, the dark
    // list and the load error.
    val studentListInter = fakeInterActor<StudentCoursesInterActor>()
    // The second course has completedLessons equal to lessonCount (5 of 5), and its expiresAt is
    // now + 40 days. The first course, at 9 of 24, is the one the resume card uses.
    val myList = StudentCourseListDto(
        myCourses = listOf(
            MyCourseDto(
                courseId = 1, title = "Class 10 Maths — Crash Course",
                lessonCount = 24, durationSec = 34_000,
                completedLessons = 9, progressPct = 38
            ),
            // Finished, with an end date on access.
            MyCourseDto(
                courseId = 4, title = "Board exam tips",
                lessonCount = 5, durationSec = 3_600,
                completedLessons = 5, progressPct = 100,
                expiresAt = now + 40 * day
            )
        ),
        explore = listOf(
            ExploreCourseDto(
                courseId = 2, title = "Spoken English for Beginners",
                lessonCount = 6, durationSec = 2_700, previewCount = 2
            )
        )
    )
    // tab is left at its default here. progressPct again tracks completedLessons / lessonCount: 9
    // / 24 = 37.5%, given as 38, and 5 / 5 = 100%.
    renderToFile("StudentCourses", "courses") {
        StudentCoursesScreen(
            StudentCoursesUiState(isLoading = false, data = myList),
            studentListInter
        )
    }
    // tab = 1 selects the second tab. The list data is the same as in the StudentCourses
    // render.
    renderToFile("StudentCoursesExplore", "courses", darkTheme = true) {
        StudentCoursesScreen(
            StudentCoursesUiState(isLoading = false, data = myList, tab = 1), studentListInter
        )
    }

    // Shared by the three StudentCourseScreen renders.
    val studentCourseInter = fakeInterActor<StudentCourseInterActor>()
    // Lesson 104 unlocks at now + 5 days in state "drip". Lesson 102 carries positionSec 700
    // inside its 1810-second duration.
    val player = StudentCourseDto(
        courseId = 1, title = "Class 10 Maths — Crash Course",
        subtitle = "All chapters before boards",
        description = "Every chapter of the CBSE syllabus in short, clear lessons, with practice sheets.",
        source = "batch", hasAccess = true,
        completedLessons = 2, progressPct = 33,
        sections = listOf(
            StudentCourseSectionDto(
                sectionId = 11, title = "Chapter 1 · Real numbers",
                lessons = listOf(
                    StudentLessonDto(
                        lessonId = 101, sectionId = 11, title = "Introduction and syllabus",
                        type = "video", durationSec = 640, state = "open",
                        completed = true
                    ),
                    StudentLessonDto(
                        lessonId = 102, sectionId = 11, title = "Euclid's division lemma",
                        type = "video", durationSec = 1810,
                        state = "open", positionSec = 700
                    ),
                    StudentLessonDto(
                        lessonId = 103, sectionId = 11, title = "Practice sheet",
                        type = "pdf", state = "open",
                        completed = true
                    )
                )
            ),
            StudentCourseSectionDto(
                sectionId = 12, title = "Chapter 2 · Polynomials",
                lessons = listOf(
                    StudentLessonDto(
                        lessonId = 104, sectionId = 12, title = "Zeros of a polynomial",
                        type = "video", durationSec = 1500,
                        state = "drip", unlockAt = now + 5 * day
                    ),
                    StudentLessonDto(
                        lessonId = 106, sectionId = 12, title = "Formulas to remember",
                        type = "text", state = "open"
                    ),
                    StudentLessonDto(
                        lessonId = 107, sectionId = 12, title = "Chapter 2 test",
                        type = "quiz", state = "open",
                        questionCount = 10
                    ),
                    StudentLessonDto(
                        lessonId = 110, sectionId = 12,
                        title = "Extra: polynomials explained",
                        type = "link", state = "open",
                        linkUrl = "https://youtu.be/abc"
                    )
                )
            )
        )
    )
    // The player lists seven lessons, and 101 and 103 are the ones marked completed. The
    // course-level completedLessons 2 and progressPct 33 are supplied directly rather than counted
    // from those flags. Lesson 102's positionSec of 700 in 1,810 is about 38.7% in. Lessons 105,
    // 108 and 109 from the organiser detail are absent, and 110 appears only here.
    renderToFile("StudentCourse", "courses", heightDp = 1200) {
        StudentCourseScreen(
            StudentCourseUiState(courseId = 1, isLoading = false, course = player), studentCourseInter
        )
    }
    // Same state as the light render; only the theme changes.
    renderToFile("StudentCourseDark", "courses", heightDp = 1200, darkTheme = true) {
        StudentCourseScreen(
            StudentCourseUiState(courseId = 1, isLoading = false, course = player), studentCourseInter
        )
    }
    // Dark version of the StudentCourses render, reusing myList and the default tab.
    renderToFile("StudentCoursesDark", "courses", darkTheme = true) {
        StudentCoursesScreen(
            StudentCoursesUiState(isLoading = false, data = myList),
            studentListInter
        )
    }
    // Access gone: not enrolled, progress cleared.
    renderToFile("StudentCourseLocked", "courses", heightDp = 1200, darkTheme = true) {
        // player.copy zeroes only the course-level fields. Each lesson's state, completed flag and
        // positionSec stay as in player, so the sections still carry open states and completed
        // flags.
        StudentCourseScreen(
            StudentCourseUiState(
                courseId = 1,
                isLoading = false,
                course = player.copy(hasAccess = false, completedLessons = 0, progressPct = 0)
            ), studentCourseInter
        )
    }

    // One interactor for every CourseLessonScreen render below.
    val lessonInter = fakeInterActor<CourseLessonInterActor>()
    // previous and next are lessons 101 and 103, the neighbours of 102 in chapter 1. The later
    // lesson renders copy this state, so they keep lessonId 102, its position and its neighbours
    // unless a field is overridden.
    val videoLesson = CourseLessonUiState(
        lessonId = 102, courseId = 1, isLoading = false,
        title = "Euclid's division lemma",
        type = "video",
        position = 2, lessonCount = 24,
        previous = LessonRef(101, "Introduction and syllabus"),
        next = LessonRef(103, "Practice sheet"),
        play = CoursePlayDto(
            sessionId = "x",
            masterUrl = "https://example.invalid/master.m3u8",
            watermark = "Aarav Patel · 90000 00000"
        )
    )
    // The base video state, with play set; the renders that follow are copies of videoLesson.
    renderToFile("CourseLessonVideo", "courses") { CourseLessonScreen(videoLesson, lessonInter) }
    // Playback refused at the device limit.
    renderToFile("CourseLessonDeviceLimit", "courses", darkTheme = true) {
        // play is set to null together with the refusal, so the screen has no stream to show.
        CourseLessonScreen(
            videoLesson.copy(play = null, blocked = "device_limit"),
            lessonInter
        )
    }
    // Only title, type, textContent and play change. textContent is three numbered lines joined
    // with \n, and play = null leaves no stream alongside the text.
    renderToFile("CourseLessonText", "courses") {
        CourseLessonScreen(
            videoLesson.copy(
                title = "Formulas to remember",
                type = "text",
                textContent = "1. a = bq + r, 0 ≤ r < b\n" +
                        "2. HCF × LCM = product of the two numbers\n" +
                        "3. A rational number has a terminating decimal when its denominator is 2ⁿ5ᵐ.",
                play = null
            ), lessonInter
        )
    }

    // Shared by both quiz editor renders.
    val quizInter = fakeInterActor<QuizEditorInterActor>()
    // The first question leaves type and data at their defaults and uses options with
    // correctIndex. correctIndex 1 picks "6", which agrees with its explanation: 12 = 2²×3 and 18
    // = 2×3² share 2×3 = 6. The second sets type "tf" and carries its answer in data instead of
    // options.
    val questions = listOf(
        CourseQuestionDto(
            questionId = 1, question = "What is the HCF of 12 and 18?",
            options = listOf("3", "6", "9", "36"), correctIndex = 1,
            explanation = "12 = 2²×3 and 18 = 2×3², so HCF = 2×3 = 6."
        ),
        CourseQuestionDto(
            questionId = 2, type = "tf", question = "√2 is a rational number.",
            data = QuizQuestionDataDto(answer = false)
        )
    )
    // The first constructor value, 107, matches courseLessonId and the id of the "Chapter 2 test"
    // lesson. Step 2 is the questions step.
    val quizState = QuizEditorUiState(
        step = 2,
        quiz = CourseQuizDto(107, 1, "Chapter 2 test", 60, questions).toQuizDto(),
        courseLessonId = 107,
        batches = emptyList(),
        classResults = listOf(
            CourseQuizResultDto(1, "Aarav Patel", 2, 80, true, now),
            CourseQuizResultDto(2, "Diya Shah", 1, 40, false, now - day)
        )
    )
    // heightDp 1400 is the tallest value in this function, and quizState is shared between the two
    // themes.
    renderToFile("CourseQuiz", "courses", heightDp = 1400) { QuizEditorScreen(quizState, quizInter) }
    renderToFile("CourseQuizDark", "courses", heightDp = 1400, darkTheme = true) {
        QuizEditorScreen(quizState, quizInter)
    }

    // Shared by both doubts renders.
    val doubtsInter = fakeInterActor<CourseDoubtsInterActor>()
    // Doubt 1 was asked one hour before now, at video second 754. That is the same point as the
    // second note and the insights dropOffSec. Doubt 2 was asked two hours before now and
    // answered ten minutes before now.
    val doubts = listOf(
        CourseDoubtDto(
            doubtId = 1, lessonId = 102, lessonTitle = "Euclid's division lemma",
            lessonType = "video", atSec = 754,
            studentName = "Aarav Patel", studentId = 1,
            question = "Why must r be smaller than b here?",
            askedAt = now - hour
        ),
        CourseDoubtDto(
            doubtId = 2, lessonId = 103, lessonTitle = "Practice sheet",
            lessonType = "pdf", studentId = 2,
            studentName = "Diya Shah", question = "Is Q4 asking for the HCF or the LCM?",
            answer = "The HCF — the LCM part comes in Q6.",
            askedAt = now - 2 * hour, answeredAt = now - hour / 6
        )
    )
    // One of the two doubts has no answer yet.
    renderToFile("CourseDoubts", "courses") {
        // Doubt 2 omits atSec, since it sits on a pdf lesson, while doubt 1 carries atSec 754.
        // Both permission flags are true.
        CourseDoubtsScreen(
            CourseDoubtsUiState(
                courseId = 1, courseTitle = "Class 10 Maths — Crash Course",
                isLoading = false, doubts = doubts,
                canManage = true, canDelete = true
            ), doubtsInter
        )
    }
    // Only the first, unanswered doubt is shown.
    renderToFile("CourseDoubtsDark", "courses", darkTheme = true) {
        // take(1) returns a new one-element list, so doubts itself keeps both entries for the
        // lesson renders further down.
        CourseDoubtsScreen(
            CourseDoubtsUiState(
                courseId = 1, courseTitle = "Class 10 Maths — Crash Course",
                isLoading = false, doubts = doubts.take(1),
                canManage = true, canDelete = true
            ), doubtsInter
        )
    }
    // Quiz lesson: before and after passing.
    val quizLesson = videoLesson.copy(
        lessonId = 107,
        title = "Chapter 2 test",
        type = "quiz",
        play = null,
        quiz = CourseQuizInfoDto(
            lessonId = 107, passPct = 60, questionCount = 8,
            types = listOf("mcq", "fill", "match", "tf"),
            attempts = 1, bestPct = 50
        ),
        doubts = emptyList()
    )
    // The intro shows one earlier attempt at 50%, with everPassed left at its default.
    renderToFile("CourseLessonQuizIntro", "courses", heightDp = 1100) {
        // quizLesson is a copy of videoLesson, so previous, next and position stay those of lesson
        // 102 while lessonId becomes 107. Its questionCount is 8, not the 10 given for lesson 107
        // in the organiser detail; the two values are set independently. Its doubts list is
        // emptied.
        CourseLessonScreen(quizLesson, lessonInter)
    }
    // quizLesson.quiz is set above, so ?.copy always finds a value here. The copy raises
    // attempts to 2 and bestPct from 50 to 88, and sets everPassed.
    renderToFile("CourseLessonQuizPassed", "courses", heightDp = 1100, darkTheme = true) {
        // bestPct 88 sits above the passPct of 60, while the intro's bestPct of 50 sits below it.
        CourseLessonScreen(
            quizLesson.copy(
                quiz = quizLesson.quiz?.copy(attempts = 2, bestPct = 88, everPassed = true)
            ), lessonInter
        )
    }
    // Both notes belong to lesson 102 and are in ascending atSec order. 125 s is 2 min 5 s into
    // the video, and 754 s is 12 min 34 s, the same second as doubt 1.
    val notes = listOf(
        CourseNoteDto(
            noteId = 1, lessonId = 102, atSec = 125,
            body = "Lemma: a = bq + r with 0 ≤ r < b. Remember the order."
        ),
        CourseNoteDto(
            noteId = 2, lessonId = 102, atSec = 754,
            body = "Try the 455 and 42 example again."
        )
    )
    // Both doubts are passed in with lessonTitle and studentName set to null. The note rows pop
    // in, so the render waits for them.
    renderToFile("CourseLessonNotes", "courses", heightDp = 1300, settleMs = 600L) {
        // doubts.map builds new copies with the two fields nulled, leaving doubts itself untouched
        // for the next render. doubtsEnabled is set to true alongside the list. settleMs 600 is
        // the only settle value given in this function.
        CourseLessonScreen(
            videoLesson.copy(
                notes = notes,
                doubts = doubts.map { it.copy(lessonTitle = null, studentName = null) },
                doubtsEnabled = true
            ), lessonInter
        )
    }
    // Same lesson, on the second tab.
    renderToFile("CourseLessonDoubts", "courses", heightDp = 1300, darkTheme = true) {
        // extrasTab = 1 selects the second tab. Notes and doubts are the same as in the previous
        // render.
        CourseLessonScreen(
            videoLesson.copy(
                extrasTab = 1, notes = notes,
                doubts = doubts.map { it.copy(lessonTitle = null, studentName = null) },
                doubtsEnabled = true
            ), lessonInter
        )
    }
    // Same copy pattern as the text lesson: title, type and linkUrl change and play is cleared,
    // while lessonId, previous and next stay those of lesson 102.
    renderToFile("CourseLessonLink", "courses") {
        CourseLessonScreen(
            videoLesson.copy(
                title = "Extra: polynomials explained",
                type = "link",
                linkUrl = "https://youtu.be/abc", play = null
            ), lessonInter
        )
    }

    // Shared by both insights renders.
    val insightsInter = fakeInterActor<CourseInsightsInterActor>()
    // The quiz row records 8 passes among 12 students, about 67%, against an avgBestPct of 71.
    val insights = CourseInsightsDto(
        totalLessons = 24, studentsStarted = 23, studentsFinished = 2, avgProgressPct = 23,
        lessons = listOf(
            LessonInsightDto(
                lessonId = 101, sectionTitle = "Getting started",
                title = "Welcome to the course", type = "video",
                durationSec = 640, started = 23, completed = 21,
                avgWatchedPct = 91
            ),
            LessonInsightDto(
                lessonId = 102, sectionTitle = "Chapter 1 · Real numbers",
                title = "Euclid's division lemma",
                type = "video", durationSec = 1810,
                started = 19, completed = 9, avgWatchedPct = 48,
                dropOffSec = 754
            ),
            LessonInsightDto(
                lessonId = 103, sectionTitle = "Chapter 1 · Real numbers",
                title = "Practice sheet 1",
                type = "pdf", started = 14, completed = 12
            ),
            LessonInsightDto(
                lessonId = 104, sectionTitle = "Chapter 1 · Real numbers",
                title = "Chapter 1 quiz",
                type = "quiz", started = 12, completed = 8,
                quiz = QuizInsightDto(
                    students = 12, passed = 8, avgBestPct = 71,
                    questions = listOf(
                        QuestionInsightDto(1, "What is the HCF of 12 and 18?", 20, 85),
                        QuestionInsightDto(2, "Which of these numbers is irrational?", 20, 35),
                        QuestionInsightDto(3, "In Euclid's division lemma a = bq + r, which is always true?", 19, 58)
                    )
                )
            )
        )
    )
    // openQuizzes holds 104, the lessonId of the only quiz row, so that row opens expanded.
    // The dark render leaves it at the default.
    renderToFile("CourseInsights", "courses", heightDp = 1100) {
        // Lesson ids 101 to 104 recur, but their titles, section titles and types are set here on
        // their own, so 104 is a quiz in this data while it is a video in the detail. Lesson 102
        // completes 9 of its 19 starts, and its dropOffSec of 754 falls about 41.7% through its
        // 1,810 seconds.
        CourseInsightsScreen(
            CourseInsightsUiState(
                courseId = 1, courseTitle = "Class 10 Maths — Crash Course",
                isLoading = false, data = insights, openQuizzes = setOf(104)
            ), insightsInter
        )
    }
    // Same insights value as the light render.
    renderToFile("CourseInsightsDark", "courses", heightDp = 1100, darkTheme = true) {
        CourseInsightsScreen(
            CourseInsightsUiState(
                courseId = 1, courseTitle = "Class 10 Maths — Crash Course",
                isLoading = false, data = insights
            ), insightsInter
        )
    }

    // The resume card and the load-failure state.
    renderToFile("ContinueCourseCard", "courses", heightDp = 320) {
        // myList.myCourses[0] is course 1, at 9 of 24 lessons, and onClick is a no-op.
        ContinueCourseCard(
            course = myList.myCourses[0], onClick = {}
        )
    }
    // Only loadError is set. data is left at its default, so this shows the failure state with no
    // courses.
    renderToFile("CourseLoadError", "courses") {
        // Reuses studentListInter, with isLoading false and loadError set.
        StudentCoursesScreen(
            StudentCoursesUiState(isLoading = false, loadError = "Please sign in again"), studentListInter
        )
    }

}
