/*
 * Runnable that puts styled text into the info dialog's infoText view and swallows any exception
 * thrown while setting it.
 */
package app.ui.handlers;

import android.text.Spanned;

    public class SetTextRunnable implements Runnable {

        private final InfoDialog owner;
        private final Spanned text;

        public SetTextRunnable(InfoDialog owner, Spanned text) {
            this.owner = owner;
            this.text = text;
        }

        @Override
        public void run() {
            try {
                owner.infoText.setText(text);
            } catch (Exception e) {
            }
        }
    }
