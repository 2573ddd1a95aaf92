/*
 * Builds real screens under Robolectric and checks that their views are bound: the forgot-password
 * activity started with an e-mail extra, a dialog that activity owns, and one row inflated by
 * LanguageAdapter. Each test reaches the views through the fields the code exposes rather than
 * looking them up by id.
 */
package br.com.telletec.taxion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapters.LanguageAdapter;
import br.com.telletec.taxion.nm.R;

/** Opens one screen of each kind (activity, dialog, list row) and finds its views. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The "validate" extra carries the address the e-mail field is expected to show, and setup()
	 * runs the activity's lifecycle up to visible.
	 */
	private ActForgotPassword openForgotPassword() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActForgotPassword.class)
				.putExtra("validate", "ana@example.com");
		return Robolectric.buildActivity(ActForgotPassword.class, intent).setup().get();
	}

	@Test
	public void activityFindsItsFieldsAndShowsTheirText() {
		ActForgotPassword activity = openForgotPassword();
		assertNotNull(activity.emailField);
		assertEquals("ana@example.com", activity.emailField.getText().toString());
		assertEquals(activity.getString(R.string.lbl_send), activity.sendButton.getText().toString());
	}

	@Test
	public void dialogShownByAScreenFindsItsViews() {
		ActForgotPassword activity = openForgotPassword();
		activity.dialog.showSimple(2131230903, true, false);
		assertTrue(activity.dialog.isShowing());
		activity.dialog.setInfoText("Informe seu e-mail");
		activity.dialog.setButton1Text("OK");
		assertEquals("Informe seu e-mail", activity.dialog.infoText.getText().toString());
		assertEquals("OK", activity.dialog.button1.getText().toString());
		assertEquals(View.VISIBLE, activity.dialog.progressBar.getVisibility());
	}

	@Test
	public void listRowShowsItsItem() {
		LanguageAdapter adapter = new LanguageAdapter(RuntimeEnvironment.getApplication(),
				new String[] { "English", "Português", "Español" });
		// A null convertView makes the adapter inflate a new row, and the FrameLayout only serves
		// as the parent for inflation.
		View row = adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		// The row keeps its view holder as its tag, so its views can be checked without another
		// lookup.
		LanguageAdapter.LanguageViewHolder holder = (LanguageAdapter.LanguageViewHolder) row.getTag();
		assertEquals("Português", holder.text.getText().toString());
		assertNotNull(holder.icon.getDrawable());
	}
}
