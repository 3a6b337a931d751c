package androidx.compose.ui.adaptive.foldcrease

/**
 * Each value is a stable integer code that fromValue maps back to an entry. For the compound
 * states, the code is the first screen's state (1 expanded, 2 folded, 3 half folded) plus 10 or 20
 * for the second screen, e.g. FOLDED_WITH_SECOND_HALF_FOLDED is 2 + 20 = 22.
 */
enum class FoldState(val value: Int) {
    /** The state of the fold area is unknown. */
    FOLD_STATUS_UNKNOWN(0),

    /** There is no fold on the screen, and the first screen in the device is fully expanded. */
    FOLD_STATUS_EXPANDED(1),

    /** There is a fold on the screen, and the first screen in the device is folded. */
    FOLD_STATUS_FOLDED(2),

    /**
     * There is a fold on the screen, and the screen in the first screen the device is in an
     * intermediate state.
     */
    FOLD_STATUS_HALF_FOLDED(3),

    /** A compound foldable device with both the first and the second screen are expanded. */
    FOLD_STATUS_EXPANDED_WITH_SECOND_EXPANDED(11),

    /**
     * A compound foldable device with the first screen expanded and the second screen in the
     * intermediate state.
     */
    FOLD_STATUS_EXPANDED_WITH_SECOND_HALF_FOLDED(21),

    /**
     * A compound foldable device with the first screen folded and the second screen expanded.
     */
    FOLD_STATUS_FOLDED_WITH_SECOND_EXPANDED(12),

    /**
     * A compound foldable device with the first screen folded and the second screen in the
     * intermediate state.
     */
    FOLD_STATUS_FOLDED_WITH_SECOND_HALF_FOLDED(22),

    /**
     * A compound foldable device with the first screen in the intermediate state and the
     * second screen expanded.
     */
    FOLD_STATUS_HALF_FOLDED_WITH_SECOND_EXPANDED(13),

    /**
     * A compound foldable device with both the first screen and the second screen in the
     * intermediate state.
     */
    FOLD_STATUS_HALF_FOLDED_WITH_SECOND_HALF_FOLDED(23);

    companion object {
        /**
         * Any code that matches no entry, such as 4 or -1, returns FOLD_STATUS_UNKNOWN rather than
         * throwing.
         */
        fun fromValue(value: Int): FoldState =
            entries.find { it.value == value } ?: FOLD_STATUS_UNKNOWN
    }
}
