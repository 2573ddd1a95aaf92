/*
 * Backs a chooser of language names held in a String array. The collapsed view shows the name with
 * an icon, picked by matching the name in its Portuguese, English or Spanish spelling. The
 * drop-down list shows plain black text rows. The count and the items come from the languages
 * field rather than from ArrayAdapter's own storage.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

public class LanguageAdapter extends ArrayAdapter {

    public LayoutInflater inflater;
    public String[] languages;
    public Context context;

    public LanguageAdapter(Context applicationContext, String[] languages) {
        // The layout passed to super is only ArrayAdapter's default. getView inflates the same
        // layout itself, and getDropDownView builds its own views.
        super(applicationContext, R.layout.lyt_lst_item_pgto, languages);
        this.context = applicationContext;
        this.languages = languages;
        this.inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return languages.length;
    }

    @Override
    public Object getItem(int position) {
        try {
            // An out-of-range index yields an empty string.
            return languages[position];
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LanguageViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lyt_lst_item_pgto, null);
            holder = new LanguageViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.txtValue);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIco);
            convertView.setTag(holder);
        } else {
            holder = (LanguageViewHolder) convertView.getTag();
        }

        holder.text.setText(languages[position]);

        // Each language is recognised under three spellings, so the icon matches whichever of
        // those languages the names are written in. Any other name clears the icon, so a recycled
        // row does not keep an old one.
        if (languages[position].equals("Português")
                || languages[position].equals("Portuguese")
                || languages[position].equals("Portugués")) {
            holder.icon.setImageResource(2131230970);
        } else if (languages[position].equals("Inglês")
                || languages[position].equals("English")
                || languages[position].equals("Inglés")) {
            holder.icon.setImageResource(2131230972);
        } else if (languages[position].equals("Espanhol")
                || languages[position].equals("Spanish")
                || languages[position].equals("Español")) {
            holder.icon.setImageResource(2131230971);
        } else {
            holder.icon.setImageDrawable(null);
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built for every drop-down row and convertView is ignored, so drop-down
        // rows are never recycled.
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setText(languages[position]);

        return text;
    }

    public static class LanguageViewHolder {
        public TextView text;
        public ImageView icon;
    }
}
