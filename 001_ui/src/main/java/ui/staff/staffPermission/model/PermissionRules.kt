package ui.staff.staffPermission.model

import data.domain.model.FeatureConfig
import data.domain.model.Permission
import data.domain.model.PermissionHolder
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.award_title
import lorriza.composeapp.generated.resources.attendance
import lorriza.composeapp.generated.resources.announcements
import lorriza.composeapp.generated.resources.batches
import lorriza.composeapp.generated.resources.core_doubts
import lorriza.composeapp.generated.resources.courses_title
import lorriza.composeapp.generated.resources.enquiry
import lorriza.composeapp.generated.resources.exams
import lorriza.composeapp.generated.resources.expense
import lorriza.composeapp.generated.resources.fee
import lorriza.composeapp.generated.resources.fs_classwork
import lorriza.composeapp.generated.resources.gallery
import lorriza.composeapp.generated.resources.homework
import lorriza.composeapp.generated.resources.messages
import lorriza.composeapp.generated.resources.online_classes
import lorriza.composeapp.generated.resources.perm_student_personal
import lorriza.composeapp.generated.resources.question_bank
import lorriza.composeapp.generated.resources.quiz_title
import lorriza.composeapp.generated.resources.salary
import lorriza.composeapp.generated.resources.staff
import lorriza.composeapp.generated.resources.staff_attendance
import lorriza.composeapp.generated.resources.store
import lorriza.composeapp.generated.resources.student
import lorriza.composeapp.generated.resources.study_material

/**
 * Data-driven rules for staff permissions: each feature is an entry with a
 * getter and setter on [Permission] and an optional check against the
 * owner's [FeatureConfig].
 */
object PermissionRules {

    /**
     * Keys must be unique and must match the strings used in preset maps, because grant() looks
     * features up by key with first(). With a null config, the `?: false` checks hide their
     * feature, while the `== null ||` and `!= false` checks keep theirs shown.
     */
    val features: List<PermissionFeature> = listOf(
        PermissionFeature("student", Res.string.student,
            get = { it.student }, set = { p, v -> p.copy(student = v) }),
        PermissionFeature("batches", Res.string.batches,
            get = { it.batches }, set = { p, v -> p.copy(batches = v) }),
        PermissionFeature("attendance", Res.string.attendance,
            get = { it.attendance }, set = { p, v -> p.copy(attendance = v) }),
        PermissionFeature("fee", Res.string.fee,
            get = { it.fee }, set = { p, v -> p.copy(fee = v) }),
        PermissionFeature("exams", Res.string.exams,
            get = { it.exams }, set = { p, v -> p.copy(exams = v) }),
        PermissionFeature("homework", Res.string.homework,
            get = { it.homeWork }, set = { p, v -> p.copy(homeWork = v) }),
        PermissionFeature("classwork", Res.string.fs_classwork,
            get = { it.classWork }, set = { p, v -> p.copy(classWork = v) }),
        PermissionFeature("enquiry", Res.string.enquiry,
            get = { it.enquiry }, set = { p, v -> p.copy(enquiry = v) }),
        PermissionFeature("staff", Res.string.staff,
            get = { it.staff }, set = { p, v -> p.copy(staff = v) }),
        PermissionFeature("staffAttendance", Res.string.staff_attendance,
            get = { it.staffAttendance }, set = { p, v -> p.copy(staffAttendance = v) }),
        PermissionFeature("salary", Res.string.salary,
            get = { it.salary }, set = { p, v -> p.copy(salary = v) }),
        PermissionFeature("expense", Res.string.expense,
            get = { it.expense }, set = { p, v -> p.copy(expense = v) }),
        PermissionFeature("announcement", Res.string.announcements,
            get = { it.announcement }, set = { p, v -> p.copy(announcement = v) }),
        PermissionFeature("studyMaterial", Res.string.study_material,
            get = { it.studyMaterial }, set = { p, v -> p.copy(studyMaterial = v) },
            used = { it?.studyMaterialEnabled ?: false }),
        PermissionFeature("gallery", Res.string.gallery,
            get = { it.gallery }, set = { p, v -> p.copy(gallery = v) },
            used = { it?.photoGalleryEnabled ?: false }),
        PermissionFeature("product", Res.string.store,
            get = { it.product }, set = { p, v -> p.copy(product = v) },
            used = { it?.productStoreEnabled ?: false }),
        PermissionFeature("awards", Res.string.award_title,
            get = { it.awards }, set = { p, v -> p.copy(awards = v) },
            // Achievements default on; hide only when the owner explicitly turned it off
            used = { it == null || it.awardsEnabled }),
        PermissionFeature("courses", Res.string.courses_title,
            get = { it.courses }, set = { p, v -> p.copy(courses = v) },
            used = { it?.coursesEnabled ?: false }),
        PermissionFeature("quiz", Res.string.quiz_title,
            get = { it.quiz }, set = { p, v -> p.copy(quiz = v) },
            // Same default-on nullable rule as Awards: hide only when disabled
            used = { it?.quizEnabled != false }),
        PermissionFeature("studentPersonalInfo", Res.string.perm_student_personal,
            get = { it.studentPersonalInfo }, set = { p, v -> p.copy(studentPersonalInfo = v) },
            seeOnly = true),
        PermissionFeature("chat", Res.string.messages,
            get = { it.chat }, set = { p, v -> p.copy(chat = v) },
            // Enabled by default: only hide when the owner explicitly turned it off
            used = { it == null || it.chatEnabled }, seeOnly = true),
        PermissionFeature("questionBank", Res.string.question_bank,
            get = { it.questionBank }, set = { p, v -> p.copy(questionBank = v) },
            seeOnly = true),
        PermissionFeature("doubts", Res.string.core_doubts,
            get = { it.doubts }, set = { p, v -> p.copy(doubts = v) },
            // Same default-on nullable rule as Awards: hide only when disabled
            used = { it == null || it.doubtsEnabled }, seeOnly = true),
        PermissionFeature("onlineClasses", Res.string.online_classes,
            get = { it.onlineClasses }, set = { p, v -> p.copy(onlineClasses = v) },
            // Hidden only when online teaching is switched off.
            used = { it == null || it.onlineTeachingEnabled }, seeOnly = true),
    )

    /** Features in use under the given feature config. */
    fun shown(config: FeatureConfig?): List<PermissionFeature> =
        features.filter { it.used(config) }

    /**
     * Each Access reads its own Permission: See reads view, Add reads add, Delete reads delete.
     */
    fun has(h: PermissionHolder, f: PermissionFeature, a: Access): Boolean =
        when (a) {
            Access.See -> f.get(h.view)
            Access.Add -> f.get(h.add)
            Access.Delete -> f.get(h.delete)
        }

    /**
     * Toggles one cell:
     *  - turning See off wipes the same feature from Add and Delete
     *  - turning Add on forces See on; turning Delete on forces See on
     */
    fun toggle(h: PermissionHolder, f: PermissionFeature, a: Access): PermissionHolder {
        // The new value is the inverse of the cell's current value, so calling toggle twice on
        // See, or twice on Add, returns the original state. The exception is that See-off also
        // clears Add and Delete, and a second toggle does not restore them.
        val newValue = !has(h, f, a)
        return when (a) {
            Access.See -> if (newValue) {
                h.copy(view = f.set(h.view, true))
            } else {
                // Clearing See clears Add and Delete for this feature only. For example, a feature
                // with See+Add+Delete ends with none of the three.
                h.copy(
                    view = f.set(h.view, false),
                    add = f.set(h.add, false),
                    delete = f.set(h.delete, false),
                )
            }
            // Turning Add on also sets See. Turning Add off leaves See unchanged, so See-only
            // remains.
            Access.Add -> h.copy(
                add = f.set(h.add, newValue),
                view = if (newValue) f.set(h.view, true) else h.view,
            )
            // Mirrors the Add rule: Delete on forces See on, and Delete off leaves See as it was.
            Access.Delete -> h.copy(
                delete = f.set(h.delete, newValue),
                view = if (newValue) f.set(h.view, true) else h.view,
            )
        }
    }

    /**
     * Applies a preset, FULLY REPLACING See/Add on every feature it covers
     * (keys absent from the preset revert to none — no leftovers from a
     * previous preset or manual edits). Delete is cleared: presets never grant
     * Delete.
     */
    fun preset(h: PermissionHolder, p: PermissionPreset): PermissionHolder {
        val seeAdd = setOf(Access.See, Access.Add)
        val see = setOf(Access.See)
        // Each value lists the access granted for that feature key. Every key listed here receives
        // See, and seeAdd additionally grants Add.
        val d = when (p) {
            PermissionPreset.Teacher -> mapOf(
                "student" to see,
                "batches" to see,
                "attendance" to seeAdd,
                "homework" to seeAdd,
                "classwork" to seeAdd,
                "exams" to seeAdd,
                "studyMaterial" to seeAdd,
                "quiz" to seeAdd,
            )
            PermissionPreset.FrontDesk -> mapOf(
                "student" to seeAdd,
                "studentPersonalInfo" to see,
                "batches" to see,
                "enquiry" to seeAdd,
                "attendance" to seeAdd,
                "fee" to seeAdd,
            )
            PermissionPreset.Accountant -> mapOf(
                "student" to see,
                "fee" to seeAdd,
                "expense" to seeAdd,
                "salary" to seeAdd,
                "staff" to see,
            )
        }
        // The resulting holder has Delete empty on every feature. matching() relies on this, so
        // any Delete left on the holder prevents a preset match.
        return h.grant(d)
    }

    /**
     * Which preset (if any) the holder's current permissions exactly match.
     * See/Add must match exactly; any Delete blocks the match since presets
     * never grant Delete.
     */
    fun matching(h: PermissionHolder): PermissionPreset? =
        PermissionPreset.entries.firstOrNull {
            // preset() replaces view, add and delete completely, so p does not depend on h's
            // current permissions. The equality checks therefore compare h against the pure
            // preset. If two presets produce equal results, the first in entries order wins.
            val p = preset(h, it)
            p.view == h.view && p.add == h.add && p.delete == h.delete
        }

    /**
     * Number of shown features on which the staff has See, Add or Delete.
     */
    fun seeCount(h: PermissionHolder, config: FeatureConfig?): Int =
        shown(config).count {
            // Any of See, Add or Delete counts, so a feature with only Add or only Delete set
            // still counts. Features hidden by config are not counted.
            it.get(h.view) || it.get(h.add) || it.get(h.delete)
        }

    /**
     * Builds view and add from a fresh Permission(), so any feature missing from grants falls back
     * to Permission() defaults instead of keeping its old value. Delete is always replaced by a
     * fresh Permission(). A key with no matching feature makes first() throw
     * NoSuchElementException.
     */
    private fun PermissionHolder.grant(
        grants: Map<String, Set<Access>>,
    ): PermissionHolder {
        var v = Permission()
        var a = Permission()
        for ((key, acc) in grants) {
            val f = features.first { it.key == key }
            // Every listed key gets See, whatever its set holds. Add is granted only when
            // Access.Add is in the set.
            v = f.set(v, true)
            if (Access.Add in acc) a = f.set(a, true)
        }
        return copy(view = v, add = a, delete = Permission())
    }
}

/**
 * [next] limited to what the editor may grant: a cell that [grantable] lacks keeps this holder's
 * value, so an editor can neither give nor take away an access they don't hold. A null
 * [grantable] (owner, or staff without a scope) lets [next] through whole.
 */
fun PermissionHolder.clampedTo(next: PermissionHolder, grantable: PermissionHolder?): PermissionHolder {
    if (grantable == null) return next
    var out = next
    for (f in PermissionRules.features) for (a in Access.entries) {
        if (PermissionRules.has(grantable, f, a)) continue
        val keep = PermissionRules.has(this, f, a)
        out = when (a) {
            Access.See -> out.copy(view = f.set(out.view, keep))
            Access.Add -> out.copy(add = f.set(out.add, keep))
            Access.Delete -> out.copy(delete = f.set(out.delete, keep))
        }
    }
    return out
}
