/*
 * Binds a list of Notice records to editable rows, each with a title label and a text field whose
 * hint is the record's message, or a default prompt when the message is null or empty. When a
 * field loses focus and its text differs from the stored detail, updateValue writes the text both
 * into the adapter's item and into the owner host's requiredFields at the same index. It then
 * points focusPosition at the next row and refreshes the list, so the next bind hands focus to the
 * following field. The static listener must hold a FieldEditListener before any field loses focus,
 * because updateValue casts it to reach the host.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.util.ClsCustomEditText;

import app.model.Notice;
import app.ui.handlers.FieldEditListener;

import java.util.ArrayList;

public class FieldsAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<Notice> items;
    public static ValueListener listener;
    /**
     * Row index that should request focus on the next bind. The starting value of -1 matches no
     * row, so nothing is focused until a field is saved; saving row 2 sets it to 3.
     */
    private int focusPosition = -1;

    public FieldsAdapter(Context context, ArrayList<Notice> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        try {
            return items.get(position);
        } catch (Exception e) {
            return "";
        }
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public RelativeLayout layout;
        public TextView nameText;
        public ClsCustomEditText valueEdit;
        public boolean edited;
    }

    /**
     * The position must be a valid index both in items and in the host's requiredFields, since
     * both are indexed directly. notifyDataSetChanged runs before the selection moves, so the
     * rebind is already set to give focus to row position + 1.
     */
    public void updateValue(int position, String text) {
        items.get(position).detail = text;
        focusPosition = position + 1;
        notifyDataSetChanged();

        FieldEditListener listener = (FieldEditListener) this.listener;
        listener.getOwner().host.requiredFields.get(position).detail = text;

        // Move the selection on to the next field
        if(position < listener.getOwner().host.listView.getCount() - 1) {
            listener.getOwner().host.listView.setSelection(position + 1);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Views are looked up only when a row is first inflated; reused rows get their holder back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lyt_lst_required_fields, parent, false);

            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.lyt);
            holder.nameText = convertView.findViewById(R.id.txtName);
            holder.valueEdit = convertView.findViewById(R.id.txtValue);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameText.setText(items.get(position).title);

        if (items.get(position).message != null && !items.get(position).message.equals("")) {
            holder.valueEdit.setHint(items.get(position).message);
        } else {
            holder.valueEdit.setHint(App.instance.getString(R.string.lbl_type_here));
        }
        // The background shape depends on the row's place so the group looks like one block. A
        // single row gets the standalone shape; with 3 rows, row 0 gets the top shape, row 2 the
        // bottom and row 1 the middle.
        if(items.size() - 1 == 0) {
            holder.layout.setBackgroundResource(R.drawable.mol_login_enabled);
        } else {
            if (position == 0) {
                holder.layout.setBackgroundResource(R.drawable.mol_top_cornes_enabled);
            } else if (items.size() - 1 == position) {
                holder.layout.setBackgroundResource(R.drawable.mol_bottom_cornes_enabled);
            } else {
                holder.layout.setBackgroundResource(R.drawable.mol_middle_cornes_enabled);
            }
        }

        // The text is set on every bind, with "" for a null detail, because a reused row would
        // otherwise show the previous row's value.
        holder.valueEdit.setText(items.get(position).detail != null ? items.get(position).detail : "");
        // Only the row after the last saved field requests focus.
        if (position == focusPosition) {
            holder.valueEdit.requestFocus();
        }

        // The holder is copied to a final local so the anonymous listener can use it. The listener
        // is replaced on each bind, so it always saves to the row's current position.
        final ViewHolder captured = holder;
        holder.valueEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    // In effect this saves when the stored detail is null or differs from the
                    // field's text. For example, stored "abc" and typed "abd" is saved, while
                    // leaving "abc" unchanged does nothing.
                    if((!captured.edited && (items.get(position).detail == null)) || ((items.get(position).detail == null) || !items.get(position).detail.equals(captured.valueEdit.getText().toString()))) {
                        FieldsAdapter.this.updateValue(position, captured.valueEdit.getText().toString());
                        captured.edited = true;
                    }
                }
            }
        });

        holder.valueEdit.setOnEditTextImeBackListener(new ClsCustomEditText.ImeBackListener() {});
        return convertView;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Callback type of the static listener field, which updateValue reads through a cast.
     */
    public interface ValueListener {
        void onValueChanged(int position);
    }
}
