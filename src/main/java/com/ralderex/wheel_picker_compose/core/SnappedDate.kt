package com.ralderex.wheel_picker_compose.core

import java.time.LocalDate

/**
 * Holds the date and index of the element a picker has snapped to.
 */
sealed class SnappedDate(
    val snappedLocalDate: LocalDate,
    val snappedIndex: Int
) {
    /**
     * The year selected by the user
     */
    data class Year(
        val localDate: LocalDate,
        val index: Int
    ) : SnappedDate(localDate, index)
    /**
     * The month selected by the user
     */
    data class Month(
        val localDate: LocalDate,
        val index: Int
    ) : SnappedDate(localDate, index)
    /**
     * The day of month selected by the user
     */
    data class DayOfMonth(
        val localDate: LocalDate,
        val index: Int
    ) : SnappedDate(localDate, index)
}
