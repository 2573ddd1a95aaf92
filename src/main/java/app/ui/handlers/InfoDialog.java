/*
 * Drives one reusable dialog made of an icon, an info text, an input field, a progress bar and two
 * buttons, and reports what the user does to the registered ActionCallback listeners. Every visual
 * setter first records its value in a FormField, and touches the views only while the dialog is
 * showing. This lets applyState rebuild the dialog from a FormField after it is shown again. The
 * show methods call show() first and then resetState(), because the view fields are looked up in
 * onCreate. Timed closing uses java.util.Timer tasks whose handles are kept in the FormField, and
 * dismiss() cancels them.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.model.ActionCallback;
import app.model.FormField;
import app.model.FormField.FormState;
import app.model.FormField.InputType;
import app.model.FormField.ViewType;
import app.util.AppUtils;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class InfoDialog extends Dialog implements View.OnClickListener, Serializable {

	private static final long serialVersionUID = 125441L;
	public static final int DEFAULT_VALUE = 0;
	public AppCompatActivity activity;
	public EditText valueText;
	public EditText infoText;
	public ImageView iconView;
	public ProgressBar progressBar;
	public RelativeLayout buttonLayout;
	public Button button1;
	public Button button2;
	/**
	 * Holds every displayed value and both timers, with several fields reused for other purposes.
	 * maxLength holds the icon resource, minLength and value hold the first button's code and
	 * payload, priority and defaultValue hold the second button's, and focusable means the button
	 * row is visible.
	 */
	public FormField state;
	public List<ActionCallback> listeners = new ArrayList<ActionCallback>();

	/**
	 * Pushes each recorded field back to the views, then re-arms the timers from the saved times.
	 * For example, with endTime 5000 and startTime 2 s ago, the dismiss fires in 3000 ms. If
	 * startTime was 7 s ago, the delay is clamped to 0. A state left in CLOSING is dismissed at
	 * once.
	 */
	public final void applyState(final FormField state) {
		setIconRes(state.maxLength);
		setInfoText(state.hint);
		setProgressVisible(state.required);
		setButton1Text(state.label);
		setButton1Visible(state.clickable);
		setButton2Text(state.placeholder);
		setButton2Visible(state.editable);
		setButtonsVisible(state.focusable);
		setHintText(state.text);
		setValueVisible(state.active);
		if (state.endTime > 0) {
			final long elapsed = System.currentTimeMillis() - state.startTime;
			long delay = state.endTime - elapsed;
			if ( delay < 0 ) delay = 0;
			// This goes before scheduleTicks because scheduleDismiss also cancels the tick timer,
			// and the tick timer is rebuilt right after.
			scheduleDismiss(delay, state.sequence, state.tag);
		}
		if (state.lastUpdate > 0) {
			scheduleTicks(state.lastUpdate, state.sequence, state.tag);
		}
		if ( state.state == FormState.CLOSING ) {
			dismiss();
		}
	}

	/**
	 * Cancels both timers and restores defaults, including the launcher icon, empty texts, hidden
	 * buttons, progress and input, a TEXTVIEW view type and the CLOSE state. It then applies them.
	 * Since endTime and lastUpdate are 0 and the state is not CLOSING, the applyState call
	 * schedules nothing and does not dismiss.
	 */
	public final void resetState() {
		state.endTime = 0;
		state.lastUpdate = 0;
		if (state.pollTimer != null) state.pollTimer.cancel();
		state.pollTimer = null;
		state.startTime = 0;
		if (state.timer != null) state.timer.cancel();
		state.timer = null;
		state.sequence = -1;
		state.tag = null;
		state.index = -1;
		state.hint = "";
		state.maxLength = R.drawable.ic_launcher;
		state.visible = false;
		state.minLength = -1;
		state.label = "";
		state.value = null;
		state.clickable = false;
		state.priority = -1;
		state.placeholder = "";
		state.defaultValue = null;
		state.editable = false;
		state.dirty = false;
		state.focusable = false;
		state.required = false;
		state.state = FormState.CLOSE;
		state.text = "";
		state.active = false;
		state.viewType = ViewType.TEXTVIEW;
		state.inputType = InputType.TEXT;
		applyState(state);
	}

	public void showSimple(final int iconRes, final boolean required, final boolean dirty) {
		// show() must come first, since the first show runs onCreate, which looks up the views
		// that resetState and the setters use.
		this.show();
		resetState();
		state.state = FormState.OPEN;
		state.visible = true;
		state.dirty = dirty;
		state.required = required;
		setIconRes(iconRes);
		// The dirty flag decides whether back can cancel the dialog. Touching outside never closes
		// it.
		setCancelable(state.dirty);
		setCanceledOnTouchOutside(false);
		setProgressVisible(state.required);
	}

	/**
	 * The dialog closes after duration ms. When ticks is above 0, a tick task also runs every
	 * ticks ms, starting after 1 s. The data argument is not stored; the tag stays null.
	 */
	public void showTimed(final int iconRes, final boolean required, final boolean dirty, long duration, final int seq, final Object data, long ticks) {
		this.show();
		resetState();
		state.endTime = duration;
		state.startTime = System.currentTimeMillis();
		state.state = FormState.OPEN;
		state.visible = true;
		state.dirty = dirty;
		state.required = required;
		state.sequence = seq;
		state.tag = null;
		state.lastUpdate = ticks;
		setIconRes(iconRes);
		setCancelable(state.dirty);
		setCanceledOnTouchOutside(false);
		setProgressVisible(state.required);
		scheduleDismiss(state.endTime, state.sequence, state.tag);
		if (ticks > 0) {
			scheduleTicks(state.lastUpdate, state.sequence, state.tag);
		}
	}

	public void showEditText(final String message, final String hint, final InputType inputType) {
		this.show();
		resetState();
		// An icon resource of -1 marks this mode, and the icon view is hidden outright while the
		// dialog is showing.
		state.maxLength = -1;
		state.startTime = System.currentTimeMillis();
		state.state = FormState.OPEN;
		state.visible = true;
		state.inputType = inputType;
		if (super.isShowing()) iconView.setVisibility(View.GONE);
		setInfoText(message);
		setHintText(hint);
		state.viewType = ViewType.EDITTEXT;
		state.active = true;
		setValueVisible(true);
		setCancelable(state.dirty);
		setCanceledOnTouchOutside(false);
		setProgressVisible(state.required);
	}

	/**
	 * Shows the first button with the given text; a click passes the given code to the listeners.
	 **/
	public void setPositiveButton(final int message, final String value) {
		this.setButtonAction(value, message, 1, null);
	}

	public void setNegativeButton(final int message, final String value) {
		this.setButtonAction(value, message, 2, null);
	}

	/**
	 * Runs on the UI thread because callers may be on timer threads. Index 1 fills the first
	 * button and stores message and object for onClick to hand to onFirstAction. Any other index
	 * fills the second button, whose values go to onUpdatedAction. Failures are swallowed.
	 */
	public final void setButtonAction(final String value, final int message, final int index, final Object object) {
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if ( index == 1 ) {
						state.minLength = message;
						state.value = object;
						setButtonsVisible(true);
						setButton1Visible(true);
						setButton1Text(value);
					}
					else {
						state.priority = message;
						state.defaultValue = object;
						setButtonsVisible(true);
						setButton2Visible(true);
						setButton2Text(value);
					}
				} catch (Exception e) { }
			}
		});
	}

	public void dismissSafely() {
		try {
			super.dismiss();
		} catch ( Exception e ) { }
	}

	/**
	 * Listeners get onClosed with state.index. Dismissal does not clear state.index, so the value
	 * reported is whatever index was last set.
	 */
	@Override public void cancel() {
		super.cancel();
		final int index = this.state.index;
		for (ActionCallback c : this.listeners) {
			c.onClosed(index);
		}
	}

	/**
	 * The keyboard is hidden for input dialogs, and both timers are cancelled so no tick or
	 * dismiss task outlives the dialog. The state is marked CLOSE only after super.dismiss
	 * succeeds. Because the whole body sits in one try, a failure leaves the state unchanged.
	 */
	@Override public void dismiss() {
		try {
			if (this.state.viewType == ViewType.EDITTEXT) {
				AppUtils.hideKeyboard(App.instance, this.valueText);
			}
			if (this.state.pollTimer != null) {
				this.state.pollTimer.cancel();
			}
			if (this.state.timer != null) {
				this.state.timer.cancel();
			}
			super.dismiss();
			this.state.state = FormState.CLOSE;
			this.state.visible = false;
		} catch (Exception e) {
		}
	}

	public InfoDialog(final AppCompatActivity activity, final Context context) {
		super(context, R.style.AppTheme2_DialogNew);
		this.activity = activity;
		this.state = new FormField();
		// The view fields are not looked up here; that happens in onCreate, which sets this layout
		// again.
		setContentView(R.layout.lyt_sus_dialog);
	}

	/**
	 * Turns a token of the form WEB+text+target into clickable text. The check ignores case, but
	 * the token is split on "+". For example, "WEB+Help~Page+target" shows "Help Page" linked to
	 * "target". With no third part the text itself is the target. Null is returned when "WEB+" is
	 * absent or nothing follows it.
	 */
	public final Spannable buildLinkText(final String message) {
		Spannable spn = null;
		if (message.toUpperCase().contains("WEB+")) {
			final String[] parts = message.split("\\+");
			if (parts.length > 1) {
				final String content = parts[1];
				String url = content;
				if (parts.length > 2) {
					url = parts[2];
				}
				spn = new SpannableString(content.replace("~", " "));
				// The span can use the original length because replacing "~" with a space keeps
				// the length unchanged.
				spn.setSpan(new UrlClickableSpan(this, url), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spn;
	}

	public final void notifyResult(final int index, final Object data) {
		for (ActionCallback c : this.listeners) {
			c.onRemovedAction(index, data);
		}
	}

	public final void notifyFinish(final Object value1, final Object value2, final Object value3, final String value4) {
		for (ActionCallback c : this.listeners) {
			c.onDetailsAction(value1, value2, value3, value4);
		}
	}

	/**
	 * A null message dismisses the dialog at once and reports index and data through
	 * onRemovedAction, unless index is -1. Any other message is shown, the state becomes CLOSING
	 * and a CloseTask is scheduled after the given number of ms.
	 */
	public void hideAfter(final String message, final int index, final int after, final Object data) {
		this.setButtonsVisible(false);
		this.setProgressVisible(false);
		// With a null message, split throws inside setLinkedText's catch, so the info text stays
		// as it was.
		this.setLinkedText(this.infoText, message);
		if (message == null) {
			if (super.isShowing()) {
				this.dismiss();
			}
			if (index != -1) {
				this.notifyResult(index, data);
			}
		} else {
			this.state.state = FormState.CLOSING;
			new Timer().schedule(new CloseTask(this, index, data), after);
		}
	}

	/**
	 * Splits the message on "::" and joins the pieces with no separator. In each piece after the
	 * first, the text before the first space goes through buildLinkText and the remainder is
	 * appended unchanged. For example, "WEB+Help+target more" becomes a link on "Help" followed by
	 * " more". A head that is not a link token is dropped. A piece with no space is kept only if
	 * it is a link token.
	 */
	public final void setLinkedText(final EditText textView, final String message) {
		try {
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			final String[] lines = message.split("::");
			final List<CharSequence> ss = new ArrayList<CharSequence>();
			for (int i = 0; i < lines.length; i++) {
				final String line = lines[i].replace("\n", " ");
				// The space is searched in the copy with newlines replaced, but substrings are cut
				// from the original piece. That works because the replacement keeps the length.
				final int index = line.indexOf(" ");
				if (lines.length > 0) {
					if (i == 0) {
						if ( (lines[i].length() > 2) && (message.length() > 2) && message.substring(0, 2).equals("::")) {
							final Spannable link = buildLinkText(lines[i].substring(0, index));
							ss.add(TextUtils.concat(
									link != null ? link : "",
									lines[i].substring(index)));
						} else {
							ss.add(TextUtils.concat(lines[i]));
						}
					} else {
						if (index > -1) {
							final Spannable link = buildLinkText(lines[i].substring(0, index));
							ss.add(TextUtils.concat(
									link != null ? link : "",
									lines[i].substring(index)));
						} else {
							final Spannable link = buildLinkText(lines[i]);
							ss.add(TextUtils.concat(
									link != null ? link : ""));
						}
					}
				}
			}
			textView.setText(TextUtils.concat(ss.toArray(new CharSequence[ss.size()])));
			textView.setHighlightColor(Color.TRANSPARENT);
		} catch (Exception e) {
		}
	}

	/**
	 * Plain strings pass through the link parser, while Spanned text is shown as is. A null or
	 * empty string finishes at once through onDetailsAction. Anything else marks CLOSING and lets
	 * a ResultTask deliver the four values after millis ms. A Spanned never equals "", so it
	 * always takes the timed path.
	 */
	public void setMessageAndClose(final Object object, final int millis, final Object data1, final Object data2, final Object data3, final String data4) {
		this.setButtonsVisible(false);
		this.setProgressVisible(false);
		if (object instanceof String) {
			this.setLinkedText(this.infoText, (String) object);
		} else if (object instanceof Spanned) {
			this.setInfoSpanned((Spanned) object);
		}
		if ((object == null) || object.equals("")) {
			if (super.isShowing()) {
				this.dismiss();
			} else {
				this.setButtonsVisible(false);
				this.setProgressVisible(false);
			}
			this.notifyFinish(data1, data2, data3,data4);
		} else {
			this.setButtonsVisible(false);
			this.setProgressVisible(false);
			this.state.state = FormState.CLOSING;
			new Timer().schedule(new ResultTask(this, data1, data2, data3, data4), millis);
		}
	}

	/**
	 * ************************************************* help methods ***************************************************
	 **/
	public void setValueVisible(final boolean visible) {
		this.state.active = visible;
		if (this.isShowing()) {
			this.valueText.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The button row uses GONE, while the single buttons below use INVISIBLE. That way a hidden
	 * button keeps its place in the row.
	 */
	public void setButtonsVisible(final boolean visible) {
		this.state.focusable = visible;
		if (super.isShowing()) {
			this.buttonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setButton1Visible(final boolean visible) {
		this.state.clickable = visible;
		if (super.isShowing()) {
			this.button1.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setButton2Visible(final boolean visible) {
		this.state.editable = visible;
		if (super.isShowing()) {
			this.button2.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setProgressVisible(final boolean visible) {
		this.state.required = visible;
		if (super.isShowing()) {
			this.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setButton1Text(final String message) {
		this.state.label = message;
		if (super.isShowing()) {
			this.button1.setText(message);
		}
	}

	public void setButton2Text(final String message) {
		this.state.placeholder = message;
		if (super.isShowing()) {
			this.button2.setText(message);
		}
	}

	/**
	 * The info text, hint, spanned text and icon are updated through runOnUiThread runnables, so
	 * these setters can be called from timer threads.
	 */
	public void setInfoText(final String message) {
		this.state.hint = message;
		if (super.isShowing()) {
			this.activity.runOnUiThread(new CallbackRunnable(this, message));
		}
	}

	public void setHintText(final String message) {
		this.state.text = message;
		if (super.isShowing()) {
			this.activity.runOnUiThread(new SetInputTypeRunnable(this, message));
		}
	}

	public void setInfoSpanned(final Spanned message) {
		this.state.hint = message.toString();
		if (super.isShowing()) {
			this.activity.runOnUiThread(new SetTextRunnable(this, message));
		}
	}

	public String getValue() {
		return this.valueText.getText().toString();
	}

	public void setIconRes(final int iconRes) {
		this.state.maxLength = iconRes;
		if (super.isShowing()) {
			this.activity.runOnUiThread(new ImageResourceSetter(this, iconRes));
		}
	}

	public int getButton2Visibility() {
		return this.button2.getVisibility();
	}

	public boolean isShowing() {
		return super.isShowing();
	}

	/**
	 * Hands the code and payload stored by setButtonAction for the clicked button to every
	 * listener.
	 */
	public void onClick(final View view) {
		if (view == this.button1) {
			final int message = this.state.minLength;
			final Object data = this.state.value;
			for (ActionCallback c : this.listeners) {
				c.onFirstAction(message, data);
			}
		} else if (view == this.button2) {
			final int message = this.state.priority;
			final Object data = this.state.defaultValue;
			for (ActionCallback c : this.listeners) {
				c.onUpdatedAction(message, data);
			}
		}
	}

	/**
	 * The window flags are requested before setContentView. Failures in the lookups or listener
	 * setup are swallowed, which leaves those view fields null.
	 */
	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
		}
		AppUtils.applyConfiguration();
		this.setContentView(R.layout.lyt_sus_dialog);
		try {
			this.infoText = (EditText) this.findViewById(R.id.txtInfo);
			this.valueText = (EditText) this.findViewById(R.id.txtValue);
			this.iconView = (ImageView) this.findViewById(R.id.imgIco);
			this.progressBar = (ProgressBar) this.findViewById(R.id.pbProgress);
			this.buttonLayout = (RelativeLayout) this.findViewById(R.id.lytButton);
			this.button1 = (Button) this.findViewById(R.id.btnButton1);
			this.button2 = (Button) this.findViewById(R.id.btnButton2);
		} catch (Exception e) {
		}
		try {
			this.button1.setOnClickListener(this);
			this.button2.setOnClickListener(this);
		} catch (Exception e) {
		}
	}

	/**
	 * Cancels any existing tick and dismiss timers before scheduling a single DismissTask, so
	 * repeated calls never stack dismissals. A fresh Timer is needed because a cancelled one
	 * cannot be reused.
	 */
	public final void scheduleDismiss(final long delay, final int result, final Object data) {
		if (this.state.pollTimer != null) {
			this.state.pollTimer.cancel();
		}
		if (this.state.timer != null) {
			this.state.timer.cancel();
		}
		this.state.timer = new Timer();
		this.state.timer.schedule(new DismissTask(this, result, data), delay);
	}

	/**
	 * The first tick comes after 1000 ms and repeats every interval ms. Callers only invoke this
	 * with a positive interval, as Timer rejects a period of zero or less.
	 */
	public final void scheduleTicks(final long interval, final int result, final Object data) {
		if (this.state.pollTimer != null) {
			this.state.pollTimer.cancel();
		}
		this.state.pollTimer = new Timer();
		this.state.pollTimer.schedule(new TickTask(this, result, data), 1000, interval);
	}


	/**
	 * ************************************************* other names ***************************************************
	 * Callers reach the same dialog under the names below; each does what the method it calls does.
	 **/
	public void setup(final int iconRes, final boolean required, final boolean dirty) {
		showSimple(iconRes, required, dirty);
	}

	public void show(final int iconRes, final boolean required, final boolean dirty) {
		showSimple(iconRes, required, dirty);
	}

	public void setIcon(final int iconRes, final boolean required, final boolean dirty) {
		showSimple(iconRes, required, dirty);
	}

	public void setImage(final int iconRes, final boolean required, final boolean dirty) {
		showSimple(iconRes, required, dirty);
	}

	public void setupTimed(final int iconRes, final boolean required, final boolean dirty, long duration, final int seq, final Object data, long ticks) {
		showTimed(iconRes, required, dirty, duration, seq, data, ticks);
	}

	/** Clears the content of a shown dialog, as showSimple does before filling it. */
	public void clear() {
		resetState();
	}

	public void setMessage(final String message) {
		setInfoText(message);
	}

	public void setInfoHtml(final Spanned message) {
		setInfoSpanned(message);
	}

	public void showMessage(final String message, final int index, final int after, final Object data) {
		hideAfter(message, index, after, data);
	}

	public void showMessage(final String message) {
		setInfoText(message);
	}

	public void showProgress(final boolean visible) {
		setProgressVisible(visible);
	}

	/**
	 * This only toggles the progress bar; cancelability is not changed.
	 */
	public void setCloseable(final boolean closeable) {
		setProgressVisible(closeable);
	}

	/** index 1 is the first button (onFirstAction), any other the second (onUpdatedAction). */
	public void addButton(final String value, final int message, final int index, final Object object) {
		setButtonAction(value, message, index, object);
	}

	public void setPositiveButton(final String value, final int message, final int index, final Object object) {
		setButtonAction(value, message, index, object);
	}

	public void addActionButton(final int message, final String value) {
		setPositiveButton(message, value);
	}

	public void setFirstButton(final int message, final String value) {
		setPositiveButton(message, value);
	}

	public void setLeftButton(final int message, final String value) {
		setPositiveButton(message, value);
	}

	public void addCloseButton(final int message, final String value) {
		setNegativeButton(message, value);
	}

	public void setSecondButton(final int message, final String value) {
		setNegativeButton(message, value);
	}

	public void setRightButton(final int message, final String value) {
		setNegativeButton(message, value);
	}

	public void apply(final FormField state) {
		applyState(state);
	}

	public void restore(final FormField state) {
		applyState(state);
	}

	public String getInputText() {
		return getValue();
	}

	public void close() {
		dismissSafely();
	}

}
