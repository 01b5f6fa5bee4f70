/*
 * A GridView that reports the full height of all its rows instead of scrolling, so it can be
 * nested inside a ListView or another GridView and sized like wrap_content.
 */
package com.brivitor.nongfu.eldanix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 类描述: 不能滚动的GridView 1. 解决：GridView里嵌套GridView 2.
 * 解决：ListView中设置GridView--等于GridView的高度设置为wrap_content
 */
public class QDAdaptiveGridView extends GridView {
	public QDAdaptiveGridView(Context context) {
		super(context);
	}

	public QDAdaptiveGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QDAdaptiveGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in the 30 bits a MeasureSpec keeps for size. With AT_MOST,
		// GridView measures every row and reports their combined height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
