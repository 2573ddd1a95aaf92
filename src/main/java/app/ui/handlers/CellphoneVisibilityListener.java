package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLoginNew;

/**
 * On click, shows the lytStageCellphone layout and hides the lblVisibleCellphone label. The label
 * is set to GONE rather than INVISIBLE, so it no longer takes up layout space.
 */
public class CellphoneVisibilityListener implements View.OnClickListener {

    private final ActLoginNew login;

    public CellphoneVisibilityListener(ActLoginNew login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.findViewById(R.id.lytStageCellphone).setVisibility(View.VISIBLE);
        login.findViewById(R.id.lblVisibleCellphone).setVisibility(View.GONE);
    }
}
