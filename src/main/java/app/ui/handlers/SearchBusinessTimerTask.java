package app.ui.handlers;

import app.util.AppUtils;
import br.com.telletec.taxion.ui.ActSearchBusiness;

import java.util.TimerTask;

/**
 * Timer task that shows the soft keyboard for the business search field when it fires. It runs on
 * the Timer's own thread.
 */
public class SearchBusinessTimerTask extends TimerTask {

    private final ActSearchBusiness business;

    public SearchBusinessTimerTask(ActSearchBusiness business) {
        this.business = business;
    }

    @Override
    public void run() {
        AppUtils.showKeyboard(this.business, this.business.searchField);
    }
}
