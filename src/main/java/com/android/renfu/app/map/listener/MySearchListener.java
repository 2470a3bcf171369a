package com.android.renfu.app.map.listener;

/**
 * 地图搜索监听器
 *
 */
public class MySearchListener {
}
