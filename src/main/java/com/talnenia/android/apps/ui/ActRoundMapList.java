package com.talnenia.android.apps.ui;

import com.talnenia.android.apps.ui.base.ActivityFrame;

/**
 * 周边团购地图列表
 */
public class ActRoundMapList extends ActivityFrame {
	// 周边团购搜索结果的总数(JsonUtils解析时写入)
	public static int dataSize;
}
