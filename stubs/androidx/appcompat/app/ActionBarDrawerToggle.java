// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle: the toolbar's navigation button opens and closes the drawer.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
	private final DrawerLayout drawer;
	private final Toolbar toolbar;
	private final int openDescription;
	private final int closeDescription;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openDescription, int closeDescription) {
		this.drawer = drawer;
		this.toolbar = toolbar;
		this.openDescription = openDescription;
		this.closeDescription = closeDescription;
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ActionBarDrawerToggle.this.drawer.isDrawerOpen(Gravity.START)) {
					ActionBarDrawerToggle.this.drawer.closeDrawer(Gravity.START);
				} else {
					ActionBarDrawerToggle.this.drawer.openDrawer(Gravity.START);
				}
			}
		});
	}

	/** Shows the drawer icon on the toolbar, described by the drawer's state. */
	public void syncState() {
		// A fixed framework menu icon stands in here for AppCompat's animated drawer-arrow
		// drawable, which turns between menu and back arrow.
		toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
		toolbar.setNavigationContentDescription(drawer.isDrawerOpen(Gravity.START) ? closeDescription : openDescription);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		toolbar.setNavigationContentDescription(closeDescription);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		toolbar.setNavigationContentDescription(openDescription);
	}
}
