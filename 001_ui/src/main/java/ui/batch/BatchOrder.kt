package ui.batch

/**
 * Order of the Batches surface. [Name] = alphabetical; [StartTime] = the order the batches start.
 */
internal enum class BatchOrder { Name, StartTime }
