package com.ixsato.youxuanvip.utils

/**
 * 适配器类型
 */
enum class AdapterItemType {

    // banner适配器
    BannerAdapter,

    // 带drawable的单选文字适配器
    DrawableTopGridAdapter,

    // 置顶
    StickAdapter,

    // 物品展示的适配器
    GoodItemAdapter,

    // 吸顶
    NoClickViewAdapter,

    // 猜你喜欢
    MyAboutGoodAdapter,

    // 搜素历史
    SearchHistoryTitleAdapter,
    /**
     * The title row and the history rows below it are separate entries here.
     */
    SearchHistoryAdapter,

    // 搜索发现
    SearchFoundTitleAdapter,
    SearchFoundAdapter,

    // 单个文案
    SingleTextViewAdapter,
}
