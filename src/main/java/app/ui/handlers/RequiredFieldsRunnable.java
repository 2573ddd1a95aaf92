package app.ui.handlers;

import app.adapters.FieldsAdapter;
import app.model.NotificationObject;
import br.com.telletec.taxion.ui.ActRequiredFields;
import common.util.StringUtils;

/**
 * Builds the required-fields adapter and attaches it to the list.
 */
public class RequiredFieldsRunnable implements Runnable {
    private final ActRequiredFields fields;

    public RequiredFieldsRunnable(ActRequiredFields fields) {
        this.fields = fields;
    }

    @Override
    public void run() {
        try {
            fields.adapter = new FieldsAdapter(fields, fields.requiredFields);
            // FieldsAdapter.listener is static, so each run replaces it for every adapter. It
            // reads this activity's requiredFields.
            FieldsAdapter.listener = new FieldsAdapter.ValueListener() {
                @Override
                public void onValueChanged(int position) {
                    // When a boolean field changes, it becomes a string field and the list
                    // redraws. type must be non-null, as this runs outside the try.
                    if (fields.requiredFields.get(position).type.equals(NotificationObject.FIELD_TYPE_BOOLEAN)) {
                        fields.requiredFields.get(position).type = NotificationObject.FIELD_TYPE_STRING;
                        fields.adapter.notifyDataSetChanged();
                    }
                }
            };
            fields.listView.setAdapter(fields.adapter);
        } catch (Exception e) {
            // Errors are logged under the activity TAG. If setAdapter is not reached, the list
            // keeps its old adapter.
            StringUtils.logError(e, StringUtils.builder("loadDataRestriction: "), fields.TAG);
        }
    }
}
