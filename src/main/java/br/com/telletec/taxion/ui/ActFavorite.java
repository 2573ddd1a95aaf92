/*
 * Shows the user's favorites in a list and returns to the caller either a chosen favorite
 * converted to an Address, or on leaving a flag saying whether favorites were removed. The list
 * comes from FavoriteController on first creation and from the saved Bundle after recreation.
 * FavoriteListAdapter receives responseHandler, which turns a fav_solicitation message into the
 * result. Back and up both run closeWithSync, and a demo dialog is shown when the settings enable
 * it and demoFav equals "0".
 */
package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import common.text.StringUtils;

import app.adapters.FavoriteListAdapter;

import app.address.controller.AppSetup;
import app.address.controller.FavoriteController;

import app.model.Address;
import app.model.Favorite;
import app.model.Session;

import app.ui.handlers.DemoDialog;
import app.ui.handlers.FavoriteItemClickListener;
import app.ui.handlers.FavoriteListener;

import java.util.ArrayList;

public class ActFavorite extends AppCompatActivity {
	public final String tag = ActFavorite.class.getSimpleName();
	public ListView favoritesList;
	public FavoriteListAdapter favoriteAdapter;
	public ArrayList<Favorite> favorites;
	public FavoriteController favoriteService;
	public AppSetup favoriteStore;
	public boolean viewDemo = false;
	public DemoDialog demoDialog;
	public static final int zero = 0;

	/**
	 * Returns false after showing the demo dialog and true when demoFav is anything other than
	 * "0". The caller stores the result in viewDemo.
	 */
	public final boolean checkDemoMode() {
		if (App.session.config.demoFav.equals("0")) {
			demoDialog = new DemoDialog(this, R.layout.lyt_demo_favorite,
					"demoFav");
			demoDialog.listeners.add(new FavoriteListener(this));
			demoDialog.show();
			return false;
		}

		return true;
	}

	/**
	 * Deletes every favorite whose status is OFF through favoriteService and reports that with
	 * "sync" set to 1, otherwise 0. The result is always -1 with a null "address", and a null list
	 * means no sync.
	 */
	public final void closeWithSync() {
		boolean sync = false;

		if (favorites != null) {
			for (Favorite fav : favorites) {
				if (fav.status == Favorite.FavoriteStatus.OFF) {
					favoriteService.removeFavorite(fav.id);

					sync = true;
				}
			}
		}

		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("address", null);
		if (sync == true)
			bundle.putInt("sync", 1);
		else
			bundle.putInt("sync", 0);

		it.putExtras(bundle);
		setResult(-1, it);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		AppUtils.applyConfiguration();
		setContentView(R.layout.lyt_act_favorite);
		getSupportActionBar().setTitle(R.string.lbl_favorites);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		try {
			favoritesList = ((ListView) findViewById(R.id.lvFavorite));
		} catch (Exception localException1) {
		}
		try {
			favoritesList.setTextFilterEnabled(true);
			favoritesList.setCacheColorHint(zero);
			favoritesList.setOnItemClickListener(new FavoriteItemClickListener(
					this));
		} catch (Exception localException2) {
		}

		favoriteStore = new AppSetup(this);
		favoriteService = new FavoriteController(this);

		// On first creation the demo check runs only when showDemo is set, and the list comes from
		// the controller.
		if (savedInstanceState == null) {
			if (App.session.settings.showDemo)
				viewDemo = checkDemoMode();

			ArrayList<Favorite> fav = favoriteService.getFavorites();
			loadFavorites(fav);
		} else {
			// restore from the saved state
			App.setSession((Session) savedInstanceState
					.getSerializable("appStatus"));

			ArrayList<Favorite> fav = (ArrayList<Favorite>) savedInstanceState
					.getSerializable("fav");
			loadFavorites(fav);

			// After recreation the demo dialog is shown again when showDemo is set and the saved
			// viewDemo is false.
			viewDemo = savedInstanceState.getBoolean("viewDemo");
			if (App.session.settings.showDemo && viewDemo == false)
				checkDemoMode();
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what != R.string.fav_solicitation)
				return;

			Favorite favAux = (Favorite) msg.getData().getSerializable("resp");

			Intent it = new Intent();
			Bundle bundle = new Bundle();

			Address address = new Address();
			address.label = favAux.name;
			address.street = favAux.address;
			address.houseNumber = favAux.addressNumber;
			address.postalCode = favAux.postalCode;
			address.district = favAux.neighborhood;
			address.city = favAux.city;
			address.state = favAux.state;
			address.setLatitude(Double.parseDouble(favAux.lat));
			address.setLongitude(Double.parseDouble(favAux.lng));

			bundle.putSerializable("address", address);
			bundle.putInt("sync", 0);

			it.putExtras(bundle);
			setResult(-1, it);

			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The keys match those that onCreate reads after recreation.
		outState.putSerializable("appStatus", App.session);
		outState.putSerializable("fav", favorites);
		outState.putBoolean("viewDemo", viewDemo);
	}

	/**
	 * favorites is assigned before the adapter is built, so closeWithSync still sees the list if
	 * building the adapter fails. Errors are only logged under tag.
	 */
	public final void loadFavorites(ArrayList<Favorite> fav) {
		try {
			favorites = fav;
			favoriteAdapter = new FavoriteListAdapter(getApplicationContext(),
					favorites, responseHandler);
			favoritesList.setAdapter(favoriteAdapter);
		} catch (Exception e1) {
			StringUtils.logError(e1,
					StringUtils.newBuilder("loadDataFavorite: "), tag);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the activity always leaves through closeWithSync with a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithSync();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Returns false after closing, so the up action is handled only here.
		closeWithSync();
		return false;
	}
}
