package app.ui.handlers;

import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;

import app.model.AccountCallback;

    /**
     * Runnable that issues the account request with code 0 and splash.resultHandler.
     * App.session.user is read when run, not when constructed.
     */
    public class SplashRunnable2 implements Runnable {

        private final AccountCallback.AccountRequest result;
        private final ActSplashNew splash;
        private final boolean force;

        public SplashRunnable2(ActSplashNew splash, AccountCallback.AccountRequest result, boolean force) {
            this.splash = splash;
            this.result = result;
            this.force = force;
        }

        @Override
        public void run() {
            splash.userController.request(0, result, App.session.user, splash.resultHandler, force);
        }
    }
