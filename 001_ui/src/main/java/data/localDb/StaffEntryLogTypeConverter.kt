/*
 * Converts StaffEntryType to an integer code for Room and back. Codes are grouped in threes by
 * record kind, always in the order insert, update, delete: fee categories 1 to 3, fees 4 to 6,
 * expenses 7 to 9, expense categories 10 to 12, incomes 13 to 15 and income categories 16 to 18,
 * with UnDefined at 0.
 */
package data.localDb

import androidx.room.TypeConverter

import data.localDb.enumPackage.StaffEntryType

object StaffEntryLogTypeConverter {

    @TypeConverter
    fun toInt(staffEntryType: StaffEntryType): Int {
        return when (staffEntryType) {
            StaffEntryType.UnDefined -> 0
            StaffEntryType.FeeCategoryInsert -> 1
            StaffEntryType.FeeCategoryUpdate -> 2
            StaffEntryType.FeeCategoryDelete -> 3
            StaffEntryType.FeeInsert -> 4
            StaffEntryType.FeeUpdate -> 5
            StaffEntryType.FeeDelete -> 6
            StaffEntryType.ExpenseInsert -> 7
            StaffEntryType.ExpenseUpdate -> 8
            StaffEntryType.ExpenseDelete -> 9
            StaffEntryType.ExpenseCategoryInsert -> 10
            StaffEntryType.ExpenseCategoryUpdate -> 11
            StaffEntryType.ExpenseCategoryDelete -> 12
            StaffEntryType.IncomeInsert -> 13
            StaffEntryType.IncomeUpdate -> 14
            StaffEntryType.IncomeDelete -> 15
            StaffEntryType.IncomeCategoryInsert -> 16
            StaffEntryType.IncomeCategoryUpdate -> 17
            StaffEntryType.IncomeCategoryDelete -> 18
        }
    }

    @TypeConverter
    fun toStaffEntryType(staffEntryType: Int): StaffEntryType {
        // 0 and any unknown code, such as 19 or a negative number, read back as UnDefined; a new
        // type coded above 18 must also be added here, or it will silently read back as UnDefined.
        return when (staffEntryType) {
            1  -> StaffEntryType.FeeCategoryInsert
            2  -> StaffEntryType.FeeCategoryUpdate
            3  -> StaffEntryType.FeeCategoryDelete
            4  -> StaffEntryType.FeeInsert
            5  -> StaffEntryType.FeeUpdate
            6  -> StaffEntryType.FeeDelete
            7  -> StaffEntryType.ExpenseInsert
            8  -> StaffEntryType.ExpenseUpdate
            9  -> StaffEntryType.ExpenseDelete
            10 -> StaffEntryType.ExpenseCategoryInsert
            11 -> StaffEntryType.ExpenseCategoryUpdate
            12 -> StaffEntryType.ExpenseCategoryDelete
            13 -> StaffEntryType.IncomeInsert
            14 -> StaffEntryType.IncomeUpdate
            15 -> StaffEntryType.IncomeDelete
            16 -> StaffEntryType.IncomeCategoryInsert
            17 -> StaffEntryType.IncomeCategoryUpdate
            18 -> StaffEntryType.IncomeCategoryDelete
            else -> StaffEntryType.UnDefined
        }
    }

}
