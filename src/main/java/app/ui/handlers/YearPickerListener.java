/*
 * Click handler that lists selectable years for the restricted rides filter and shows them in a
 * dialog whose item taps go to RestrictionItemClickListener2.
 */
package app.ui.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActRestriction;
import br.com.telletec.taxion.ui.App;

import app.adapters.LanguageAdapter;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Click handler that opens a year filter dialog for the restricted rides list.
 *
 * @see ActRestriction
 */
public class YearPickerListener implements View.OnClickListener {
    public final ActRestriction activity;

    public YearPickerListener(ActRestriction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ArrayList<String> yearList = new ArrayList<>();
        int minYear = App.session.settings.minCarYear;
        // An unset minimum year of 0 falls back to 2000.
        if (minYear == 0) {
            minYear = 2000;
        }
        // Today's date formatted as yyyy and parsed back gives the current year.
        int currentYear = Integer.parseInt(AppUtils.formatDate(new Date(), "yyyy"));

        yearList.add(activity.getString(R.string.lbl_all));
        // Newest first down to minYear inclusive, after the all label: with current year Y and
        // minimum Y-2 the list is all, Y, Y-1, Y-2; a minimum above Y leaves only all.
        while (currentYear >= minYear) {
            yearList.add(String.valueOf(currentYear));
            currentYear--;
        }

        LanguageAdapter adapter = new LanguageAdapter(activity, yearList.toArray(new String[yearList.size()]));
        RestrictionItemClickListener2 itemListener = new RestrictionItemClickListener2(activity, adapter);
        builder.a.h = adapter;
        builder.a.i = itemListener;
        builder.a().show();
    }
}
