/*
 * Updates the three page-indicator dots on ActLoginNew for a given Stage. Each case sets the
 * control layout's visibility, whether the third dot is shown, and which dot uses the selected
 * drawable. The Stage is fixed at construction, so each runnable redraws one state.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLoginNew;

public class PageIndicatorRunnable implements Runnable {
    private final ActLoginNew activity;
    private final ActLoginNew.Stage page;

    public PageIndicatorRunnable(ActLoginNew activity, ActLoginNew.Stage page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        // cases are ordinals of ActLoginNew.Stage
        switch (page.ordinal()) {
            // Ordinals 3 and 4 share one layout: all three dots shown, with the third selected.
            case 3:
            case 4:
                activity.findViewById(R.id.lytControlPage).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.lytPage3).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.ivPage1).setBackgroundResource(R.drawable.mol_page_deselected);
                activity.findViewById(R.id.ivPage2).setBackgroundResource(R.drawable.mol_page_deselected);
                activity.findViewById(R.id.ivPage3).setBackgroundResource(R.drawable.mol_page_selected);
                break;
            // Ordinal 1 selects the second dot and keeps the third visible.
            case 1:
                activity.findViewById(R.id.lytControlPage).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.lytPage3).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.ivPage1).setBackgroundResource(R.drawable.mol_page_deselected);
                activity.findViewById(R.id.ivPage2).setBackgroundResource(R.drawable.mol_page_selected);
                activity.findViewById(R.id.ivPage3).setBackgroundResource(R.drawable.mol_page_deselected);
                break;
            // Ordinal 2 also selects the second dot but hides the third, leaving a two-dot
            // indicator.
            case 2:
                activity.findViewById(R.id.lytControlPage).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.lytPage3).setVisibility(View.GONE);
                activity.findViewById(R.id.ivPage1).setBackgroundResource(R.drawable.mol_page_deselected);
                activity.findViewById(R.id.ivPage2).setBackgroundResource(R.drawable.mol_page_selected);
                activity.findViewById(R.id.ivPage3).setBackgroundResource(R.drawable.mol_page_deselected);
                break;
            // Ordinal 0 hides the whole control layout and selects the first dot; lytPage3 is not
            // touched, so it keeps whatever visibility an earlier stage gave it.
            case 0:
                activity.findViewById(R.id.lytControlPage).setVisibility(View.GONE);
                activity.findViewById(R.id.ivPage1).setBackgroundResource(R.drawable.mol_page_selected);
                activity.findViewById(R.id.ivPage2).setBackgroundResource(R.drawable.mol_page_deselected);
                activity.findViewById(R.id.ivPage3).setBackgroundResource(R.drawable.mol_page_deselected);
                break;
            // Ordinals above 4 leave the indicator unchanged, and reordering Stage constants
            // shifts which layout each stage gets.
            default:
                break;
        }
    }
}
