package ui.work

import data.domain.useCaseModel.HomeWorkModel

/** Homework is marked as CHECK-worthy when it assigned work to any students. */
val HomeWorkModel.toCheck get() = assignedCount > 0
