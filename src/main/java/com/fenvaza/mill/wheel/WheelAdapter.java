package com.fenvaza.mill.wheel;

/**
 * Source of wheel text: items by index, the item count, and the longest label length for sizing.
 */
public interface WheelAdapter {
    /**
     * 获取数据方法
     * @param index 当前条目的位置
     * @return 对应位置的Item
     */
    String getItem(int index);

    /**
     * 获取数据条目数量
     * @return 当前数据的条目数量
     */
    int getItemsCount();

    /**
     * 获取最长Item文本长度
     * @return 最长Item文本长度
     */
    int getMaximumLength();
}
