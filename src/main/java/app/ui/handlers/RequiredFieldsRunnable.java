/*
 * Builds a FieldsAdapter for ActRequiredFields' requiredFields, attaches it to the activity's list
 * view, and logs any exception with the activity's TAG.
 */
package app.ui.handlers;

import app.adapters.FieldsAdapter;
import br.com.telletec.taxion.ui.ActRequiredFields;
import common.text.StringUtils;

public class RequiredFieldsRunnable implements Runnable {
    public final ActRequiredFields host;

    public RequiredFieldsRunnable(ActRequiredFields fields) {
        this.host = fields;
    }

    @Override
    public void run() {
        try {
            host.adapter = new FieldsAdapter(host, host.requiredFields);
            // The listener is a static field of FieldsAdapter, so it is shared by every adapter
            // instance, and each run replaces the one set before.
            FieldsAdapter.listener = new FieldEditListener(this);
            host.listView.setAdapter(host.adapter);
        } catch (Exception e) {
            StringUtils.logError(e, StringUtils.newBuilder("loadDataRestriction: "), host.TAG);
        }
    }
}
