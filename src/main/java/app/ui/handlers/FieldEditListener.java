package app.ui.handlers;

import app.adapters.FieldsAdapter;
import app.model.Notice;

/**
 * Value listener of the required-fields list. FieldsAdapter reaches the screen through getOwner(),
 * the runnable that built the adapter.
 */
public class FieldEditListener implements FieldsAdapter.ValueListener {
    private final RequiredFieldsRunnable owner;

    public FieldEditListener(RequiredFieldsRunnable owner) {
        this.owner = owner;
    }

    public RequiredFieldsRunnable getOwner() {
        return owner;
    }

    @Override
    public void onValueChanged(int position) {
        // When a boolean field changes, it becomes a string field and the list redraws. type must
        // be non-null.
        if (owner.host.requiredFields.get(position).type.equals(Notice.NoticeKind.BOOLEAN)) {
            owner.host.requiredFields.get(position).type = Notice.NoticeKind.TEXT;
            owner.host.adapter.notifyDataSetChanged();
        }
    }
}
