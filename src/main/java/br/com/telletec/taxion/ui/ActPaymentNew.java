/*
 * Lists the payment options stored in the session in a vertical RecyclerView. It returns the
 * chosen payment to the caller as a Place2 under the "payment" key. The payment, position and area
 * come from the intent, or from the saved bundle together with discountChoice. A static listener
 * on PaymentCardAdapter routes item selections to this activity. Child screens started with
 * request codes 105, 106 and 107 report back through onActivityResult, and finishWithResult
 * applies the discount choice and position before returning.
 */
package br.com.telletec.taxion.ui;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;

import app.adapters.CardListAdapter;
import app.adapters.PaymentCardAdapter;
import app.address.controller.DispatchController;
import app.model.Itinerary;
import app.model.Place2;
import app.model.Session;
import app.model.Viewport;
import app.ui.handlers.PaymentAreaRunnable;
import app.ui.handlers.PaymentDialogListener;
import app.ui.handlers.PaymentIdListener;
import app.ui.handlers.PaymentItemClickListener;
import app.ui.handlers.PaymentRefreshRunnable;
import app.ui.handlers.PaymentSelectionListener;
import app.ui.handlers.InfoDialog;
import app.util.AppUtils;

public class ActPaymentNew extends AppCompatActivity {

	/**
	 * These keys are used both for the intent extras and for the saved instance state.
	 */
	public static final String PAYMENT = "payment";
	public static final String POSITION = "position";
	public static final String AREA = "area";
	public static final String DISCOUNT = "discountAllowed";
	public InfoDialog loadingDialog;
	public PaymentCardAdapter adapter;
	public RecyclerView.o layoutManager;
	public RecyclerView paymentList;
	/**
	 * -1 means no discount was chosen. Any value of 0 or more makes finishWithResult set
	 * useDiscount, and 0 also resets count.
	 */
	public int discountChoice;
	public LatLng position;
	public Place2 payment;
	public Viewport area;
	public DispatchController controller;
	public AlertDialog alertDialog;
	/**
	 * Kept so onDestroy clears the static listener only when it still belongs to this instance.
	 */
	private PaymentSelectionListener selectionListener;

	public ActPaymentNew() {
		discountChoice = -1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		AppUtils.applyConfiguration();
		setContentView(R.layout.lyt_act_payment_new);
		getSupportActionBar().setTitle(R.string.lbl_methods_payment);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		try {
			this.paymentList = (RecyclerView)this.findViewById(R.id.lvPayment);
		} catch (Exception e) { }
		try {
			// Vertical layout in normal order, with a divider drawn from R.drawable.line_divider.
			layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
			// row divider
			DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(App.instance, LinearLayoutManager.VERTICAL);
			Drawable mDivider = ContextCompat.getDrawable(App.instance, R.drawable.line_divider);
			// A missing drawable throws into the catch below. The divider and the layout manager
			// are then not attached.
			if (mDivider == null) {
				throw new IllegalArgumentException("Drawable cannot be null.");
			}
			dividerItemDecoration.mDivider = mDivider;
			paymentList.addItemDecoration(dividerItemDecoration);
			paymentList.setLayoutManager(layoutManager);
		}
		catch (Exception e) {
		}
		this.loadingDialog = new InfoDialog(this, this);
		// Unlike the other payment screen, a new controller is created on every start, including
		// after a restore.
		this.controller = new DispatchController(this);
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			this.payment = (Place2)intent.getExtras().getSerializable(ActPaymentNew.PAYMENT);
			// Obtem a posicao
			this.position = intent.getExtras().getParcelable(ActPaymentNew.POSITION);
			// Obtem a area
			this.area = intent.getExtras().getParcelable(ActPaymentNew.AREA);
			// The area runnable is posted only on a fresh start.
			runOnUiThread(new PaymentAreaRunnable(this, this.area));
		} else {
			// A restore replaces the global session without comparing versions.
			App.setSession((Session)savedInstanceState.getSerializable("appStatus"));
			this.payment = savedInstanceState.getParcelable(ActPaymentNew.PAYMENT);
			this.position = savedInstanceState.getParcelable(ActPaymentNew.POSITION);
			this.area = savedInstanceState.getParcelable(ActPaymentNew.AREA);
			this.discountChoice = savedInstanceState.getInt(ActPaymentNew.DISCOUNT);
		}
		// Needs App.session and its settings to exist. The adapter shows the itineraries and is
		// given the current payment.
		adapter = new PaymentCardAdapter(App.session.settings.itineraries, payment);
		selectionListener = new PaymentSelectionListener(this);
		// A static field, so the most recently created activity receives the selections.
		PaymentCardAdapter.listener = selectionListener;
		this.paymentList.setAdapter(adapter);
		this.loadingDialog.listeners.add(new PaymentDialogListener(this));
		this.controller.addListener(new PaymentIdListener(this));
	}

	@Override
	public void onDestroy() {
		// Clears the listener only if it is still this instance's own, so a newer instance keeps
		// its listener.
		if (PaymentCardAdapter.listener == selectionListener) {
			PaymentCardAdapter.listener = null;
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 105, 106 and 107 are the request codes of the child screens. Other codes and
		// non-OK results for 106 and 107 do nothing.
		switch (requestCode) {
			case 105:
				switch (resultCode) {
					case RESULT_OK:
						// Code 105 is the ActSetOff screen started by startSetOff. OK copies
						// "setOff" into count and "closeValue" into active, then returns success.
						// Any other result resets count to 0.
						payment.count = data.getExtras().getInt("setOff");
						payment.active = data.getExtras().getBoolean("closeValue");
						finishWithResult(true);
						break;
					default:
						payment.count = 0;
						break;
				}
				break;
			case 106:
				switch (resultCode) {
					case RESULT_OK:
						// Refreshes the list on the UI thread and keeps the screen open.
						runOnUiThread(new PaymentRefreshRunnable(this));
						return;
				}
				break;
			case 107:
				switch (resultCode) {
					case RESULT_OK:
						// Takes the returned "paymentBusiness" as the payment's method and closes
						// with success.
						payment.payment = data.getExtras().getParcelable("paymentBusiness");
						finishWithResult(true);
						return;
				}
				break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle saveBundleInstance) {
		super.onSaveInstanceState(saveBundleInstance);
		saveBundleInstance.putSerializable("appStatus", App.session);
		saveBundleInstance.putParcelable(ActPaymentNew.PAYMENT, payment);
		saveBundleInstance.putParcelable(ActPaymentNew.POSITION, position);
		saveBundleInstance.putInt(ActPaymentNew.DISCOUNT, discountChoice);
		saveBundleInstance.putParcelable(ActPaymentNew.AREA, area);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with RESULT_CANCELED instead of the default back handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finishWithResult(false);
				return true;
		}
		return super.onKeyDown(keyCode, event); 
	}

	@Override
	public boolean onSupportNavigateUp() {
		finishWithResult(false);
		return false;
	}

	/**
	 * On success, returns payment with its discount flag and location updated. Otherwise it
	 * returns only RESULT_CANCELED. For example, discountChoice -1 clears useDiscount and keeps
	 * count, 0 sets useDiscount and zeroes count, and 2 sets useDiscount and keeps count.
	 */
	public final void finishWithResult(boolean success) {
		if (success) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if (discountChoice > -1) {
				payment.useDiscount = true;
				if (discountChoice == 0) {
					payment.count = 0;
				}
			} else {
				payment.useDiscount = false;
			}
			// Atualiza a posicao
			payment.location = position;
			// The caller reads the result under the same "payment" key.
			bundle.putParcelable(ActPaymentNew.PAYMENT, payment);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
		} else { setResult(Activity.RESULT_CANCELED); }
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	public static void startSetOff(ActPaymentNew activity, Itinerary routes) {
		// The reorder-to-front flag brings an existing ActSetOff instance forward instead of
		// starting another. Request code 105 ties its result to the first case in
		// onActivityResult.
		Intent intent = new Intent(activity, ActSetOff.class);
		// Adiciona a flag
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("formaPGTONew", routes);
		// Chama a activity
		activity.startActivityForResult(intent, 105);
	}

	public static void showPaymentDialog(ActPaymentNew activity, Itinerary routes) {
		// Lists the route's waypoints with CardListAdapter. PaymentItemClickListener handles a tap
		// and is given the same adapter.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.a.f = false;
		// Lista de cartoes
		CardListAdapter listAdapter = new CardListAdapter(activity, routes.waypoints, false, routes);
		builder.a.h = listAdapter;
		// Listener de selecao do cartao
		builder.a.i = new PaymentItemClickListener(activity, listAdapter);
		// Stored in alertDialog before it is shown, so the activity keeps a reference to the open
		// dialog.
		activity.alertDialog = builder.a();
		activity.alertDialog.show();
	}

}
