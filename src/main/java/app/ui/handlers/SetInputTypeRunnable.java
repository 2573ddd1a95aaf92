/*
 * Runnable that sets the info dialog's value field to the dialog's current input type (number,
 * plain text or masked password), then fills it with the given text and focuses it. Any other type
 * leaves the input type unchanged, and an exception silently skips the remaining steps.
 */
package app.ui.handlers;

import android.text.InputType;

    public class SetInputTypeRunnable implements Runnable {

        private final InfoDialog owner;
        private final String text;

        public SetInputTypeRunnable(InfoDialog owner, String text) {
            this.owner = owner;
            this.text = text;
        }

        @Override
        public void run() {
            try {
                switch (owner.state.inputType) {
                    case NUMBER:
                        owner.valueText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case TEXT:
                        owner.valueText.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case PASSWORD:
                        // A password field needs the text class combined with the password
                        // variation flag; the variation flag on its own selects no class.
                        owner.valueText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                }

                owner.valueText.setText(text);
                owner.valueText.requestFocus();
            } catch (Exception e) {
            }
        }
    }
