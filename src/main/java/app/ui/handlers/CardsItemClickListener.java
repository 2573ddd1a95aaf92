package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import br.com.telletec.taxion.ui.ActCards;

/**
 * Item click listener for the cards list whose handler is empty, so taps on rows do nothing here.
 */
public class CardsItemClickListener implements AdapterView.OnItemClickListener {

    public CardsItemClickListener(ActCards cards) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
