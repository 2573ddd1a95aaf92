/*
 * Shows the messages of one ride and lets the user write new ones. The ride id, its status code
 * and a photo come from the launch intent, or from the saved bundle when the activity is
 * recreated. The controller then loads the ride's data into message, and loadMessages rebuilds the
 * list from its slots on the UI thread. A broadcast receiver repeats that reload whenever an event
 * arrives. App.loggedIn is true only while the screen is created or resumed, and leaving the
 * screen marks the ride's messages as read.
 */
package br.com.telletec.taxion.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.adapters.LanguageAdapter;
import app.adapters.MessageAdapter;
import app.address.controller.DispatchController;
import app.model.FormField;
import app.model.Session;
import app.model.TimeSlotGroup;
import app.ui.handlers.MessageDialogListener;
import app.ui.handlers.MessageItemClickListener;
import app.ui.handlers.MessageListener;
import app.ui.handlers.MessageScrollTask;
import app.ui.handlers.PreMessagePicker;
import app.ui.handlers.SendMessageClickListener;
import app.ui.handlers.InfoDialog;
import app.util.AppUtils;

/**
 * The views, ride fields and controller are public, so the handler classes built with this
 * activity can read and change them.
 */
public class ActMessage extends AppCompatActivity {

	/**
	 * Passed to MessageAdapter together with the slots, and saved and restored under the key
	 * "photo".
	 */
	public byte[] photo;
	/**
	 * corridaId selects the ride for loading and for marking messages read. The status codes Z, C
	 * and Q lock the input box.
	 */
	public String corridaId, status;
	public ListView businessList;
	public ImageView sendButton;
	public EditText messageInput;
	/**
	 * Its slots feed the list. When it is null or has no slots, loadMessages leaves the list as it
	 * was.
	 */
	public TimeSlotGroup message;
	public MessageAdapter adapter;
	public DispatchController controller;

	/**
	 * Made before the restore branch, so a saved dialog state can dismiss it or replace it.
	 */
	public InfoDialog loadingDialog;

	/**
	 * Registered at the end of onCreate for SerDispatch.SEND_ACTION and unregistered in onDestroy,
	 * so it only works while the activity exists.
	 */
	public BroadcastReceiver dispatchReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "type" extra must be a SerDispatch.EventType. Errors thrown inside the try below
			// are caught, and the list stays unchanged.
			SerDispatch.EventType event = (SerDispatch.EventType)intent.getExtras().getSerializable("type");
			try {
				// Apenas o primeiro tipo de evento recarrega as mensagens
				if (event.ordinal() == 0) {
					// Runs on the receiver's thread. loadMessages moves the adapter work onto the
					// UI thread.
					message = controller.loadRideRoutes(corridaId);
					loadMessages();
				}
			} catch (Exception error) {
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on and lets the activity appear over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		// Set back to false in onPause and onDestroy, and to true again in onResume.
		App.loggedIn = true;
		AppUtils.applyConfiguration();
		setContentView(R.layout.lyt_act_message);
		getSupportActionBar().setTitle(R.string.lbl_hint_message);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		try {
			sendButton = (ImageView)findViewById(R.id.btnSend);
			messageInput = (EditText)findViewById(R.id.txtMessage);
			businessList = (ListView)findViewById(R.id.lvBusiness);
		} catch (Exception error) {
		}
		try {
			// If a view was not found, the first failing call throws into the catch. The listeners
			// after it are then not attached.
			sendButton.setOnClickListener(new SendMessageClickListener(this));
			businessList.setTextFilterEnabled(true);	
			businessList.setCacheColorHint(Color.TRANSPARENT);
			businessList.setDivider(null);
			businessList.setDividerHeight(0);
			// Normal transcript mode with stacking from the bottom keeps the newest message at the
			// bottom of the list.
			businessList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			businessList.setStackFromBottom(true);
			businessList.setOnItemClickListener(new MessageItemClickListener(this));
		} catch (Exception e) {
		}
		this.loadingDialog = new InfoDialog(this, this);
		// A fresh start reads everything from the intent extras, and a new controller is created.
		if (savedInstanceState == null) {
			// Cria uma nova instancia do controller
			this.controller = new DispatchController(this);
			Intent intent = getIntent();
			// Obtem o Id da corrida
			corridaId = intent.getExtras().getString("corridaId");
			// Obtem o status da corrida
			status = intent.getExtras().getString("status");
			// Obtem a foto
			photo = intent.getExtras().getByteArray("photo");
		} else {
			// Restaura a Session
			App.setSession((Session)savedInstanceState.getSerializable("appStatus"));
			// A visible dialog saved in the CLOSING state is dismissed. Any other visible state
			// builds a new dialog from the saved length and flags, then applies the saved state to
			// it.
			FormField field1 = (FormField)savedInstanceState.getSerializable("dialogMain");
			if (field1 != null && field1.visible) {
				if (field1.state == FormField.FormState.CLOSING) {
					this.loadingDialog.dismiss();
				} else {
					this.loadingDialog = new InfoDialog(this, this);
					this.loadingDialog.showSimple(field1.maxLength, field1.required, field1.dirty);
					this.loadingDialog.state = field1;
					this.loadingDialog.applyState(field1);
				}
			}
			this.corridaId = savedInstanceState.getString("corridaId");
			// Obtem o status da corrida
			status = savedInstanceState.getString("status");
			// Obtem a foto
			photo = savedInstanceState.getByteArray("photo");
			// This restored value is replaced below whenever corridaId is not null.
			this.message = (TimeSlotGroup)savedInstanceState.getSerializable("message");
			// Restaura o controller
			this.controller = (DispatchController)savedInstanceState.getSerializable("ctrDisp");
			this.controller.attachActivity(this, this, (FormField)savedInstanceState.getSerializable("dialog"));
		}
		// Both branches reload the ride here, so the list always reflects the controller's current
		// data.
		if (corridaId != null) {
			message = controller.loadRideRoutes(corridaId);
			loadMessages();
			// For these three status codes the input area gets the disabled background and stops
			// taking text.
			if (status != null && (status.equals("Z") || status.equals("C") || status.equals("Q"))) {
				findViewById(R.id.lytSearch2).setBackgroundResource(R.drawable.mol_login_enabled);
				messageInput.setEnabled(false);
			}
		}
		// Runs after both branches, so the listeners attach to the final dialog and controller.
		this.loadingDialog.listeners.add(new MessageDialogListener(this));
		this.controller.addListener(new MessageListener(this));
		registerReceiver(dispatchReceiver, new IntentFilter(SerDispatch.SEND_ACTION));
	}

	@Override
	public void onDestroy() {
		App.loggedIn = false;
		// Marks the ride's messages read before the receiver goes away.
		this.controller.markMessagesRead(corridaId);
		unregisterReceiver(dispatchReceiver);
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			loadingDialog.dismissSafely();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu:
				// Shows a list of canned messages from R.array.menu_pre_message. The user's choice
				// is handled by PreMessagePicker.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				LanguageAdapter listAdapter = new LanguageAdapter(this, App.instance.getResources().getStringArray(R.array.menu_pre_message));
				builder.a.h = listAdapter;
				builder.a.i = new PreMessagePicker(this);
				builder.a().show();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onPause() {
		App.loggedIn = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		App.loggedIn = true;
	}

	@Override
	public void onSaveInstanceState(Bundle saveBundleInstance) {
		super.onSaveInstanceState(saveBundleInstance);
		// Each key here must match a key read in onCreate's restore branch.
		saveBundleInstance.putSerializable("appStatus", App.session);
		saveBundleInstance.putSerializable("dialogMain", this.loadingDialog.state);
		saveBundleInstance.putString("corridaId", corridaId);
		saveBundleInstance.putSerializable("message", message);
		saveBundleInstance.putSerializable("dialog", this.controller.getCurrentDialog());
		// Salva o estado do controller
		saveBundleInstance.putSerializable("ctrDisp", this.controller);
		// salva o status
		saveBundleInstance.putString("status", status);
		// salva a foto
		saveBundleInstance.putByteArray("photo", photo);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Marks messages read just as onDestroy does. It then finishes with RESULT_CANCELED and
		// the slide-right animation.
		this.controller.markMessagesRead(corridaId);
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		return false;
	}

	/**
	 * Builds a new adapter on each call instead of updating the old one. It can be called from any
	 * thread.
	 */
	public final void loadMessages() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (message != null && message.slots.size() > 0) {
					adapter = new MessageAdapter(ActMessage.this, message.slots, photo);
					businessList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// Posted to the list so that scrolling happens after the new adapter has been
					// laid out.
					businessList.post(new MessageScrollTask(ActMessage.this));
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_message, menu);
		return true;
	}

}
