/*
 * Action callback for the required-fields screen that closes its progress dialog on either a first
 * action or an updated action, whatever the code or result. Removed, details, closed and opened
 * events are ignored and leave the dialog as it is.
 */
package app.ui.handlers;

import app.model.ActionCallback;
import br.com.telletec.taxion.ui.ActRequiredFields;

    public class RequiredFieldsCallback implements ActionCallback {
        private final ActRequiredFields fields;

        public RequiredFieldsCallback(ActRequiredFields fields) {
            this.fields = fields;
        }

        @Override
        public void onFirstAction(int code, Object result) {
            fields.progressDialog.dismiss();
        }

        @Override
        public void onUpdatedAction(int code, Object result) {
            fields.progressDialog.dismiss();
        }

        @Override
        public void onRemovedAction(int code, Object result) {

        }

        @Override
        public void onDetailsAction(Object o, Object o1, Object o2, String s) {

        }

        @Override
        public void onClosed(int code) {

        }

        @Override
        public void onOpened(int code, Object result) {

        }
    }
