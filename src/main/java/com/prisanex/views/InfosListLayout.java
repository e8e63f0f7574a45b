/*
 * Vertical layout holding every item of a page that reports screen changes to its event.
 * setAdapter rebuilds the children and announces screen 0 with flag true. The scroll listener
 * turns scroll position into a screen index one display height tall. initScreenView groups
 * children by screen from their layout heights. setEvent must be called before setAdapter or any
 * scroll, since both call event.
 */
package com.prisanex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class InfosListLayout extends LinearLayout {
	private InfosListLayoutInterface event;
	/**
	 * Package-private so the adapter's refresh button can read it; this is the index last
	 * reported.
	 */
	int screen;

	public InfosListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollView(ScrollView scrollView) {
		scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Example: with heightPixels 800, scrollY 2000 gives index 2, reported from screen
				// 0 with direct +2.
				int index = scrollY / getResources().getDisplayMetrics().heightPixels;
				if (index != screen) {
					event.onCurChileCtrlScreen(index, index - screen, false);
					screen = index;
				}
			}
		});
	}

	public void setEvent(InfosListLayoutInterface event) {
		this.event = event;
	}

	public void setAdapter(InfosListAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, this));
		}
		event.onCurChileCtrlScreen(0, 0, true);
	}

	public List<List<View>> initScreenView() {
		List<List<View>> screens = new ArrayList<List<View>>();
		int top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children go to the screen of their top offset. With 800 px display height and 500 px
			// items, tops 0 and 500 fall on screen 0 and tops 1000 and 1500 on screen 1. A skipped
			// screen leaves an empty list.
			while (screens.size() <= top / getResources().getDisplayMetrics().heightPixels) {
				screens.add(new ArrayList<View>());
			}
			screens.get(screens.size() - 1).add(child);
			// Uses the declared layout height, not the measured one.
			top += child.getLayoutParams().height;
		}
		return screens;
	}
}
