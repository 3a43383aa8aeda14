/*
 * Pairs each task with a numeric rule id and a description. Ids don't follow declaration order:
 * TASK4 is 15, while the other 31 constants run from 21 to 51. Ordinal can't stand in for rule_id.
 */
package task.config

/**
 * The property getter is renamed to rule_idValue on the JVM. Otherwise it would have the same
 * signature as the explicit getRule_id() below.
 */
enum class TaskType(@get:JvmName("rule_idValue") val rule_id: Int, private val desc: String) {

    TASK1(21, "开启日历提醒功能"),
    TASK2(22, "完成公众号rw"),
    TASK3(23, "完成应用市场评论rw"),
    TASK4(15, "看视频"),
    TASK5(24, "极速领奖rw"),
    TASK6(25, "领取游戏rw jl(次)-多游/闲玩"),
    TASK7(26, "领取众包rw个数（次）-我们的搜索rw"),
    TASK8(27, "提交搜索rw个数（次）-我们的搜索rw"),
    TASK9(28, "完成1次活动tx"),
    TASK10(29, "跳转到wx扫一扫"),

    TASK11(30, "笑话赚"),
    TASK12(31, "答题赚"),
    TASK13(32, "美食赚"),
    TASK14(33, "每天喝水"),
    TASK15(34, "吃饭补贴"),
    TASK16(35, "每日运动"),
    TASK17(36, "音乐赚"),
    TASK18(37, "猜成语"),
    TASK19(38, "睡觉赚"),
    TASK20(39, "视频赚"),

    TASK21(40, "语音hb"),
    TASK22(41, "极速领奖"),
    TASK23(42, "体验会员"),
    TASK24(43, "搜索列表"),
    TASK25(44, "访问权限"),
    TASK26(45, "浮窗权限"),

    TASK27(46, "fl天天赚-语音hb(第二版)"),
    TASK28(47, "fl天天赚-点点赚(第二版)"),
    TASK29(48, "fl天天赚-弹弹赚(第二版)"),
    TASK30(49, "fl天天赚-看看赚(第二版)"),
    TASK31(50, "fl天天赚-极速领奖(第二版)"),
    TASK32(51, "fl天天赚-视频赚(第二版)");


    fun getRule_id(): Int {
        return rule_id
    }

    /**
     * desc is private, so this method is its only accessor.
     */
    fun getDesc(): String {
        return desc
    }
}
