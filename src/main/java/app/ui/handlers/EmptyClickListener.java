/*
 * Click listener that does nothing; the ActMain passed to its constructor is ignored and not kept.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

public class EmptyClickListener implements View.OnClickListener {

    public EmptyClickListener(ActMain activity) {
    }

    @Override
    public void onClick(View view) {
    }
}
