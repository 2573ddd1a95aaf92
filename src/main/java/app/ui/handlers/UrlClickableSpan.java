/*
 * Makes a ClickableSpan that opens its URL in an ACTION_VIEW intent through the InfoDialog's
 * activity, and draws the link without an underline.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class UrlClickableSpan extends ClickableSpan {
    private final String url;
    private final InfoDialog host;

    public UrlClickableSpan(InfoDialog host, String url) {
        super();
        this.host = host;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // The catch covers only the posting to the UI thread; startActivity runs later inside the
        // Runnable, so any exception it throws is not caught here.
        try {
            host.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    host.activity.startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The color and other state set by the superclass are kept; only the underline is turned
        // off.
        ds.setUnderlineText(false);
    }
}
