/*
 * Maps "casa", "home" or "inicio" to "Casa" and "trabalho", "work" or "trabajo" to "Trabalho",
 * ignoring case, and returns other names unchanged.
 */
package app.database;

import android.content.Context;

public class LabelNormalizer extends DatabaseManager {
    public LabelNormalizer(Context context){
        super(context);
    }
    public final String normalizeLabel(String name){
        if(name.toUpperCase().equals("CASA") || name.toUpperCase().equals("HOME") || name.toUpperCase().equals(("INICIO"))) return "Casa";
        if(name.toUpperCase().equals("TRABALHO") || name.toUpperCase().equals("WORK") || name.toUpperCase().equals(("TRABAJO"))) return "Trabalho";
        return name;
    }
}
