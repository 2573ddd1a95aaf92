/*
 * Runnable that ActMain.refreshDispatch and postMapUpdate post to the UI thread: it ensures the
 * dispatch token, then, when a current address exists, requests area information for its
 * coordinates with the stored area code, both flags and the selected car type's ordinal.
 */
package br.com.telletec.taxion.ui;

import app.model.Address;

public class DispatchRefreshTask
        implements Runnable
{
    final ActMain main;
    final int areaCode;
    final boolean showFlag;
    final boolean forceRefresh;

    @Override
    public void run() {
        main.dispatchController.ensureToken();
        Address current = App.settings;
        if (current != null) {
            main.dispatchController.retryGetAreaInfo(0, areaCode, String.valueOf(current.getLatitude()), String.valueOf(App.settings.getLongitude()), showFlag, ActMain.carType.ordinal(), forceRefresh);
        }
    }

    public DispatchRefreshTask(ActMain activity, int areaCode, boolean showFlag, boolean forceRefresh) {
        this.main = activity;
        this.areaCode = areaCode;
        this.showFlag = showFlag;
        this.forceRefresh = forceRefresh;
    }
}
