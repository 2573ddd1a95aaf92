/*
 * Runnable that updates the three-dot page indicator on the account creation screen for a given
 * Stage. It makes the control row visible, gives the dot for the current stage the selected
 * drawable, and gives the other two the deselected one.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActCreateAccount;

public class PageIndicatorUpdater implements Runnable {

    public final ActCreateAccount account;
    public final ActCreateAccount.Stage page;

    public PageIndicatorUpdater(final ActCreateAccount account, final ActCreateAccount.Stage page) {

        this.account = account;
        this.page = page;

    }

    @Override
    public void run() {

        // Marca a página atual conforme a posição da etapa
        switch (this.page.ordinal()) {
            case 0:
                this.account.findViewById(R.id.lytControlPage).setVisibility(View.VISIBLE);
                this.account.findViewById(R.id.ivPage1).setBackgroundResource(R.drawable.mol_page_selected);
                this.account.findViewById(R.id.ivPage2).setBackgroundResource(R.drawable.mol_page_deselected);
                this.account.findViewById(R.id.ivPage3).setBackgroundResource(R.drawable.mol_page_deselected);
                break;
            case 1:
                this.account.findViewById(R.id.lytControlPage).setVisibility(View.VISIBLE);
                this.account.findViewById(R.id.ivPage1).setBackgroundResource(R.drawable.mol_page_deselected);
                this.account.findViewById(R.id.ivPage2).setBackgroundResource(R.drawable.mol_page_selected);
                this.account.findViewById(R.id.ivPage3).setBackgroundResource(R.drawable.mol_page_deselected);
                break;
            case 2:
                this.account.findViewById(R.id.lytControlPage).setVisibility(View.VISIBLE);
                this.account.findViewById(R.id.ivPage1).setBackgroundResource(R.drawable.mol_page_deselected);
                this.account.findViewById(R.id.ivPage2).setBackgroundResource(R.drawable.mol_page_deselected);
                this.account.findViewById(R.id.ivPage3).setBackgroundResource(R.drawable.mol_page_selected);
                break;
        }

    }
}
