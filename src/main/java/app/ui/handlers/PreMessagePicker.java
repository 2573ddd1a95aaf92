package app.ui.handlers;

import android.content.DialogInterface;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMessage;
import br.com.telletec.taxion.ui.App;

public class PreMessagePicker implements DialogInterface.OnClickListener {
    public final ActMessage message;

    public PreMessagePicker(ActMessage message) {
        this.message = message;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.message.messageInput.setText(App.instance.getResources().getStringArray(R.array.menu_pre_message)[i]);
        this.message.messageInput.setSelection(this.message.messageInput.length(), this.message.messageInput.length());
    }
}
