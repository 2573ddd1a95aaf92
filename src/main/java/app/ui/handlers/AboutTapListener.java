/*
 * Opens the about screen on a tap, but only after the config screen has counted at least 20 taps
 * and the last one came under ten seconds ago; every tap resets the count.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActAbout;
import br.com.telletec.taxion.ui.ActConfig;
import br.com.telletec.taxion.ui.App;

    public class AboutTapListener implements View.OnClickListener {
        private final ActConfig config;

        public AboutTapListener(ActConfig config) {
            this.config = config;
        }

        @Override
        public void onClick(View v) {
            if (config.pendingLanguage >= 20) {
                long actualTime = System.currentTimeMillis();
                // Integer division gives whole seconds, so a 9999 ms gap gives 9 and passes, while
                // 10000 ms gives 10 and fails.
                if ((actualTime - config.lastActionTime) / 1000 < 10) {
                    config.startActivity(new Intent(App.instance, ActAbout.class));
                }
            }
            config.pendingLanguage = 0;
        }
    }
