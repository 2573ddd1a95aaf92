// Stand-in for Material's NavigationView: the app:headerLayout header above one row per visible item of the app:menu menu.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are plain TextViews in a LinearLayout with no checked or highlighted state, unlike
 * Material's styled menu list.
 */
public class NavigationView extends LinearLayout {
	private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
	private final List<View> headers = new ArrayList<>();
	private final LinearLayout rows;
	private final MenuBuilder menu;
	private OnNavigationItemSelectedListener listener;

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int header = attrs.getAttributeResourceValue(APP_NS, "headerLayout", 0);
		if (header != 0) {
			View view = LayoutInflater.from(context).inflate(header, this, false);
			headers.add(view);
			addView(view);
		}
		rows = new LinearLayout(context);
		rows.setOrientation(VERTICAL);
		addView(rows);
		menu = new MenuBuilder(context) {
			@Override
			public void onItemsChanged(boolean structureChanged) {
				super.onItemsChanged(structureChanged);
				showItems();
			}
		};
		int menuRes = attrs.getAttributeResourceValue(APP_NS, "menu", 0);
		if (menuRes != 0) {
			new MenuInflater(context).inflate(menuRes, menu);
		}
		showItems();
	}

	/** Rebuilds the rows from the visible items; a tap on a row selects its item. */
	private void showItems() {
		if (rows == null) {
			return;
		}
		rows.removeAllViews();
		for (final MenuItem item : menu.getVisibleItems()) {
			TextView row = new TextView(getContext());
			row.setId(item.getItemId());
			row.setText(item.getTitle());
			row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Its return value is ignored; in Material a true result marks the item as
						// checked.
						listener.onNavigationItemSelected(item);
					}
				}
			});
			rows.addView(row);
		}
	}

	public Menu getMenu() {
		return menu;
	}

	public View getHeaderView(int index) {
		return headers.get(index);
	}

	public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnNavigationItemSelectedListener {
		boolean onNavigationItemSelected(MenuItem item);
	}
}
