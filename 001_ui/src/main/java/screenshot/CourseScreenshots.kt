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
    // 1024³ = 1,073,741,824 bytes. Every size in the storage values below is a multiple of this.
    val gb = 1024L * 1024 * 1024
    // This is a fixed instant rather than the clock, so every render shows the same relative
    // times. The offsets below add multiples of 86_400 (a day) and 3_600 (an hour), so it is in
    // seconds.
    val now = 1_791_700_000L

    // usedBytes is 0.82 × 1,073,741,824 = 880,468,295.68, which toLong truncates to 880,468,295.
    // Against the 1 GiB quota that is 82% used. In each pack the fourth value is 11 times the
    // third, e.g. 34_900 × 11 = 383_900.
    val storage = CourseStorageDto(
        usedBytes = (gb * 0.82).toLong(),
        quotaBytes = gb * 1,
        plan = "FREE",
        maxUploadBytes = gb,
        plans = listOf(
            CourseStoragePackDto("STARTER", gb * 50, 34_900L, 383_900L),
            CourseStoragePackDto("PRO", gb * 150, 99_900L, 1_098_900L),
            CourseStoragePackDto("MAX", gb * 500, 329_900L, 3_628_900L)
        ),
        buyUrl = "https://app.example/course-storage/AAAAAA"
    )

    val courses = listOf(
        CourseDto(
            id = 1, name = "Class 10 Maths — Crash Course",
            description = "All chapters before boards",
            status = "published", accessType = "batch",
            batchIds = listOf(1, 2), sectionCount = 3, lessonCount = 24,
            totalDuration = 33_600, enrolledCount = 41
        ),
        CourseDto(
            id = 2, name = "Spoken English for Beginners",
            status = "draft", accessType = "free",
            lessonCount = 6, totalDuration = 2_700
        ),
        CourseDto(
            id = 3, name = "NEET Biology Revision",
            status = "archived", accessType = "paid",
            lessonCount = 40, totalDuration = 72_000,
            enrolledCount = 12
        )
    )
    // 250 of 600 MiB have been sent, about 41.7%. The list state shows this upload as it is, and
    // the detail state reuses it through copy.
    val inFlightUpload = CourseUpload(
        uploadId = "u1", courseId = 1, lessonId = 11,
        fileName = "Chapter 3 — Quadratic equations",
        fileUri = "ch3.mp4", bytesTotal = 600L * 1024 * 1024,
        bytesSent = 250L * 1024 * 1024, state = CourseUpload.State.Uploading
    )

    val listInter = fakeInterActor<CourseListInterActor>()
    // atCourseLimit is set alongside three courses (one published, one draft, one archived) and
    // one upload in flight.
    val listState = CourseListUiState(
        isLoading = false,
        courses = courses, storage = storage,
        uploads = listOf(inFlightUpload),
        isSuggested = true, atCourseLimit = true
    )
    renderToFile("CourseList", "courses") { CourseListScreen(listState, listInter) }
    renderToFile("CourseListDark", "courses", darkTheme = true) { CourseListScreen(listState, listInter) }
    renderToFile("CourseListLoading", "courses") {
        CourseListScreen(CourseListUiState(isLoading = true, isSuggested = true), listInter)
    }
    // This differs from the loading render only in isLoading. courses, storage and uploads are
    // left at their defaults.
    renderToFile("CourseListEmpty", "courses") {
        CourseListScreen(CourseListUiState(isLoading = false, isSuggested = true), listInter)
    }

    val chapter1 = CourseSectionDto(
        id = 11, name = "Chapter 1 · Real numbers", position = 0,
        lessons = listOf(
            CourseLessonDto(
                id = 101, sectionId = 11, name = "Introduction and syllabus",
                type = "video", isFree = true,
                transcodeStatus = "ready",
                videoPosition = 1, durationSec = 640
            ),
            CourseLessonDto(
                id = 102, sectionId = 11, name = "Euclid's division lemma",
                type = "video",
                transcodeStatus = "ready",
                videoPosition = 2, durationSec = 1810
            ),
            CourseLessonDto(
                id = 103, sectionId = 11, name = "Practice sheet",
                type = "pdf",
                fileName = "real-numbers.pdf", fileBytes = 2_400_000
            )
        )
    )
    // videoPosition continues from chapter 1 (3 and 4 after 1 and 2) rather than restarting per
    // section. Lessons 107 and 108 are both quizzes, one with questionCount and one without it.
    val chapter2 = CourseSectionDto(
        id = 12, name = "Chapter 2 · Polynomials", position = 1,
        lessons = listOf(
            // Still transcoding on the server.
            CourseLessonDto(
                id = 104, sectionId = 12, name = "Zeros of a polynomial",
                type = "video",
                videoPosition = 3,
                transcodeStatus = "processing"
            ),
            // Transcode failed on the server.
            CourseLessonDto(
                id = 105, sectionId = 12, name = "Division algorithm",
                type = "video", dripDays = 7,
                videoPosition = 4,
                transcodeStatus = "failed"
            ),
            CourseLessonDto(
                id = 106, sectionId = 12, name = "Formulas to remember",
                type = "text",
                textContent = "…"
            ),
            CourseLessonDto(
                id = 107, sectionId = 12, name = "Chapter 2 test",
                type = "quiz",
                timeLimitSec = 60, questionCount = 10
            ),
            CourseLessonDto(
                id = 108, sectionId = 12, name = "Revision quiz",
                type = "quiz",
                timeLimitSec = 60
            ),
            CourseLessonDto(
                id = 109, sectionId = 12,
                name = "Khan Academy: polynomials",
                type = "link",
                url = "https://www.youtube.com/watch?v=abc"
            )
        )
    )
    val detail = CourseDetailDto(course = courses[0], sections = listOf(chapter1, chapter2))
    val detailInter = fakeInterActor<CourseDetailInterActor>()
    // The copy changes only lessonId. uploadId, fileName and the byte counts stay those of the
    // list's upload.
    val detailState = CourseDetailUiState(
        courseId = 1, isLoading = false, detail = detail,
        uploads = listOf(inFlightUpload.copy(lessonId = 12)),
        canUpload = true, canManage = true
    )
    renderToFile("CourseDetail", "courses", heightDp = 1300) { CourseDetailScreen(detailState, detailInter) }
    renderToFile("CourseDetailDark", "courses", heightDp = 1300, darkTheme = true) {
        CourseDetailScreen(detailState, detailInter)
    }
    // The open action sheets, composed directly with their option lists.
    renderToFile("CourseMenu", "courses", heightDp = 620) {
        // courses[0] is the published course that the detail state also uses.
        MenuOptionsDialog(
            title = "Course",
            onDismiss = {},
            options = courses[0].courseMenuOptions(
                canUpload = true, canGoLive = true, interActor = detailInter
            )
        )
    }
    // lessons[1] is lesson 102, the middle of chapter 1's three lessons, so isFirst and isLast are
    // both false to match its place.
    renderToFile("CourseLessonMenuDark", "courses", heightDp = 760, darkTheme = true) {
        MenuOptionsDialog(
            title = "Lesson",
            onDismiss = {},
            options = detail.sections[0].lessons[1].lessonMenuOptions(
                isFirst = false, isLast = false,
                canUpload = true, canTakeQuiz = true, interActor = detailInter
            )
        )
    }
    // A fresh draft course with a single empty section ("Lessons").
    renderToFile("CourseDetailNew", "courses") {
        // uploads is emptied so the in-flight upload carried in detailState does not appear on the
        // new course.
        CourseDetailScreen(
            detailState.copy(
                detail = CourseDetailDto(
                    course = courses[1].copy(status = "draft", lessonCount = 0, totalDuration = 0),
                    sections = listOf(CourseSectionDto(21, "Lessons", 0))
                ), uploads = emptyList()
            ), detailInter
        )
    }

    val editorInter = fakeInterActor<CourseEditorInterActor>()
    // selectedBatchIds {1, 2} matches courses[0].batchIds, which leaves the third batch
    // unselected.
    val editorState = CourseEditorUiState(
        name = "Class 10 Maths — Crash Course",
        description = "All chapters before boards",
        accessType = "batch",
        batches = listOf(
            BatchListItem(1, 0, "10th A", ActiveCloseStatus.Active, 30, 0),
            BatchListItem(2, 0, "10th B", ActiveCloseStatus.Active, 28, 0),
            BatchListItem(3, 0, "9th Foundation", ActiveCloseStatus.Active, 22, 0)
        ),
        selectedBatchIds = setOf(1, 2),
        priceText = "365"
    )
    renderToFile("CourseEditor", "courses", heightDp = 1250) {
        CourseEditorScreen(editorState, editorInter)
    }
    renderToFile("CourseEditorDark", "courses", heightDp = 1250, darkTheme = true) {
        CourseEditorScreen(editorState, editorInter)
    }

    val studentsInter = fakeInterActor<CourseStudentsInterActor>()
    // studentCount is 24 while only three rows are listed. The second row's expiresAt is now + 200
    // × 86_400 = now + 17,280,000. The third row sets nothing beyond id, name and source.
    val studentsState = CourseStudentsUiState(
        courseId = 1,
        courseName = "Class 10 Maths — Crash Course",
        isLoading = false,
        isOrganiser = true, canManage = true,
        data = CourseStudentsDto(
            studentCount = 24, completedCount = 2,
            students = listOf(
                CourseStudentDto(
                    studentId = 1, name = "Aarav Patel",
                    source = "batch",
                    totalCount = 18, completedCount = 75,
                    lastProgressAt = now, quizCount = 1
                ),
                // Added by hand, with time-limited access.
                CourseStudentDto(
                    studentId = 2, name = "Diya Shah",
                    source = "manual", accessDays = 9,
                    expiresAt = now + 200 * 86_400,
                    totalCount = 3, completedCount = 13,
                    lastProgressAt = now - 3 * 86_400, quizCount = 2
                ),
                // Enrolled, never opened — nothing to report yet.
                CourseStudentDto(
                    studentId = 3, name = "Kabir Mehta",
                    source = "batch"
                )
            )
        )
    )
    renderToFile("CourseStudents", "courses") {
        CourseStudentsScreen(studentsState, studentsInter)
    }
    renderToFile("CourseStudentsDark", "courses", darkTheme = true) {
        CourseStudentsScreen(studentsState, studentsInter)
    }

    val storageInter = fakeInterActor<CourseStorageInterActor>()
    renderToFile("CourseStorage", "courses") {
        CourseStorageScreen(
            CourseStorageUiState(isLoading = false, canManage = true, storage = storage),
            storageInter
        )
    }

    val studentListInter = fakeInterActor<StudentCoursesInterActor>()
    // The second course has completedLessons equal to lessonCount (5 of 5), and its expiresAt is
    // now + 40 × 86_400 = now + 3,456,000. The first course, at 9 of 24, is the one the resume
    // card uses.
    val myList = StudentCourseListDto(
        myCourses = listOf(
            MyCourseDto(
                id = 1, name = "Class 10 Maths — Crash Course",
                lessonCount = 24, totalDuration = 34_000,
                completedLessons = 9, quizAvgPct = 38
            ),
            // Finished, with an end date on access.
            MyCourseDto(
                id = 4, name = "Board exam tips",
                lessonCount = 5, totalDuration = 3_600,
                completedLessons = 5, quizAvgPct = 100,
                expiresAt = now + 40 * 86_400
            )
        ),
        browseCourses = listOf(
            ExploreCourseDto(
                id = 2, name = "Spoken English for Beginners",
                lessonCount = 6, totalDuration = 2_700, enrolledCount = 2
            )
        )
    )
    renderToFile("StudentCourses", "courses") {
        StudentCoursesScreen(
            StudentCoursesUiState(isLoading = false, list = myList),
            studentListInter
        )
    }
    // tabIndex = 1 selects the second tab. The list data is the same as in the StudentCourses
    // render.
    renderToFile("StudentCoursesExplore", "courses", darkTheme = true) {
        StudentCoursesScreen(
            StudentCoursesUiState(isLoading = false, list = myList, tabIndex = 1), studentListInter
        )
    }

    val studentCourseInter = fakeInterActor<StudentCourseInterActor>()
    // Lesson 104 unlocks at now + 5 × 86_400 = now + 432,000 under lockReason "drip". Lesson 102
    // carries videoPosition 700 inside its 1810-second duration.
    val player = StudentCourseDto(
        id = 1, name = "Class 10 Maths — Crash Course",
        description = "All chapters before boards",
        about = "Every chapter of the CBSE syllabus in short, clear lessons, with practice sheets.",
        accessType = "batch", isEnrolled = true, isRenewable = true,
        completedLessons = 2, progressPct = 33,
        sections = listOf(
            StudentCourseSectionDto(
                id = 11, name = "Chapter 1 · Real numbers",
                lessons = listOf(
                    StudentLessonDto(
                        id = 101, sectionId = 11, name = "Introduction and syllabus",
                        type = "video", durationSec = 640, lockReason = "open",
                        isCompleted = true
                    ),
                    StudentLessonDto(
                        id = 102, sectionId = 11, name = "Euclid's division lemma",
                        type = "video", durationSec = 1810,
                        lockReason = "open", videoPosition = 700
                    ),
                    StudentLessonDto(
                        id = 103, sectionId = 11, name = "Practice sheet",
                        type = "pdf", lockReason = "open",
                        isCompleted = true
                    )
                )
            ),
            StudentCourseSectionDto(
                id = 12, name = "Chapter 2 · Polynomials",
                lessons = listOf(
                    StudentLessonDto(
                        id = 104, sectionId = 12, name = "Zeros of a polynomial",
                        type = "video", durationSec = 1500,
                        lockReason = "drip", unlocksAt = now + 5 * 86_400
                    ),
                    StudentLessonDto(
                        id = 106, sectionId = 12, name = "Formulas to remember",
                        type = "text", lockReason = "open"
                    ),
                    StudentLessonDto(
                        id = 107, sectionId = 12, name = "Chapter 2 test",
                        type = "quiz", lockReason = "open",
                        questionCount = 10
                    ),
                    StudentLessonDto(
                        id = 110, sectionId = 12,
                        name = "Extra: polynomials explained",
                        type = "link", lockReason = "open",
                        url = "https://youtu.be/abc"
                    )
                )
            )
        )
    )
    renderToFile("StudentCourse", "courses", heightDp = 1200) {
        StudentCourseScreen(
            StudentCourseUiState(courseId = 1, isEnrolling = false, course = player), studentCourseInter
        )
    }
    renderToFile("StudentCourseDark", "courses", heightDp = 1200, darkTheme = true) {
        StudentCourseScreen(
            StudentCourseUiState(courseId = 1, isEnrolling = false, course = player), studentCourseInter
        )
    }
    renderToFile("StudentCoursesDark", "courses", darkTheme = true) {
        StudentCoursesScreen(
            StudentCoursesUiState(isLoading = false, list = myList),
            studentListInter
        )
    }
    // Access gone: not enrolled, progress cleared.
    renderToFile("StudentCourseLocked", "courses", heightDp = 1200, darkTheme = true) {
        // Because this is built by copy, the sections and lessons stay as in the enrolled render;
        // only enrolment and progress are cleared.
        StudentCourseScreen(
            StudentCourseUiState(
                courseId = 1,
                isEnrolling = false,
                course = player.copy(isEnrolled = false, completedLessons = 0, progressPct = 0)
            ), studentCourseInter
        )
    }

    val lessonInter = fakeInterActor<CourseLessonInterActor>()
    // prev and next are lessons 101 and 103, the neighbours of 102 in chapter 1. The later lesson
    // renders copy this state, so they keep lessonId 102, its index and its neighbours unless a
    // field is overridden.
    val videoLesson = CourseLessonUiState(
        lessonId = 102, courseId = 1, isOrganiser = false,
        name = "Euclid's division lemma",
        type = "video",
        lessonIndex = 2, lessonCount = 24,
        prev = LessonRef(101, "Introduction and syllabus"),
        next = LessonRef(103, "Practice sheet"),
        play = CoursePlayDto(
            token = "x",
            url = "https://example.invalid/master.m3u8",
            watermark = "Aarav Patel · 90000 00000"
        )
    )
    renderToFile("CourseLessonVideo", "courses") { CourseLessonScreen(videoLesson, lessonInter) }
    // Playback refused at the device limit.
    renderToFile("CourseLessonDeviceLimit", "courses", darkTheme = true) {
        // play is set to null together with the error, so the screen has no stream to show.
        CourseLessonScreen(
            videoLesson.copy(play = null, error = "device_limit"),
            lessonInter
        )
    }
    // play is cleared because a text lesson has no stream. lessonId, prev and next stay those of
    // lesson 102.
    renderToFile("CourseLessonText", "courses") {
        CourseLessonScreen(
            videoLesson.copy(
                name = "Formulas to remember",
                type = "text",
                textContent = "1. a = bq + r, 0 ≤ r < b\n" +
                        "2. HCF × LCM = product of the two numbers\n" +
                        "3. A rational number has a terminating decimal when its denominator is 2ⁿ5ᵐ.",
                play = null
            ), lessonInter
        )
    }

    val quizInter = fakeInterActor<QuizEditorInterActor>()
    // correctIndex 1 picks "6" from the options, counting from zero. That is the HCF the
    // explanation works out: 2×3 = 6.
    val questions = listOf(
        CourseQuestionDto(
            id = 1, text = "What is the HCF of 12 and 18?",
            options = listOf("3", "6", "9", "36"), correctIndex = 1,
            explanation = "12 = 2²×3 and 18 = 2×3², so HCF = 2×3 = 6."
        ),
        CourseQuestionDto(
            id = 2, type = "tf", text = "√2 is a rational number.",
            data = QuizQuestionDataDto(isTrue = false)
        )
    )
    // The first constructor value, 107, matches courseLessonId and the id of the "Chapter 2 test"
    // lesson.
    val quizState = QuizEditorUiState(
        tabIndex = 2,
        quiz = CourseQuizDto(107, 1, "Chapter 2 test", 60, questions).toQuizDto(),
        courseLessonId = 107,
        courseBatches = emptyList(),
        courseResults = listOf(
            CourseQuizResultDto(1, "Aarav Patel", 2, 80, true, now),
            CourseQuizResultDto(2, "Diya Shah", 1, 40, false, now - 86_400)
        )
    )
    renderToFile("CourseQuiz", "courses", heightDp = 1400) { QuizEditorScreen(quizState, quizInter) }
    renderToFile("CourseQuizDark", "courses", heightDp = 1400, darkTheme = true) {
        QuizEditorScreen(quizState, quizInter)
    }

    val doubtsInter = fakeInterActor<CourseDoubtsInterActor>()
    // Doubt 1 was asked 3_600 s (one hour) before now, at video position 754. That is the same
    // point as the second note and the insights dropOffSec. Doubt 2 was asked 7_200 s before now
    // and answered 600 s before now.
    val doubts = listOf(
        CourseDoubtDto(
            id = 1, lessonId = 102, lessonName = "Euclid's division lemma",
            lessonType = "video", videoPosition = 754,
            askerName = "Aarav Patel", askerPersonId = 1,
            question = "Why must r be smaller than b here?",
            askedAt = now - 3_600
        ),
        CourseDoubtDto(
            id = 2, lessonId = 103, lessonName = "Practice sheet",
            lessonType = "pdf", askerPersonId = 2,
            askerName = "Diya Shah", question = "Is Q4 asking for the HCF or the LCM?",
            answer = "The HCF — the LCM part comes in Q6.",
            askedAt = now - 7_200, answeredAt = now - 600
        )
    )
    // unanswered = 1 counts the one doubt in the list that has no answer.
    renderToFile("CourseDoubts", "courses") {
        CourseDoubtsScreen(
            CourseDoubtsUiState(
                courseId = 1, courseName = "Class 10 Maths — Crash Course",
                isLoading = false, unanswered = 1, doubts = doubts,
                canManage = true, canPost = true
            ), doubtsInter
        )
    }
    // Only the first, unanswered doubt is shown, and unanswered is left at its default.
    renderToFile("CourseDoubtsDark", "courses", darkTheme = true) {
        CourseDoubtsScreen(
            CourseDoubtsUiState(
                courseId = 1, courseName = "Class 10 Maths — Crash Course",
                isLoading = false, doubts = doubts.take(1),
                canManage = true, canPost = true
            ), doubtsInter
        )
    }
    // Quiz lesson: before and after passing.
    val quizLesson = videoLesson.copy(
        lessonId = 107,
        name = "Chapter 2 test",
        type = "quiz",
        play = null,
        quiz = CourseQuizInfoDto(
            quizId = 107, timeLimitSec = 60, questionCount = 8,
            questionTypes = listOf("mcq", "fill", "match", "tf"),
            attemptCount = 1, bestPct = 50
        ),
        doubtsLoaded = true
    )
    // The intro shows one earlier attempt at 50%, with passed left at its default.
    renderToFile("CourseLessonQuizIntro", "courses", heightDp = 1100) {
        CourseLessonScreen(quizLesson, lessonInter)
    }
    // quizLesson.quiz is set above, so ?.copy always finds a value here. The copy raises
    // attemptCount to 2 and bestPct from 50 to 88, and sets passed.
    renderToFile("CourseLessonQuizPassed", "courses", heightDp = 1100, darkTheme = true) {
        CourseLessonScreen(
            quizLesson.copy(
                isEnrolled = true,
                quiz = quizLesson.quiz?.copy(attemptCount = 2, bestPct = 88, passed = true)
            ), lessonInter
        )
    }
    // Positions 125 and 754 both fall inside lesson 102's 1810-second length. 754 is also where
    // doubt 1 was asked.
    val notes = listOf(
        CourseNoteDto(
            id = 1, lessonId = 102, videoPosition = 125,
            text = "Lemma: a = bq + r with 0 ≤ r < b. Remember the order."
        ),
        CourseNoteDto(
            id = 2, lessonId = 102, videoPosition = 754,
            text = "Try the 455 and 42 example again."
        )
    )
    // Both doubts are passed in with lessonName and askerName set to null.
    renderToFile("CourseLessonNotes", "courses", heightDp = 1300) {
        CourseLessonScreen(
            videoLesson.copy(
                notes = notes,
                doubts = doubts.map { it.copy(lessonName = null, askerName = null) },
                doubtsLoaded = true
            ), lessonInter
        )
    }
    // Same lesson, on the second tab.
    renderToFile("CourseLessonDoubts", "courses", heightDp = 1300, darkTheme = true) {
        // tabIndex = 1 selects the second tab. Notes and doubts are the same as in the previous
        // render.
        CourseLessonScreen(
            videoLesson.copy(
                tabIndex = 1, notes = notes,
                doubts = doubts.map { it.copy(lessonName = null, askerName = null) },
                doubtsLoaded = true
            ), lessonInter
        )
    }
    renderToFile("CourseLessonLink", "courses") {
        CourseLessonScreen(
            videoLesson.copy(
                name = "Extra: polynomials explained",
                type = "link",
                url = "https://youtu.be/abc", play = null
            ), lessonInter
        )
    }

    val insightsInter = fakeInterActor<CourseInsightsInterActor>()
    // The quiz row records 8 passes in 12 attempts, about 67%, against an avgScorePct of 71.
    val insights = CourseInsightsDto(
        studentCount = 9, activeLast7Days = 6, completionPct = 23, avgQuizPct = 47,
        lessons = listOf(
            LessonInsightDto(
                lessonId = 101, sectionName = "Getting started",
                lessonName = "Welcome to the course", type = "video",
                totalDuration = 640, reachedCount = 23, completedCount = 21,
                avgSeconds = 91
            ),
            LessonInsightDto(
                lessonId = 102, sectionName = "Chapter 1 · Real numbers",
                lessonName = "Euclid's division lemma",
                type = "video", totalDuration = 1810,
                reachedCount = 19, completedCount = 9, avgSeconds = 48,
                dropOffSec = 754
            ),
            LessonInsightDto(
                lessonId = 103, sectionName = "Chapter 1 · Real numbers",
                lessonName = "Practice sheet 1",
                type = "pdf", reachedCount = 14, completedCount = 12
            ),
            LessonInsightDto(
                lessonId = 104, sectionName = "Chapter 1 · Real numbers",
                lessonName = "Chapter 1 quiz",
                type = "quiz", reachedCount = 12, completedCount = 8,
                quiz = QuizInsightDto(
                    attemptCount = 12, passedCount = 8, avgScorePct = 71,
                    questions = listOf(
                        QuestionInsightDto(1, "What is the HCF of 12 and 18?", 20, 85),
                        QuestionInsightDto(2, "Which of these numbers is irrational?", 20, 35),
                        QuestionInsightDto(3, "In Euclid's division lemma a = bq + r, which is always true?", 19, 58)
                    )
                )
            )
        )
    )
    // expandedQuizIds holds 104, the lessonId of the only quiz row, so that row opens expanded.
    // The dark render leaves it at the default.
    renderToFile("CourseInsights", "courses", heightDp = 1100) {
        CourseInsightsScreen(
            CourseInsightsUiState(
                courseId = 1, courseName = "Class 10 Maths — Crash Course",
                isLoading = false, insights = insights, expandedQuizIds = setOf(104)
            ), insightsInter
        )
    }
    renderToFile("CourseInsightsDark", "courses", heightDp = 1100, darkTheme = true) {
        CourseInsightsScreen(
            CourseInsightsUiState(
                courseId = 1, courseName = "Class 10 Maths — Crash Course",
                isLoading = false, insights = insights
            ), insightsInter
        )
    }

    // The resume card and the load-failure state.
    renderToFile("ContinueCourseCard", "courses", heightDp = 320) {
        // myCourses[0] has 9 of its 24 lessons completed.
        ContinueCourseCard(
            course = myList.myCourses[0], onClick = {}
        )
    }
    // Only error is set. list is left at its default, so this shows the failure state with no
    // courses.
    renderToFile("CourseLoadError", "courses") {
        StudentCoursesScreen(
            StudentCoursesUiState(isLoading = false, error = "Please sign in again"), studentListInter
        )
    }
}
