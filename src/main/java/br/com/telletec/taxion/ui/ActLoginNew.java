/*
 * Runs a multi-stage login and account-creation screen. onCreate binds the views, wires click,
 * focus and text listeners from the handlers package, picks a logo from the business-code string,
 * and builds the dialog, location tracker and two controllers. It then loads loginData either from
 * intent extras or from saved state before updateViews lays out the fields. The current Stage,
 * startTimeSms and loginData are shared state read by the back-key and up-navigation handlers and
 * by StageSwitcher, which changeStage posts to the UI thread. onSaveInstanceState writes the keys
 * that onCreate reads back, so the two must change together.
 */
package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;

import app.address.controller.DispatchController;
import app.address.controller.LoginController;
import app.model.AccountCallback;
import app.model.FormField;
import app.model.Session;
import app.model.UserProfile;
import app.ui.handlers.LoginRunnable2;
import app.ui.handlers.LoginFieldFocus;
import app.ui.handlers.LoginFieldFocusAlt;
import app.ui.handlers.LoginFocusClickListener;
import app.ui.handlers.LoginCodeTextWatcher;
import app.ui.handlers.LoginNewClickListener;
import app.ui.handlers.LoginResendCodeClickListener;
import app.ui.handlers.LoginClickListener5;
import app.ui.handlers.LoginScrollListener;
import app.ui.handlers.ForgotPasswordClickListener;
import app.ui.handlers.CellphoneVisibilityListener;
import app.ui.handlers.LoginDialogListener;
import app.ui.handlers.LoginCallback;
import app.ui.handlers.LoginResultListener;
import app.ui.handlers.LoginFocusListener;
import app.ui.handlers.LoginPasswordFocusListener;
import app.ui.handlers.LoginStageUpdater;
import app.ui.handlers.LoginCountdownTask;
import app.ui.handlers.InfoDialog;
import app.client.core.base.ui.NumberOneClickListener;

import app.util.AppUtils;
import app.auth.util.LocationTracker;

import common.text.StringUtils;

import java.util.Timer;

/**
 * Views and state are public fields, read and written directly by the static helpers below and by
 * StageSwitcher.
 */
public class ActLoginNew extends AppCompatActivity {
	public static final int defaultIndex;
	public DispatchController loginController;
	public EditText emailField;
	public EditText passwordField;
	public EditText cellphoneField;
	public UserProfile loginData;
	public Button continueButton;
	public RelativeLayout facebookLogin;
	public EditText cellphoneCadField;
	public EditText passwordCadField;

	public EditText numberField;
	public TextView nOneText;
	public TextView nTwoText;
	public TextView nThreeText;
	public TextView nFourText;
	
	/**
	 * A value of 1 makes updateViews show the account-creation layout; it comes from the
	 * "modeScreen" intent extra (default 0) or from saved state.
	 */
	public int modeScreen;

	public TextView smsForwardingLabel;
	/**
	 * Millisecond timestamp compared with System.currentTimeMillis(); while less than 120000 ms
	 * have passed, back or up from STAGE_2 only shows a validation message.
	 */
	public long startTimeSms;
	/**
	 * Replaced on each startCountdown call and cancelled in onDestroy.
	 */
	public Timer countdownTimer;
	/**
	 * Saved under "typeStage" and restored in onCreate, so a recreated screen reopens on the same
	 * stage.
	 */
	public Stage stage = Stage.STAGE_1;
	public TextView privacyLabel;
	public EditText nameField;
	public int newVersion = 0;
	public CallbackManager resultHandler;
	public ImageView logoImage;
	public TextView subtitle2;
	public TextView subtitle3;
	public InfoDialog messageDialog;
	public LocationTracker locationTracker;
	public LoginController userController;

	static {
		defaultIndex = 0;
	}

	/**
	 * StageSwitcher shows the same layout for STAGE_2 and STAGE_2_2, and for STAGE_3 and
	 * STAGE_3_2; the pairs differ in how back and up navigation treat them.
	 */
	public enum Stage {
		STAGE_1, STAGE_2, STAGE_2_2, STAGE_3, STAGE_3_2;
	}

	/**
	 * Checks the name and, for Facebook accounts, the cellphone; shows a message
	 * and focuses the offending field when invalid.
	 */
	public static boolean validateFields(ActLoginNew activity) {
		boolean nameEmpty = StringUtils.trimmedEquals(activity.nameField, "");
		EditText focusField;
		if (nameEmpty) {
			activity.messageDialog.showSimple(2131230903, false, false);
			activity.messageDialog.hideAfter(activity.getString(R.string.lbl_msg_enter_your_name), -1, 3000, null);
			focusField = activity.nameField;
		} else {
			// Passes when the profile has no Facebook data. Otherwise a blank cellphone is
			// accepted only if the email text is non-empty, and a non-blank cellphone must pass
			// isValidPhone after parentheses, dashes and spaces are removed, e.g. "(11) 9999-0000"
			// is checked as "1199990000". Since && binds before ||, each cellphone test is a
			// separate alternative.
			if (activity.loginData.facebook == null
					|| StringUtils.trimmedEquals(activity.cellphoneField, "") && !StringUtils.textEquals(activity.emailField, "")
					|| !StringUtils.trimmedEquals(activity.cellphoneField, "")
					&& AppUtils.isValidPhone(activity.cellphoneField.getText().toString().trim().replace("(", "").replace(")", "")
							.replace("-", "").replace(" ", ""))) {
				return true;
			}
			activity.messageDialog.showSimple(2131230903, false, false);
			activity.messageDialog.hideAfter(activity.getString(R.string.lbl_msg_enter_your_cellphone), -1, 3000, null);
			focusField = activity.cellphoneField;
		}
		// Reached only on failure; focus moves to whichever field the message refers to.
		focusField.requestFocus();
		return false;
	}

	public static void exitApp(ActLoginNew activity) {
		// Schedules a push using the "timePush" preference (default "604800") before finishing the
		// activity and ending the process.
		AppUtils.schedulePush((Integer) AppUtils.getPreference("timePush", "604800", 1));
		activity.finish();
		System.exit(0);
	}

	/**
	 * Cancelling the previous timer first keeps earlier countdown tasks from continuing to tick;
	 * the new task first runs after one second and then every second.
	 */
	public static void startCountdown(ActLoginNew activity) {
		Timer timer = activity.countdownTimer;
		if (timer != null) {
			timer.cancel();
		}
		activity.countdownTimer = new Timer();
		activity.countdownTimer.schedule(new LoginCountdownTask(activity), 1000L, 1000L);
	}

	public static void runLogin(ActLoginNew activity, UserProfile profile) {
		// Posts the login to the UI thread so it can be started from callbacks on other threads.
		activity.runOnUiThread(new LoginRunnable2(activity, profile));
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		overridePendingTransition(R.anim.slide_left_in,	R.anim.slide_left_out);

		AppUtils.applyConfiguration();

		setContentView(R.layout.lyt_act_login_new3);
		try {
			logoImage = (ImageView) findViewById(R.id.ivLogoMain);
			continueButton = (Button) findViewById(R.id.btnContinue);
			facebookLogin = (RelativeLayout) findViewById(R.id.btnLoginFacebook);
			cellphoneCadField = (EditText) findViewById(R.id.txtStageCellphoneCad);
			passwordCadField = (EditText) findViewById(R.id.txtStagePasswordCad);
			privacyLabel = (TextView) findViewById(R.id.lblPrivacidade);
			subtitle2 = (TextView) findViewById(R.id.txtTit2Stage2);
			subtitle3 = (TextView) findViewById(R.id.txtTit3Stage2);
			nOneText = (TextView) findViewById(R.id.txtN1);
			nTwoText = (TextView) findViewById(R.id.txtN2);
			nThreeText = (TextView) findViewById(R.id.txtN3);
			nFourText = (TextView) findViewById(R.id.txtN4);
			smsForwardingLabel = (TextView) findViewById(R.id.txtSMSForwarding);			
			nameField = (EditText) findViewById(R.id.txtStageName);
			emailField = (EditText) findViewById(R.id.txtStageEmail);
			passwordField = (EditText) findViewById(R.id.txtStagePassword);
			cellphoneField = (EditText) findViewById(R.id.txtStageCellphone);
			numberField = (EditText) findViewById(R.id.txtNumber);
		} catch (Exception e) {
		}

		try {
			// Listeners receive this activity and work on its public fields.
			cellphoneCadField.setOnFocusChangeListener(new LoginFocusListener(this));
			passwordCadField.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
			
			nOneText.setOnClickListener(new NumberOneClickListener(this));
			nTwoText.setOnClickListener(new LoginFieldFocus(this));
			nThreeText.setOnClickListener(new LoginFieldFocusAlt(this));
			nFourText.setOnClickListener(new LoginFocusClickListener(this));
			numberField.addTextChangedListener(new LoginCodeTextWatcher(this));
			facebookLogin.setOnClickListener(new LoginNewClickListener(this));
			continueButton.setOnClickListener(new LoginClickListener5(this));

			smsForwardingLabel.setOnClickListener(new LoginResendCodeClickListener(this));
			findViewById(R.id.lblVisiblePassword).setOnClickListener(new LoginScrollListener(this));
			findViewById(R.id.lblForgotPassword).setOnClickListener(new ForgotPasswordClickListener(this));
			findViewById(R.id.lblVisibleCellphone).setOnClickListener(new CellphoneVisibilityListener(this));
			
			privacyLabel.setLinksClickable(true);
			privacyLabel.setMovementMethod(LinkMovementMethod.getInstance());
			String link = "http://www.appsite.example/home/privacypolicy";
			// The anchor is rendered underlined and bold; the LinkMovementMethod set above makes
			// it open when tapped.
			privacyLabel.setText(Html.fromHtml("<u><b><font color='#117eb0'><a href='"+link+"'>Política de Privacidade</a></font></b></u>"));
			
			
		} catch (Exception e) {
		}
			
		// Known business codes have their own login logo; anything else uses the default one.
		try {
			String cb = (String) getString(R.string.code_business);
			String imageName;
			switch (cb) {
			case "CO" :
				// The drawable name comes from the lowercased code, e.g. "GP" looks up
				// logo_login_gp; getIdentifier returns 0 when no drawable has that name.
				imageName = "logo_login_"+getString(R.string.code_business).toLowerCase();

				int imageResource = getResources().getIdentifier(imageName, "drawable", getPackageName());

				logoImage.setImageResource(imageResource);
				break;
			case "GP" :
				imageName = "logo_login_"+getString(R.string.code_business).toLowerCase();
				imageResource = getResources().getIdentifier(imageName, "drawable", getPackageName());
				logoImage.setImageResource(imageResource);
				break;
				case "AW" :
				imageName = "logo_login_"+getString(R.string.code_business).toLowerCase();
				imageResource = getResources().getIdentifier(imageName, "drawable", getPackageName());
				logoImage.setImageResource(imageResource);
				break;
				case "MI" :
					imageName = "logo_login_"+getString(R.string.code_business).toLowerCase();
					imageResource = getResources().getIdentifier(imageName, "drawable", getPackageName());
					logoImage.setImageResource(imageResource);
					break;
				case "SK" :
					imageName = "logo_login_"+getString(R.string.code_business).toLowerCase();
					imageResource = getResources().getIdentifier(imageName, "drawable", getPackageName());
					logoImage.setImageResource(imageResource);
					break;
				case "IP" :
					imageName = "logo_login_"+getString(R.string.code_business).toLowerCase();
					imageResource = getResources().getIdentifier(imageName, "drawable", getPackageName());
					logoImage.setImageResource(imageResource);
					break;
				case "60" :
					imageName = "logo_login_"+getString(R.string.code_business).toLowerCase();
					imageResource = getResources().getIdentifier(imageName, "drawable", getPackageName());
					logoImage.setImageResource(imageResource);
					break;
				case "N1" :
					imageName = "logo_login_"+getString(R.string.code_business).toLowerCase();
					imageResource = getResources().getIdentifier(imageName, "drawable", getPackageName());
					logoImage.setImageResource(imageResource);
					break;
				case "T1" :
					imageName = "logo_login_"+getString(R.string.code_business).toLowerCase();
					imageResource = getResources().getIdentifier(imageName, "drawable", getPackageName());
					logoImage.setImageResource(imageResource);
					break;
				case "AX" :
				case "CS":
					imageName = "logo_login_"+getString(R.string.code_business).toLowerCase();
					imageResource = getResources().getIdentifier(imageName, "drawable", getPackageName());
					logoImage.setImageResource(imageResource);
					break;
				default:
					logoImage.setImageResource(R.drawable.logo_main);
					break;
			}
		} catch (Exception e) {
			// Any exception in the lookup falls back to the default logo.
			logoImage.setImageResource(R.drawable.logo_main);
		}

			
		
		messageDialog = new InfoDialog(this, this);
		resultHandler = new CallbackManagerImpl();
		// Built from the session config's key and initialization vector, so App.session must be
		// set before this screen is created.
		locationTracker = new LocationTracker(App.session.config.getKey(),
				App.session.config.initializationVector);
		userController = new LoginController(this, locationTracker);
		loginController = new DispatchController(this);
		try {
			// A fresh start reads the mode and profile from the launching intent; a recreated
			// activity restores everything onSaveInstanceState wrote.
			if (savedInstance == null) {
				Intent intent = getIntent();
				modeScreen = intent.getIntExtra("modeScreen", 0);
				loginData = (UserProfile) intent.getExtras().getSerializable(
						"obj");
			} else {
				loginData = (UserProfile) savedInstance.getSerializable("obj");
				Session newSession = (Session) savedInstance.getSerializable("appStatus");
				Session current = App.session;
				// The saved session replaces the current one only when there is none or the saved
				// version is higher, e.g. saved version 5 over current 4, but not 4 over 5.
				if (current == null || (newSession.version > current.version)) 
					App.setSession(newSession);
					
				showDialog((FormField) savedInstance.getSerializable("dialogMain"));					
				modeScreen = savedInstance.getInt("modeScreen");
				
				stage = (ActLoginNew.Stage) savedInstance.getSerializable("typeStage");
				// The deserialized controller replaces the one built above and is re-attached to
				// this activity together with its saved dialog state.
				userController = (LoginController) savedInstance.getSerializable("ctrUser");
				userController.attach(this, this, null, (FormField) savedInstance.getSerializable("dialog"));
				startTimeSms = savedInstance.getLong("startTimeSMS");
				newVersion = savedInstance.getInt("newVersion");				
			}

			// Runs after either branch so the fields reflect the loaded profile, mode and stage.
			updateViews();
		} catch (Exception e) {
		}

		messageDialog.listeners.add(new LoginDialogListener(this));
		LoginCallback callback = new LoginCallback(this);
		// The callback is added only when the controller has no listeners yet, so a restored
		// controller that already has one does not get a second.
		if (userController.listeners.size() == 0)
			userController.listeners.add(callback);
		loginController.addListener(new LoginResultListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from STAGE_2 within 120000 ms of startTimeSms only shows a message; after that it
		// returns to STAGE_1, e.g. 90000 ms stays and 130000 ms goes back. Every other stage asks
		// whether to exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (stage == ActLoginNew.Stage.STAGE_2) {
				long timeSincePress = System.currentTimeMillis() - startTimeSms;
				if (timeSincePress <= 120000L) {
					showValidationError();
				} else {
					stage = ActLoginNew.Stage.STAGE_1;
					changeStage(stage);
				}
			} else {
				showExitDialog();
			}
			// super is skipped for the back key, so the default back behaviour never runs.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keys must match those read in onCreate; the controller and the session are stored as
		// Serializable objects.
		outState.putSerializable("obj", loginData);
		outState.putSerializable("appStatus", App.session);
		outState.putSerializable("dialogMain", messageDialog.state);
		outState.putSerializable("dialog", userController.getDialogState());
		outState.putSerializable("ctrUser", userController);				
		outState.putInt("modeScreen", modeScreen);
		outState.putSerializable("typeStage", stage);
		outState.putLong("startTimeSMS", startTimeSms);
		outState.putInt("newVersion", newVersion);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Same timing rule as the back key: within 120000 ms of startTimeSms only a message is
		// shown.
		if (stage == ActLoginNew.Stage.STAGE_2) {
			long timeSincePress = System.currentTimeMillis() - startTimeSms;
			if (timeSincePress <= 120000L) {
				showValidationError();
			} else {
				stage = ActLoginNew.Stage.STAGE_1;
				changeStage(stage);
			}
			return false;
		}
		if (stage == ActLoginNew.Stage.STAGE_2_2) {
			showExitDialog();
			return false;
		}

		// Stages other than STAGE_2 and STAGE_2_2 close the activity and end the process.
		finish();
		System.exit(0);
		return true;
	}

	@SuppressLint("NewApi")
	public final void setStageStyle(int c, int t, int b, int fonte) {
		View lyt = findViewById(c);
		if (b == 0)
			lyt.setBackground(null);
		else
			lyt.setBackgroundResource(b);

		EditText lbl = (EditText) findViewById(t);
		lbl.setTextColor(getResources().getColor(fonte));

	}

	public final void showExitDialog() {
		// The Yes and No buttons only get labels here; what each does depends on the listeners
		// registered on messageDialog.
		messageDialog.showSimple(2131230992, false, false);
		messageDialog.setInfoText(getString(R.string.msg_exit_app));
		messageDialog.setPositiveButton(4, getString(R.string.lbl_yes));
		messageDialog.setNegativeButton(4, getString(R.string.lbl_no));
	}

	public final void showValidationError() {
		messageDialog.showSimple(2131230992, false, false);
		// The message hides itself after 4000 ms.
		messageDialog.hideAfter(getString(R.string.msg_validation_4), 3, 4000,
				null);
	}

	public final void changeStage(ActLoginNew.Stage s) {
		// Posting StageSwitcher keeps the visibility changes on the UI thread whichever thread
		// calls this.
		runOnUiThread(new StageSwitcher(this, s));
	}

	public final void updateViews() {
		// A blank profile replaces a missing one so the setText calls below always have an object
		// to read.
		if (loginData == null)
			loginData = new UserProfile();

		if (modeScreen == 1) {
			// 0 is View.VISIBLE.
			findViewById(R.id.lytCreateStage).setVisibility(0);
			changeStage(stage);			
			Stage s = stage;			
			runOnUiThread(new LoginStageUpdater(this, s));
			// Prefills the cellphone field only with a non-empty cellphone value that has no "@".
			if (loginData != null 
					&& !loginData.getCellphone().equals("") 
					&& !loginData.getCellphone().contains("@"))
				cellphoneCadField.setText(loginData.getCellphone());
			// Moves the cursor to the end of any prefilled text.
			cellphoneCadField.setSelection(cellphoneCadField.length());
		}

		nameField.setText(loginData.getName());
		emailField.setText(loginData.getEmail());
		
		// Facebook accounts get an editable cellphone, a locked email and a hidden password block
		// (8 is View.GONE); other accounts get a locked cellphone.
		if (loginData.facebook != null) {
			setStageStyle(R.id.lytStageCellphone, 
					R.id.txtStageCellphone,
					R.drawable.mol_middle_cornes, 
					R.color.black);
			cellphoneField.setEnabled(true);
			cellphoneField.setFocusable(true);

			setStageStyle(R.id.lytStageEmail, 
					R.id.txtStageEmail,
					R.drawable.mol_bottom_cornes_enabled,
					R.color.gray_dark);
			emailField.setEnabled(false);
			emailField.setFocusable(false);
			
			findViewById(R.id.lytStagePassword).setVisibility(8);
			
		} else {
			setStageStyle(R.id.lytStageCellphone, 
					R.id.txtStageCellphone,
					R.drawable.mol_middle_cornes_enabled, 
					R.color.gray_dark);
			cellphoneField.setEnabled(false);
			cellphoneField.setFocusable(false);
		}
		
		TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
		// Shows the version name with a "v" prefix, e.g. "v1.2".
		txtVersion.setText("v".concat(AppUtils.getVersionName()));
		
	}

	public final void showDialog(FormField s) {
		// A null or hidden snapshot does nothing. A visible one in CLOSING state dismisses the
		// current dialog; any other state builds a new InfoDialog and reapplies the snapshot to
		// it.
		if (s != null && s.visible) {
			if (s.state == FormField.FormState.CLOSING) {
				messageDialog.dismiss();
			} else {
				messageDialog = new InfoDialog(this,	this);
				messageDialog.showSimple(s.maxLength, s.required, s.dirty);
				messageDialog.state = s;
				messageDialog.applyState(s);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 310 with RESULT_OK (-1) builds a profile from the "validate" and "password"
		// extras, which go into email and avatarUrl, keeps the current Facebook data and runs the
		// login. Any other result code ends the process.
		if (requestCode == 310)
			if (resultCode == -1) {
				UserProfile obj = new UserProfile();
				obj.email = data.getExtras().getString("validate");
				obj.avatarUrl = data.getExtras().getString("password");
				obj.facebook = loginData.facebook;

				runOnUiThread(new LoginRunnable2(ActLoginNew.this, obj));
			} else {
				System.exit(0);
			}
		else {
			// Other request codes go to the Facebook CallbackManager, and RESULT_CANCELED (0) also
			// reports a cancelled Facebook login to the controller.
			resultHandler.onActivityResult(requestCode, resultCode, data);
			if (resultCode == 0) {
				userController
						.onFacebookCancel(AccountCallback.AccountRequest.LOGIN);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its task no longer ticks after the activity is destroyed.
		if(countdownTimer != null)
			countdownTimer.cancel();
		if(messageDialog != null && messageDialog.isShowing())
			messageDialog.dismissSafely();
	}

}
