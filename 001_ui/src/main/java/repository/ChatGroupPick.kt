package repository

/** Members are picked as `userType:userId` pairs. */
data class ChatGroupPick(val userType: String, val userId: Int)
