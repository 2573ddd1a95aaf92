/*
 * Sends any click on the view it is attached to straight to ActMain.openAddressSearch.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

public class MainClickListener implements View.OnClickListener {
    private final ActMain main;

    public MainClickListener(ActMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        main.openAddressSearch();
    }
}
