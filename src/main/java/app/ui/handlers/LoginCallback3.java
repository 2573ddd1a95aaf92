/*
 * Action callback for the login screen that reacts to only two events. An updated action with code
 * 1 dismisses the loading dialog. A removed action finishes the login screen with its code, unless
 * the code is 2, which only prints to standard output. Every other callback does nothing.
 */
package app.ui.handlers;

import app.model.ActionCallback;
import br.com.telletec.taxion.ui.ActLogin;

    public class LoginCallback3 implements ActionCallback {
        private final ActLogin login;

        public LoginCallback3(ActLogin login) {
            this.login = login;
        }

        @Override
        public void onFirstAction(int code, Object result) {

        }

        @Override
        public void onUpdatedAction(int code, Object result) {
            if (code == 1) {
                login.loadingDialog.dismiss();
            }
        }

        @Override
        public void onDetailsAction(Object water, Object water1, Object water2, String s) {

        }

        @Override
        public void onClosed(int code) {

        }

        @Override
        public void onOpened(int code, Object result) {

        }

        @Override
        public void onRemovedAction(int code, Object result) {
            if (code == 2) {
                System.out.println("erro");
            } else {
                int noResult = ActLogin.noResult;
                login.finishWithResult(code);
            }
        }
    }
