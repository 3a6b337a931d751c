package androidx.compose.ui.adaptive.window

/**
 * 窗口状态枚举
 *
 * 定义窗口在不同使用场景下的状态。
 *
 * @property FULL_SCREEN 表示窗口以全屏模式运行
 * @property MAXIMIZE 表示窗口处于最大化状态
 * @property MINIMIZE 表示窗口处于最小化状态
 * @property FLOATING 表示窗口显示为浮动面板
 * @property SPLIT_SCREEN 表示窗口与其他窗口并排显示
 */
enum class WindowStatusType(val value: Int) {
    /** 未定义的窗口状态 */
    UNDEFINED(0),
    /** 窗口全屏显示 */
    FULL_SCREEN(1),
    /** 窗口最大化 */
    MAXIMIZE(2),
    /** 窗口最小化 */
    MINIMIZE(3),
    /** 窗口以浮动面板形式显示 */
    FLOATING(4),
    /** 窗口与其他窗口并排显示（分屏） */
    SPLIT_SCREEN(5);

    companion object {

        /**
         * 根据枚举值转换为对应的类型，未匹配时返回 [UNDEFINED]
         * 
         * @param value 枚举值
         */
        fun fromValue(value: Int): WindowStatusType {
            // For example, 4 gives FLOATING, while -1 or 6 give UNDEFINED, so values outside 0..5
            // are never rejected.
            return WindowStatusType.entries.firstOrNull { it.value == value } ?: UNDEFINED
        }
    }
}

/**
 * 返回当前窗口状态类型的Composable函数。
 *
 * @return 当前窗口状态类型
 */
@androidx.compose.runtime.Composable
expect fun getWindowStatus(): WindowStatusType
