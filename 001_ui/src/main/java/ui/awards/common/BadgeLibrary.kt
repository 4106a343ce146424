/*
 * Defines the fixed catalogue of badge designs and resolves a design's icon id to a compose
 * resources drawable. BADGE_LIBRARY is built once, when the property is initialized, by calling
 * local helper functions inside an apply block. Each helper appends one BadgeDesign carrying the
 * id, its titles and a preset list of category tags. The calls run in ascending id order from 1 to
 * 100 with no gaps or repeats, so a design sits at list index id minus 1; for example, id 46 is at
 * index 45. badgeDrawable shares nothing with the list but the integer id, and its branches cover
 * the same range, 1 to 100.
 */
package ui.awards.common

import org.jetbrains.compose.resources.DrawableResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.badge_1
import lorriza.composeapp.generated.resources.badge_2
import lorriza.composeapp.generated.resources.badge_3
import lorriza.composeapp.generated.resources.badge_4
import lorriza.composeapp.generated.resources.badge_5
import lorriza.composeapp.generated.resources.badge_6
import lorriza.composeapp.generated.resources.badge_7
import lorriza.composeapp.generated.resources.badge_8
import lorriza.composeapp.generated.resources.badge_9
import lorriza.composeapp.generated.resources.badge_10
import lorriza.composeapp.generated.resources.badge_11
import lorriza.composeapp.generated.resources.badge_12
import lorriza.composeapp.generated.resources.badge_13
import lorriza.composeapp.generated.resources.badge_14
import lorriza.composeapp.generated.resources.badge_15
import lorriza.composeapp.generated.resources.badge_16
import lorriza.composeapp.generated.resources.badge_17
import lorriza.composeapp.generated.resources.badge_18
import lorriza.composeapp.generated.resources.badge_19
import lorriza.composeapp.generated.resources.badge_20
import lorriza.composeapp.generated.resources.badge_21
import lorriza.composeapp.generated.resources.badge_22
import lorriza.composeapp.generated.resources.badge_23
import lorriza.composeapp.generated.resources.badge_24
import lorriza.composeapp.generated.resources.badge_25
import lorriza.composeapp.generated.resources.badge_26
import lorriza.composeapp.generated.resources.badge_27
import lorriza.composeapp.generated.resources.badge_28
import lorriza.composeapp.generated.resources.badge_29
import lorriza.composeapp.generated.resources.badge_30
import lorriza.composeapp.generated.resources.badge_31
import lorriza.composeapp.generated.resources.badge_32
import lorriza.composeapp.generated.resources.badge_33
import lorriza.composeapp.generated.resources.badge_34
import lorriza.composeapp.generated.resources.badge_35
import lorriza.composeapp.generated.resources.badge_36
import lorriza.composeapp.generated.resources.badge_37
import lorriza.composeapp.generated.resources.badge_38
import lorriza.composeapp.generated.resources.badge_39
import lorriza.composeapp.generated.resources.badge_40
import lorriza.composeapp.generated.resources.badge_41
import lorriza.composeapp.generated.resources.badge_42
import lorriza.composeapp.generated.resources.badge_43
import lorriza.composeapp.generated.resources.badge_44
import lorriza.composeapp.generated.resources.badge_45
import lorriza.composeapp.generated.resources.badge_46
import lorriza.composeapp.generated.resources.badge_47
import lorriza.composeapp.generated.resources.badge_48
import lorriza.composeapp.generated.resources.badge_49
import lorriza.composeapp.generated.resources.badge_50
import lorriza.composeapp.generated.resources.badge_51
import lorriza.composeapp.generated.resources.badge_52
import lorriza.composeapp.generated.resources.badge_53
import lorriza.composeapp.generated.resources.badge_54
import lorriza.composeapp.generated.resources.badge_55
import lorriza.composeapp.generated.resources.badge_56
import lorriza.composeapp.generated.resources.badge_57
import lorriza.composeapp.generated.resources.badge_58
import lorriza.composeapp.generated.resources.badge_59
import lorriza.composeapp.generated.resources.badge_60
import lorriza.composeapp.generated.resources.badge_61
import lorriza.composeapp.generated.resources.badge_62
import lorriza.composeapp.generated.resources.badge_63
import lorriza.composeapp.generated.resources.badge_64
import lorriza.composeapp.generated.resources.badge_65
import lorriza.composeapp.generated.resources.badge_66
import lorriza.composeapp.generated.resources.badge_67
import lorriza.composeapp.generated.resources.badge_68
import lorriza.composeapp.generated.resources.badge_69
import lorriza.composeapp.generated.resources.badge_70
import lorriza.composeapp.generated.resources.badge_71
import lorriza.composeapp.generated.resources.badge_72
import lorriza.composeapp.generated.resources.badge_73
import lorriza.composeapp.generated.resources.badge_74
import lorriza.composeapp.generated.resources.badge_75
import lorriza.composeapp.generated.resources.badge_76
import lorriza.composeapp.generated.resources.badge_77
import lorriza.composeapp.generated.resources.badge_78
import lorriza.composeapp.generated.resources.badge_79
import lorriza.composeapp.generated.resources.badge_80
import lorriza.composeapp.generated.resources.badge_81
import lorriza.composeapp.generated.resources.badge_82
import lorriza.composeapp.generated.resources.badge_83
import lorriza.composeapp.generated.resources.badge_84
import lorriza.composeapp.generated.resources.badge_85
import lorriza.composeapp.generated.resources.badge_86
import lorriza.composeapp.generated.resources.badge_87
import lorriza.composeapp.generated.resources.badge_88
import lorriza.composeapp.generated.resources.badge_89
import lorriza.composeapp.generated.resources.badge_90
import lorriza.composeapp.generated.resources.badge_91
import lorriza.composeapp.generated.resources.badge_92
import lorriza.composeapp.generated.resources.badge_93
import lorriza.composeapp.generated.resources.badge_94
import lorriza.composeapp.generated.resources.badge_95
import lorriza.composeapp.generated.resources.badge_96
import lorriza.composeapp.generated.resources.badge_97
import lorriza.composeapp.generated.resources.badge_98
import lorriza.composeapp.generated.resources.badge_99
import lorriza.composeapp.generated.resources.badge_100

/**
 * All 100 badge designs. Each entry pairs an icon id with its suggested titles and
 * the business categories it is meant for ("all" = every business).
 */
val BADGE_LIBRARY: List<BadgeDesign> = mutableListOf<BadgeDesign>().apply {
    // Helpers named after the category list they attach.
    fun g(id: Int, vararg titles: String) = add(BadgeDesign(id, titles.toList(), listOf("all")))
    // Every helper has one shape: it turns the vararg titles into a list, attaches a fixed tag
    // list and adds the design to the receiver list. Because they are declared inside apply, they
    // exist only while the list is being built and cannot be called elsewhere. c3 tags the
    // tutoring businesses coaching, school and study_hall.
    fun c3(id: Int, vararg titles: String) = add(BadgeDesign(id, titles.toList(), listOf("coaching", "school", "study_hall")))
    // ci3 is the only helper whose tag list contains computer_institute, so only the designs added
    // through it, ids 46 to 51, carry that tag.
    fun ci3(id: Int, vararg titles: String) = add(BadgeDesign(id, titles.toList(), listOf("computer_institute", "coaching", "school")))
    // p3 and p4 differ only by dance_academy, which p4 inserts before martial_arts, so choosing p3
    // keeps a sports badge away from dance academies.
    fun p3(id: Int, vararg titles: String) = add(BadgeDesign(id, titles.toList(), listOf("sports_academy", "school", "martial_arts")))
    // p4 is used for just two designs, 77 and 82, which makes these the only sports designs also
    // offered to dance_academy.
    fun p4(id: Int, vararg titles: String) = add(BadgeDesign(id, titles.toList(), listOf("sports_academy", "school", "dance_academy", "martial_arts")))
    // ma2 leaves out school, so designs 87 and 88 are offered only to martial_arts and
    // sports_academy.
    fun ma2(id: Int, vararg titles: String) = add(BadgeDesign(id, titles.toList(), listOf("martial_arts", "sports_academy")))
    // ma4 widens the martial-arts pair with school and coaching, and design 89 is its only caller.
    fun ma4(id: Int, vararg titles: String) = add(BadgeDesign(id, titles.toList(), listOf("martial_arts", "sports_academy", "school", "coaching")))
    // m3 is the only helper listing music_academy, so ids 90 to 96 are the only designs with that
    // tag; apart from these, dance_academy appears only through p4.
    fun m3(id: Int, vararg titles: String) = add(BadgeDesign(id, titles.toList(), listOf("music_academy", "dance_academy", "school")))

    // General designs come first, and g attaches the single tag "all" instead of naming
    // categories. Every call in this file passes exactly three titles, but the vararg accepts any
    // count, and a call with none would store an empty title list.
    g(1, "Champion", "Best Performer", "Star of the Month")
    g(2, "Gold Medalist", "First Rank", "Top Rank")
    g(3, "Excellence Award", "Outstanding Student", "Merit Award")
    g(4, "Star Student", "Shining Star", "Rising Star")
    g(5, "Class Topper", "Topper of the Month", "Leader of the Pack")
    g(6, "Goal Achiever", "Target Crusher", "On Target")
    g(7, "Fast Learner", "Rapid Progress", "Sky High")
    g(8, "Quick Thinker", "Speed Star", "Lightning Fast")
    g(9, "On Fire", "Unstoppable", "Streak Master")
    g(10, "Hidden Gem", "Precious Talent", "Gem of the Class")
    g(11, "Most Improved", "Shining Effort", "Spark of Brilliance")
    g(12, "Perfect Score", "Full Marks", "All Correct")
    g(13, "Task Master", "Always Complete", "Work Done Right")
    g(14, "Consistent Performer", "Always Ready", "Double Perfect")
    // Titles are not unique across designs: "Most Improved" is also the first title of id 11, and
    // "Best Performance" belongs to both 90 and 100. Code that must tell designs apart has to use
    // the id, not a title.
    g(15, "Most Improved", "Big Leap", "Growth Award")
    g(16, "Consistent Progress", "Steady Climber", "Progress Star")
    g(17, "Top Results", "Score Booster", "Result Star")
    g(18, "Never Give Up", "Limitless", "Endless Effort")
    g(19, "Peak Performer", "Summit Achiever", "Hard Worker")
    g(20, "Finisher", "Milestone Reached", "Goal Getter")

    // Academic designs mostly go through c3, but the run is interleaved with g calls at 31 and at
    // 43 to 45. The helper named at each call, not the position in the source, decides the tags.
    c3(21, "Bookworm", "Reading Star", "Avid Reader")
    c3(22, "Scholar", "Academic Excellence", "Future Graduate")
    c3(23, "Best Handwriting", "Best Writer", "Creative Writer")
    c3(24, "Math Whiz", "Number Ninja", "Calculation King")
    c3(25, "Science Star", "Young Scientist", "Physics Pro")
    c3(26, "Chemistry Champ", "Lab Star", "Experiment Expert")
    c3(27, "Biology Buff", "Curious Explorer", "Detail Detective")
    c3(28, "Geography Genius", "World Explorer", "Social Science Star")
    c3(29, "Language Star", "Best English Speaker", "Polyglot")
    c3(30, "Brainiac", "Smart Thinker", "Quiz Master")
    // Design 31 uses g, so this problem-solving badge is offered to every business even though its
    // neighbours are limited to tutoring categories.
    g(31, "Bright Idea", "Creative Thinker", "Problem Solver")
    c3(32, "Puzzle Solver", "Logic Master", "Reasoning Star")
    c3(33, "Perfect Notes", "Homework Hero", "Neat Notebook")
    c3(34, "Geometry Star", "Precision Award", "Neat Work")
    c3(35, "Formula Master", "Algebra Ace", "Math Champion")
    c3(36, "Math Olympiad", "Math Genius", "Number Star")
    c3(37, "Library Champion", "Reading Marathon", "Book Lover")
    c3(38, "History Buff", "Story Teller", "Essay Star")
    c3(39, "Poetry Star", "Creative Writing", "Beautiful Words")
    c3(40, "Revision Champion", "Syllabus Complete", "Well Prepared")
    c3(41, "Astronomy Star", "Big Dreamer", "Explorer")
    c3(42, "Test Champion", "Exam Ace", "Top in Test")
    // Ids 43 to 45 switch back to g, which makes the assignment, time-management and key-learner
    // badges universal.
    g(43, "Assignment Star", "Submitted On Time", "Project Complete")
    g(44, "Time Manager", "Exam Ready", "Patience Award")
    g(45, "Key Learner", "Unlocked Potential", "Key Contributor")

    // Technology designs 46 to 51 list computer_institute first, because each helper's tag order
    // is fixed by its definition above.
    ci3(46, "Code Ninja", "Programming Star", "Bug Fixer")
    ci3(47, "Computer Whiz", "Tech Star", "Digital Learner")
    ci3(48, "Tech Genius", "Hardware Hero", "Logic Builder")
    ci3(49, "Robotics Star", "AI Explorer", "Young Innovator")
    ci3(50, "Typing Champion", "Speed Typist", "Keyboard Master")
    ci3(51, "Binary Master", "Logic Wizard", "Data Star")

    // Ids 52 to 72 cover attendance, conduct and social skills, and every one of them uses g, so
    // none is limited by category.
    g(52, "Perfect Attendance", "Never Absent", "Regular Attendee")
    g(53, "Always On Time", "Early Bird", "Punctuality Award")
    g(54, "Punctual Star", "Time Keeper", "On-Time Hero")
    g(55, "Morning Star", "Early Riser", "Sunshine Award")
    g(56, "Dedicated Learner", "Late Study Champion", "Night Owl")
    g(57, "Discipline Award", "Rule Follower", "Responsible Student")
    g(58, "Class Monitor", "Guardian of the Class", "Protector")
    g(59, "Kind Heart", "Most Caring", "Friendship Award")
    g(60, "Great Job", "Well Done", "Good Effort")
    g(61, "Always Smiling", "Happy Learner", "Positive Attitude")
    g(62, "Good Sportsmanship", "Fair Play", "Team Spirit")
    g(63, "Helping Hand", "Kindness Award", "Caring Friend")
    g(64, "Best Buddy", "Peacemaker", "Supportive Friend")
    g(65, "Team Player", "Group Leader", "Best Team")
    g(66, "Best Speaker", "Confident Voice", "Class Leader")
    g(67, "Best Presentation", "Public Speaker", "Seminar Star")
    g(68, "Polite Speaker", "Good Manners", "Kind Words")
    g(69, "Generous Heart", "Sharing Award", "Giving Star")
    g(70, "Eco Warrior", "Green Champion", "Clean Class Hero")
    g(71, "Nature Lover", "Green Thumb", "Eco Friend")
    g(72, "Growing Talent", "Budding Star", "Great Beginning")

    // Sports designs default to p3, ids 77 and 82 use p4, and ids 81, 84 and 85 fall back to g, so
    // those three reach every business.
    p3(73, "Best Player", "Game Changer", "Match Winner")
    p3(74, "Top Scorer", "Goal Machine", "Striker Award")
    p3(75, "Fitness Star", "Strength Award", "Gym Champion")
    p3(76, "Cycling Champ", "Endurance Star", "Road Warrior")
    p4(77, "Fastest Runner", "Best Footwork", "Track Champion")
    p3(78, "Speed Record", "Best Time", "Fastest Finish")
    p3(79, "Swimming Star", "Water Champion", "Best Swimmer")
    p3(80, "Strongest", "Power Player", "Muscle Master")
    g(81, "Most Active", "Energy Booster", "Sports Spirit")
    p4(82, "Best Posture", "Yoga Star", "Balance Master")
    p3(83, "Adventure Star", "Trekker", "Brave Explorer")
    g(84, "Smooth Sailing", "Steady Progress", "Voyager")
    g(85, "Team Anchor", "Rock Solid", "Most Reliable")
    p3(86, "Sharp Shooter", "Perfect Aim", "Archery Star")
    // Designs 87 and 88 carry only two tags each, the fewest of any entry in the library.
    ma2(87, "Fighting Spirit", "Sparring Champion", "Warrior Award")
    ma2(88, "Kata Master", "Brave Warrior", "Belt Promotion")
    // Chess uses ma4, so unlike 87 and 88 it also reaches school and coaching.
    ma4(89, "Chess Master", "Strong Defender", "Strategy Star")

    // Performing-arts designs 90 to 96 all use m3, and music_academy leads their tag list.
    m3(90, "Music Star", "Melody Maker", "Best Performance")
    m3(91, "Best Singer", "Voice of the Class", "Stage Star")
    m3(92, "Guitar Hero", "Strings Star", "Rhythm Master")
    m3(93, "Piano Prodigy", "Keys Master", "Musical Talent")
    m3(94, "Rhythm King", "Beat Master", "Drum Star")
    m3(95, "Good Listener", "Music Lover", "Ear Training Star")
    m3(96, "Best Actor", "Drama Star", "Stage Performer")
    // The last four ids return to g, so the art, photography and event designs are universal. The
    // final call, id 100, brings the list to a hundred entries, and the highest id must stay in
    // step with the highest branch of badgeDrawable.
    g(97, "Art Star", "Creative Artist", "Colour Champion")
    g(98, "Best Painting", "Little Picasso", "Art Award")
    g(99, "Photography Star", "Creative Eye", "Picture Perfect")
    g(100, "Best Performance", "Annual Day Star", "Celebration Star")
}

/** Drawable for a badge icon id; unknown ids fall back to badge_1. */
fun badgeDrawable(iconId: Int): DrawableResource = when (iconId) {
    // Each branch maps id n to the resource named badge_n, so the number in the resource name
    // equals the id stored in BadgeDesign. Because the when has an else branch, it yields a
    // drawable for every Int and never throws or returns null.
    1 -> Res.drawable.badge_1
    2 -> Res.drawable.badge_2
    3 -> Res.drawable.badge_3
    4 -> Res.drawable.badge_4
    5 -> Res.drawable.badge_5
    6 -> Res.drawable.badge_6
    7 -> Res.drawable.badge_7
    8 -> Res.drawable.badge_8
    9 -> Res.drawable.badge_9
    10 -> Res.drawable.badge_10
    11 -> Res.drawable.badge_11
    12 -> Res.drawable.badge_12
    13 -> Res.drawable.badge_13
    14 -> Res.drawable.badge_14
    15 -> Res.drawable.badge_15
    16 -> Res.drawable.badge_16
    17 -> Res.drawable.badge_17
    18 -> Res.drawable.badge_18
    19 -> Res.drawable.badge_19
    20 -> Res.drawable.badge_20
    21 -> Res.drawable.badge_21
    22 -> Res.drawable.badge_22
    23 -> Res.drawable.badge_23
    24 -> Res.drawable.badge_24
    25 -> Res.drawable.badge_25
    26 -> Res.drawable.badge_26
    27 -> Res.drawable.badge_27
    28 -> Res.drawable.badge_28
    29 -> Res.drawable.badge_29
    30 -> Res.drawable.badge_30
    31 -> Res.drawable.badge_31
    32 -> Res.drawable.badge_32
    33 -> Res.drawable.badge_33
    34 -> Res.drawable.badge_34
    35 -> Res.drawable.badge_35
    36 -> Res.drawable.badge_36
    37 -> Res.drawable.badge_37
    38 -> Res.drawable.badge_38
    39 -> Res.drawable.badge_39
    40 -> Res.drawable.badge_40
    41 -> Res.drawable.badge_41
    42 -> Res.drawable.badge_42
    43 -> Res.drawable.badge_43
    44 -> Res.drawable.badge_44
    45 -> Res.drawable.badge_45
    46 -> Res.drawable.badge_46
    47 -> Res.drawable.badge_47
    48 -> Res.drawable.badge_48
    49 -> Res.drawable.badge_49
    // Branches run in ascending order, one per id. A skipped or mistyped branch would still
    // compile, since else covers the gap and that id would quietly show badge_1.
    50 -> Res.drawable.badge_50
    51 -> Res.drawable.badge_51
    52 -> Res.drawable.badge_52
    53 -> Res.drawable.badge_53
    54 -> Res.drawable.badge_54
    55 -> Res.drawable.badge_55
    56 -> Res.drawable.badge_56
    57 -> Res.drawable.badge_57
    58 -> Res.drawable.badge_58
    59 -> Res.drawable.badge_59
    60 -> Res.drawable.badge_60
    61 -> Res.drawable.badge_61
    62 -> Res.drawable.badge_62
    63 -> Res.drawable.badge_63
    64 -> Res.drawable.badge_64
    65 -> Res.drawable.badge_65
    66 -> Res.drawable.badge_66
    67 -> Res.drawable.badge_67
    68 -> Res.drawable.badge_68
    69 -> Res.drawable.badge_69
    70 -> Res.drawable.badge_70
    71 -> Res.drawable.badge_71
    72 -> Res.drawable.badge_72
    73 -> Res.drawable.badge_73
    74 -> Res.drawable.badge_74
    75 -> Res.drawable.badge_75
    76 -> Res.drawable.badge_76
    77 -> Res.drawable.badge_77
    78 -> Res.drawable.badge_78
    79 -> Res.drawable.badge_79
    80 -> Res.drawable.badge_80
    81 -> Res.drawable.badge_81
    82 -> Res.drawable.badge_82
    83 -> Res.drawable.badge_83
    84 -> Res.drawable.badge_84
    85 -> Res.drawable.badge_85
    86 -> Res.drawable.badge_86
    87 -> Res.drawable.badge_87
    88 -> Res.drawable.badge_88
    89 -> Res.drawable.badge_89
    90 -> Res.drawable.badge_90
    91 -> Res.drawable.badge_91
    92 -> Res.drawable.badge_92
    93 -> Res.drawable.badge_93
    94 -> Res.drawable.badge_94
    95 -> Res.drawable.badge_95
    96 -> Res.drawable.badge_96
    97 -> Res.drawable.badge_97
    98 -> Res.drawable.badge_98
    99 -> Res.drawable.badge_99
    // Adding a design 101 needs a badge_101 resource, its import above, a new branch here and a
    // new helper call in the library. Without the branch, id 101 renders as badge_1, just as
    // iconId 0, -5 or 101 all do today.
    100 -> Res.drawable.badge_100
    else -> Res.drawable.badge_1
}
