/*
 * Counts taps on the config screen and stamps each one with the current time; AboutTapListener
 * reads both fields to decide whether to open the about screen.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActConfig;

    public class ConfigTapListener implements View.OnClickListener {

        private final ActConfig config;

        public ConfigTapListener(ActConfig config) {
            this.config = config;
        }

        @Override
        public void onClick(View v) {
            config.pendingLanguage++;
            config.lastActionTime = System.currentTimeMillis();
        }
    }
