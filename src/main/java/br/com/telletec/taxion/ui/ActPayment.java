/*
 * Shows the payment summary of one ride: driver photo, name, plate, cooperative, vehicle, phone
 * and price. When the ride is paid with the "CS" method, it also shows the stored card. The ride
 * comes from the "ride" extra, or from the saved bundle together with the controller and dialog
 * state. A static callback on ActDispatch points to this screen until onDestroy clears it. The
 * review, confirm and change-card buttons hand off to their handler classes, and finishWithResult
 * closes the screen with a result code.
 */
package br.com.telletec.taxion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.address.controller.DispatchController;
import app.model.CreditCard;
import app.model.FormField;
import app.model.Payment;
import app.model.Session;
import app.ui.handlers.CardDisplayRunnable;
import app.ui.handlers.ChangeCardClickListener;
import app.ui.handlers.PaymentCallback;
import app.ui.handlers.PaymentClickListener;
import app.ui.handlers.PaymentDispatchListener;
import app.ui.handlers.PaymentServiceCallback;
import app.ui.handlers.InfoDialog;
import app.ui.handlers.ValueReviewClickListener;
import app.util.AppUtils;
import common.text.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActPayment extends AppCompatActivity {

	public Button reviewButton, changeCardButton;
	public Button confirmButton;
	public TextView nameView, plateView, 
	vehicleView, cooperativeView, 
	valueView, phoneView, 
	cardNumberView, cardNameView;
	/**
	 * The source of every field that showRide fills in. It is saved under "ride" and restored from
	 * the bundle.
	 */
	public Payment ride;
	public CircleImageView photoView;
	public InfoDialog loadingDialog;
	public ImageView cardFlagView;

	public AlertDialog dialog;
	public DispatchController controller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
		AppUtils.applyConfiguration();
		setContentView(R.layout.lyt_act_payment);
		getSupportActionBar().setTitle(R.string.lbl_payment);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// Obtem a referencia dos objetos
		try {
			photoView = (CircleImageView)findViewById(R.id.ivPhoto);
			nameView = (TextView)findViewById(R.id.txtNome);
			plateView = (TextView)findViewById(R.id.txtPlaca);
			cooperativeView = (TextView)findViewById(R.id.txtCoop);
			vehicleView = (TextView)findViewById(R.id.txtViatura);
			phoneView = (TextView)findViewById(R.id.txtTelefone);
			valueView = (TextView)findViewById(R.id.txtValor);
			reviewButton = (Button)findViewById(R.id.btnValueReview);
			confirmButton = (Button)findViewById(R.id.btnConfirmPayment);
			cardNumberView = (TextView)findViewById(R.id.txtNumberCard);
			cardNameView = (TextView)findViewById(R.id.txtNameCard);
			cardFlagView = (ImageView)findViewById(R.id.ivFlagCard);
			changeCardButton = (Button)findViewById(R.id.btnChangeCard);
		} catch (Exception e) {
		}
		// Adiciona os eventos dos objetos
		try {
			reviewButton.setOnClickListener(new ValueReviewClickListener(this));
			confirmButton.setOnClickListener(new PaymentClickListener(this));
			changeCardButton.setOnClickListener(new ChangeCardClickListener(this));
		} catch (Exception e) {
		}
		// Made before the restore branch, so restoreDialog can dismiss it or replace it.
		loadingDialog = new InfoDialog(this, this);
		try {
			// Both branches and showRide run inside one try. Any exception is logged, and the
			// listener setup below still runs.
			if (savedInstanceState == null) {
				// Cria uma nova instancia do controller
				this.controller = new DispatchController(this);
				this.ride = (Payment)getIntent().getExtras().getSerializable("ride");
				if (ride != null) {
					if (ride.paymentMethod.equals("PP")) {
					}
				}
			} else {
				// The saved session replaces App.session only if there is no global session or the
				// saved one has a higher version. For example, saved version 5 against global
				// version 3 replaces it, while saved version 2 keeps the global one.
				Session status = (Session)savedInstanceState.getSerializable("appStatus");
				restoreDialog((FormField)savedInstanceState.getSerializable("dialogMain"));
				this.ride = (Payment)savedInstanceState.getSerializable("ride");
				this.controller = (DispatchController)savedInstanceState.getSerializable("ctrDisp");
				this.controller.attachActivity(this, this, (FormField)savedInstanceState.getSerializable("dialog"));
				// Se nao houver sessao ou a salva for mais recente, atualiza a referencia global
				if (App.session == null ? true : status.version > App.session.version) {
					// Atualiza o status global
					App.setSession(status);
				}
			}
			showRide();
		} catch (Exception error) {
			StringUtils.logError(error, StringUtils.newBuilder("restoreActivity: "), "ActRating");
		}
		// Marca o listener
		ActDispatch.callback = new PaymentDispatchListener(this);
		// ActDispatch.callback was just pointed at this activity. onDestroy resets it to null.
		this.loadingDialog.listeners.add(new PaymentCallback(this));
		this.controller.addListener(new PaymentServiceCallback(this));
	}

	@Override
	public void onDestroy() {
		// Clears the static callback first, so ActDispatch stops calling into this activity.
		ActDispatch.callback = null;
		super.onDestroy();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismissSafely();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void onSaveInstanceState(Bundle saveBundleInstance) {
		super.onSaveInstanceState(saveBundleInstance);
		saveBundleInstance.putSerializable("appStatus", App.session);
		saveBundleInstance.putSerializable("ride", ride);
		saveBundleInstance.putSerializable("dialogMain", this.loadingDialog.state);
		saveBundleInstance.putSerializable("dialog", this.controller.getCurrentDialog());
		saveBundleInstance.putSerializable("ctrDisp", this.controller);
	}

	@Override
	public boolean onSupportNavigateUp() {
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		return false;
	}

	public final void refreshPayment() {
	}

	/**
	 * A result of 0 gives RESULT_OK, and any other value gives RESULT_CANCELED. For example, 1
	 * gives RESULT_CANCELED.
	 */
	public static void finishWithResult(ActPayment activity, int result) {
		activity.setResult(result == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * Scans the session's cards in order and returns the first card whose token equals id. If no
	 * card matches, it returns null.
	 */
	public final CreditCard findPaymentMethod(String id) {
		for (CreditCard tmp : App.session.settings.cards) {
			if (tmp.token.equals(id)) {
				return tmp;
			}
		}
		return null;
	}

	/**
	 * Does nothing when ride is null. The photo is decoded only if bytes are present, and the
	 * price is shown after the "R$ " prefix.
	 */
	public final void showRide() {
		if (ride != null) {
			// Imagem
			if (ride.photo != null) {
				this.photoView.setImageBitmap(AppUtils.decodeBitmap(ride.photo));
			}
			// Motorista
			this.nameView.setText(ride.getDriverName());
			this.plateView.setText(ride.getPlate());
			this.cooperativeView.setText(ride.getCooperative());
			this.vehicleView.setText(ride.getVehicle());
			this.phoneView.setText(AppUtils.formatPhone(ride.phone));
			// Valor
			this.valueView.setText(StringUtils.newBuilder("R$ ").append(ride.price).toString());
			// Se for pagar no cartao de credito ...
			if (ride.paymentMethod.equals("CS")) {
				// The card display is posted to the UI thread even when no card matches. The
				// runnable then receives null.
				CreditCard creditCard = findPaymentMethod(ride.cardUserID);
				runOnUiThread(new CardDisplayRunnable(this, creditCard));
			}
		}
	}
	
	/**
	 * A visible dialog in the CLOSING state is dismissed. Any other visible state is rebuilt from
	 * the saved length and flags, then its saved state is applied.
	 */
	public final void restoreDialog(FormField dialog) {
		if (dialog != null && dialog.visible) {
			if (dialog.state == FormField.FormState.CLOSING) {
				this.loadingDialog.dismiss();
			} else {
				this.loadingDialog = new InfoDialog(this, this);
				this.loadingDialog.showSimple(dialog.maxLength, dialog.required, dialog.dirty);
				this.loadingDialog.state = dialog;
				this.loadingDialog.applyState(dialog);
			}
		}
	}

}
