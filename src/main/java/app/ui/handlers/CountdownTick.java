/*
 * Sets the validation activity's timerText to the message given at construction; it does no
 * formatting, so the caller must supply the finished string.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActValidation;

public class CountdownTick implements Runnable {
    private final ActValidation validation;
    private final String text;

    
    public CountdownTick(ActValidation activity, String message) {
        this.validation = activity;
        this.text = message;
    }

    @Override
    public void run() {
        validation.timerText.setText(text);
    }

}
