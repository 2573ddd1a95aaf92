/*
 * Forwards any click, whichever view sent it, to ActCards.openRegisterCard; it keeps no state of
 * its own.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActCards;

public class CardsClickListener implements View.OnClickListener {
      private final ActCards cards;

      public CardsClickListener(ActCards cards) {
         this.cards = cards;
      }

      @Override
      public void onClick(View v) {
         cards.openRegisterCard();
      }
   }
