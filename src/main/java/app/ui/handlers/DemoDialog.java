/*
 * Full-screen demo prompt that inflates a caller-given layout and reports taps to registered
 * SettingListener objects under its dialogKey. Tapping the overlay reports -1 and closes, the
 * primary button reports 1 and closes, and toggling the checkbox reports its checked state as a
 * boolean without closing. Listeners must be added before the taps they should hear.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import br.com.telletec.taxion.nm.R;

import app.model.SettingListener;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lightweight custom dialog for demo-mode prompts.
 *
 * <p>Shows a demo overlay with a "not show again" checkbox and a primary action button.</p>
 */
public class DemoDialog extends Dialog implements View.OnClickListener {
    /**
     * Notified in insertion order; with an empty list a tap only dismisses or does nothing.
     */
    public List<SettingListener> listeners = new ArrayList<>();
    public RelativeLayout primaryButton;
    public RelativeLayout demoLayout;
    public CheckBox notShowCheck;
    public int layoutId;
    public String dialogKey;

    public DemoDialog(Context context, int layoutId, String dialogKey) {
        super(context, R.style.taxion_transparent);
        this.layoutId = layoutId;
        this.dialogKey = dialogKey;
    }

    @Override
    public void onClick(View v) {
        if (v == demoLayout) {
            notifyResult(dialogKey, -1);
            dismiss();
        } else if (v == primaryButton) {
            notifyResult(dialogKey, 1);
            dismiss();
        } else if (v == notShowCheck) {
            for (SettingListener listener : listeners) {
                listener.onBoolSet(dialogKey, notShowCheck.isChecked());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyConfiguration();
        // The layout must hold lytDemoMain and lytBtn1 as RelativeLayouts and chkNotShow as a
        // CheckBox for the casts below to succeed.
        setContentView(layoutId);

        try {
            demoLayout = (RelativeLayout) findViewById(R.id.lytDemoMain);
            notShowCheck = (CheckBox) findViewById(R.id.chkNotShow);
            primaryButton = (RelativeLayout) findViewById(R.id.lytBtn1);
        } catch (Exception e) { }

        try {
            // An exception here ends the block early, so views after the failing one get no click
            // handler.
            demoLayout.setBackgroundColor(Color.TRANSPARENT);
            demoLayout.setOnClickListener(this);
            notShowCheck.setOnClickListener(this);
            primaryButton.setOnClickListener(this);
        } catch (Exception e) { }
    }

    public final void notifyResult(String key, int result) {
        for (SettingListener listener : listeners) {
            listener.onIntSet(key, result);
        }
    }
}
