package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.model.ClsCustomScrollView;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.util.ClsCustomAutoCompleteTextView;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.here.android.mpa.search.DiscoveryRequest;
import com.here.android.mpa.search.DiscoveryResult;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.ResultListener;

import app.adapters.CardListAdapter;
import app.adapters.DestinationSearchAdapter;
import app.adapters.DiscountAdapter;
import app.adapters.LanguageAdapter;
import app.adapters.PaymentAdapter2;
import app.address.controller.AppSetup;
import app.address.controller.DispatchController;
import app.address.controller.RouteApi;
import app.model.Account;
import app.model.Address;
import app.model.Destination;
import app.model.DistanceInfo;
import app.model.FormField;
import app.model.Itinerary;
import app.model.Marker;
import app.model.PaymentMethod;
import app.model.Session;
import app.model.Settings2;
import common.text.StringUtils;
import app.ui.handlers.DateTimePickerClickListener;
import app.ui.handlers.DemoDialog;
import app.ui.handlers.InfoDialog;
import app.ui.handlers.LocationSearchTask;
import app.ui.handlers.NeighborhoodFocusListener;
import app.ui.handlers.PromoCodeEditorListener;
import app.ui.handlers.PromoCodeFocusListener;
import app.ui.handlers.ReferenceFocusListener;
import app.ui.handlers.SolicitationAdvanceClickListener;
import app.ui.handlers.SolicitationAutoCompleteListener;
import app.ui.handlers.SolicitationCallback;
import app.ui.handlers.SolicitationCellphoneFocusListener;
import app.ui.handlers.SolicitationCheckListener;
import app.ui.handlers.SolicitationClearListener;
import app.ui.handlers.SolicitationClickListener2;
import app.ui.handlers.SolicitationClickListener3;
import app.ui.handlers.SolicitationClickListener;
import app.ui.handlers.SolicitationClosePriceListener;
import app.ui.handlers.SolicitationCodeWatcher;
import app.ui.handlers.SolicitationDestinationClickListener;
import app.ui.handlers.SolicitationDialogClick;
import app.ui.handlers.SolicitationDistanceResultTask;
import app.ui.handlers.SolicitationETicketFocusListener;
import app.ui.handlers.SolicitationEVoucherFocusListener;
import app.ui.handlers.SolicitationEditorActionListener;
import app.ui.handlers.SolicitationEditorActionListener2;
import app.ui.handlers.SolicitationEditorActionListener3;
import app.ui.handlers.SolicitationFocusListener;
import app.ui.handlers.SolicitationFocusListener2;
import app.ui.handlers.SolicitationFocusListener3;
import app.ui.handlers.SolicitationFocusListener4;
import app.ui.handlers.SolicitationFocusListener5;
import app.ui.handlers.SolicitationFocusListener6;
import app.ui.handlers.SolicitationFocusListener7;
import app.ui.handlers.SolicitationHourToggleListener;
import app.ui.handlers.SolicitationItemClickListener;
import app.ui.handlers.SolicitationListener;
import app.ui.handlers.SolicitationPasswordFocusListener;
import app.ui.handlers.SolicitationPasswordFocusListener2;
import app.ui.handlers.SolicitationRestrictionClickListener;
import app.ui.handlers.SolicitationResultListener;
import app.ui.handlers.SolicitationSearchClickListener;
import app.ui.handlers.SolicitationSearchWatcher;
import app.ui.handlers.SolicitationSubmitListener;
import app.ui.handlers.VoucherCodeFocusListener;
import app.util.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class ActSolicitation extends AppCompatActivity {

    /**
     * OLD selects the old layout in onCreate and keeps per-row text colors in setLayoutBackground;
     * BASIC and FULL share the new layout. Only FULL enables the advanced toggle and saves the
     * layout mode, and BASIC changes which background the payment row gets.
     */
    public enum ScreenType {
        OLD, BASIC, FULL
    }

    public static final int DEFAULT_MODE = 0;

    /**
     * Route service used for every directions request, whether it comes from fillFields, onCreate,
     * onActivityResult or setDistanceVisibilityFor; its listener list receives the
     * SolicitationCallback created in onCreate.
     */
    public RouteApi dispatchController;
    /**
     * Shared dialog for validation errors, confirmations and yes/no prompts. restoreDialog may
     * replace it with a new instance, so listeners must be added after that call, as onCreate does
     * at its end.
     */
    public InfoDialog messageDialog;
    /**
     * Pickup address from the intent extra "obj" or the saved bundle. Its destination field holds
     * the chosen Destination, and updateEstimate copies the route end coordinates into it.
     */
    public Address address;
    /**
     * Passenger name from the intent, used by fillFields only when the address carries no name of
     * its own.
     */
    public String passenger;
    /**
     * Phone number from the intent, written to cellphoneField by fillFields and kept across
     * recreation.
     */
    public String cellphone;
    /**
     * Last list dialog opened (payments, airports or cards); onDestroy dismisses it when it is
     * still showing.
     */
    public AlertDialog currentDialog;
    public AppSetup callHelper;
    /**
     * Discount percent applied to estimates and shown in the payment label. For example, 15.0 is
     * set for DINHEIRO_15_OFF and renders as " (15% OFF)" through setOff.
     */
    public double discount = 0.0;
    /**
     * Token of the card picked from an itinerary's waypoints; it is set back to null whenever the
     * chosen itinerary uses no single card.
     */
    public String cardUserId = null;
    /**
     * Last computed fare. It is set to 0.0 when no distance is known or when the estimate throws.
     */
    public double estimatedValue = 0.0;
    /**
     * Vehicle year restriction returned by the options screen (request 103); it is reset to 0 when
     * that screen is cancelled.
     */
    public int yearVehicle;
    /**
     * Driver rating restriction from request 103, reset to 0 on cancel just like yearVehicle.
     */
    public int driverEvaluation;
    /**
     * Car type from the intent. It is passed to every requestDirections call and chooses the taxi
     * icon in onCreateOptionsMenu for values 1 to 5.
     */
    public int typeCar = 0;
    /**
     * Call screen kind from the intent. Value 0 gives the plain cash default and hides surcharge-2
     * methods; any other value gives the 15% cash default and hides surcharge-1 methods.
     */
    public int typeCallScreen = 0;
    /**
     * Compared with the destination text after a place is picked; when the two match, the old
     * estimate is reused instead of asking for a payment again.
     */
    public String lastDestination;
    /**
     * Travel mode replayed into updateEstimate together with the stored distance; mode 3 switches
     * the fare to the special rates.
     */
    public int travelMode;
    /**
     * Route end point replayed into updateEstimate, which copies its coordinates into
     * address.destination.
     */
    public Destination routeEndPoint;
    // view
    public TextView advanceView;
    public EditText addressField;
    public EditText numberField;
    public EditText complementField;
    public EditText neighborhoodField;
    public EditText cityField;
    public EditText passengerField;
    public EditText cellphoneField;
    public EditText destinationField;
    public EditText scheduledField;
    public EditText referenceField;
    /**
     * Payment field the user cannot type in; tapping it opens a list. Its tag holds the selected
     * PaymentMethod, or the Itinerary when useNewPayments is on, and validation and
     * onSaveInstanceState cast the tag by that same setting.
     */
    public EditText paymentField;
    /**
     * Row showing the business name linked to the code; it becomes visible once a name is known.
     */
    public RelativeLayout codeNameLayout;
    /**
     * Row for the voucher code. It is shown for the code-based payment kinds and hidden, with its
     * values cleared, for the others.
     */
    public RelativeLayout codeLayout;
    /**
     * Voucher code input; its tag holds the Account returned by request 101 and is cleared to null
     * whenever the payment kind drops the code.
     */
    public EditText codeField;
    public TextView codeNameView;
    public ImageButton searchImage;
    public EditText eTicketField;
    public EditText eTicketPasswordField;
    public EditText eVoucherField;
    public EditText eVoucherPasswordField;
    /**
     * The confirm button's handler is expected to call validateAndConfirm.
     */
    public Button confirmButton;
    /**
     * Restrictions button; its tag holds "restrictions|details" from request 103, or "" when
     * nothing is set, and validateAndConfirm splits it on the bar.
     */
    public Button optionsButton;
    public Menu optionsMenu;
    /**
     * Dispatch controller created fresh or deserialized from the bundle. closeScreen cancels it
     * before finishing so its work stops along with the screen.
     */
    public DispatchController dispatcher;
    /**
     * Scroll container of the form, looked up with the other views.
     */
    public ClsCustomScrollView scrollView;
    public DemoDialog demoDialog;
    /**
     * True once the demo has been seen or shown; it is saved so a recreated screen does not show
     * it twice.
     */
    public boolean demoShown = false;
    public ScreenType screenType = ScreenType.OLD;
    /**
     * 0 shows the simple form and 1 the advanced one. Validation switches it to 1 before focusing
     * a field that is hidden in the simple form.
     */
    public int layoutModeValue = 0;
    public EditText promotionalCodeField;
    public TextView valueEstimatedView;
    /**
     * Destination input shown instead of destinationField when useAutocompleteField is on; its
     * suggestions come from destinationAdapter.
     */
    public ClsCustomAutoCompleteTextView destinationAutoComplete;
    /**
     * Image whose click handler clears the destination.
     */
    public ImageView clearDestinationImage;
    /**
     * Destination input used instead of destinationField when the code_business string is "B5"; it
     * is filled from the airport list.
     */
    public EditText customDestinationField;

    /**
     * Backing list for the destination suggestions. PlaceSearchListener clears and refills it,
     * then rebuilds the adapter around it.
     */
    public ArrayList<Marker> placeResults = new ArrayList<>();
    /**
     * Adapter over placeResults. PlaceSearchListener replaces it after each search so the
     * autocomplete shows the new items.
     */
    public DestinationSearchAdapter destinationAdapter;
    public DiscoveryRequest discoveryRequest;

    /**
     * When checked, the destination field holds a whole number of hours instead of a place.
     * Estimates then come from formatEstimate, and validation requires numeric text.
     */
    public CheckBox serviceHoursCheck;
    /**
     * When checked, updateEstimate shows exact values instead of ±10% ranges and changes the
     * estimate label to the closed-value text.
     */
    public CheckBox closePriceCheck;
    public Button confirmValueClosedButton;
    /**
     * Required-fields button; its tag holds the string returned by request 104, and an empty or
     * null tag blocks submission while the button is visible.
     */
    public Button requiredFieldButton;

    /**
     * Duration from the last route result. It goes to the same formatter that formatEstimate feeds
     * with seconds.
     */
    public String duration;
    /**
     * Distance from the last route result, read as meters: updateEstimate divides it by 1000 to
     * get km. A non-null value lets setDistanceVisibilityFor reuse it without a new request.
     */
    public String distance;

    // validates the form and, when it is valid, asks the user to confirm the solicitation
    public static void validateAndConfirm(ActSolicitation solicitation, boolean checkDestination, int requestCode) {
        // The checks run in a fixed order inside the labelled block below. The first failing check
        // shows its message, usually focuses the faulty field, and breaks out with valid still
        // false. Only a run that passes every check sets valid to true, and the confirmation
        // dialog is built only after that.
        Settings2 settings = App.session.settings;
        boolean valid = false;
        // Each "break validation" jumps past the remaining checks, so no more than one error
        // message is raised per tap.
        validation:
        {
            // the number can not have a dash
            if (settings != null && !settings.acceptsDashInNumber && StringUtils.contains(solicitation.numberField, "-")) {
                // Every failure branch uses the same two calls: it opens the dialog with the same
                // arguments and then shows a message string in it.
                solicitation.messageDialog.showSimple(2131230903, false, false);
                solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_2), -1, 3000, null);
                solicitation.numberField.requestFocus();
                break validation;
            }
            // the number is empty
            if (StringUtils.trimmedLength(solicitation.numberField) == 0) {
                // When the number is empty but a complement is filled, the user gets a question
                // instead of an error. The positive button is labelled "no" and the negative
                // "yes", both tagged 3, and the dialog listeners handle the answer.
                if (StringUtils.trimmedLength(solicitation.complementField) != 0) {
                    solicitation.messageDialog.showSimple(2131230992, false, false);
                    solicitation.messageDialog.setInfoText(solicitation.getString(R.string.msg_solicitation_13));
                    solicitation.messageDialog.setPositiveButton(3, solicitation.getString(R.string.lbl_no));
                    solicitation.messageDialog.setNegativeButton(3, solicitation.getString(R.string.lbl_yes));
                    break validation;
                }
                solicitation.messageDialog.showSimple(2131230903, false, false);
                solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_2), -1, 3000, null);
                solicitation.numberField.requestFocus();
                break validation;
            }
            // check the neighborhood
            Settings2 neighborhoodSettings = App.session.settings;
            if (neighborhoodSettings != null && neighborhoodSettings.requireNeighborhood) {
                if (StringUtils.trimmedEquals(solicitation.neighborhoodField, "")) {
                    solicitation.messageDialog.showSimple(2131230903, false, false);
                    solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_9), -1, 3000, null);
                    // The neighborhood, passenger and phone rows are hidden in simple mode
                    // (setLayoutMode shows them only for mode 1), so the form switches to advanced
                    // mode before requesting focus.
                    if (solicitation.layoutModeValue == 0) {
                        solicitation.layoutModeValue = 1;
                        solicitation.setLayoutMode(1);
                    }
                    solicitation.neighborhoodField.requestFocus();
                    break validation;
                }
                // The trimmed neighborhood needs at least 3 characters; "Se " trims to 2 and fails
                // with msg_solicitation_8.
                if (StringUtils.trimmedLength(solicitation.neighborhoodField) < 3) {
                    solicitation.messageDialog.showSimple(2131230903, false, false);
                    solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_8), -1, 3000, null);
                    if (solicitation.layoutModeValue == 0) {
                        solicitation.layoutModeValue = 1;
                        solicitation.setLayoutMode(1);
                    }
                    solicitation.neighborhoodField.requestFocus();
                    break validation;
                }
                // This last neighborhood check also raises msg_solicitation_8, so the user sees
                // the same message for short text and for text rejected by AppUtils.isValidText.
                if (!AppUtils.isValidText(solicitation.neighborhoodField.getText().toString().trim())) {
                    solicitation.messageDialog.showSimple(2131230903, false, false);
                    solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_8), -1, 3000, null);
                    if (solicitation.layoutModeValue == 0) {
                        solicitation.layoutModeValue = 1;
                        solicitation.setLayoutMode(1);
                    }
                    solicitation.neighborhoodField.requestFocus();
                    break validation;
                }
            }
            // check the passenger
            if (StringUtils.trimmedEquals(solicitation.passengerField, "")) {
                solicitation.messageDialog.showSimple(2131230903, false, false);
                solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_14), -1, 3000, null);
                if (solicitation.layoutModeValue == 0) {
                    solicitation.layoutModeValue = 1;
                    solicitation.setLayoutMode(1);
                }
                solicitation.passengerField.requestFocus();
                break validation;
            }
            // check the cellphone digits
            String phoneDigits = solicitation.cellphoneField.getText().toString().trim().replace("(", "").replace(")", "")
                    .replace("-", "").replace(" ", "");
            if (phoneDigits.equals("") || phoneDigits.length() < 8) {
                solicitation.messageDialog.showSimple(2131230903, false, false);
                solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_3), -1, 3000, null);
                if (solicitation.layoutModeValue == 0) {
                    solicitation.layoutModeValue = 1;
                    solicitation.setLayoutMode(1);
                }
                solicitation.cellphoneField.requestFocus();
                break validation;
            }
            // check the destination
            if (App.session.settings.requireDestination) {
                // In both non-"B5" branches, an empty value raises msg_solicitation_4. A value
                // under 3 trimmed characters, or one rejected by isValidText, raises
                // msg_solicitation_6.
                if (!App.instance.getString(R.string.code_business).toUpperCase().equals("B5")) {
                    if (App.session.settings.useAutocompleteField) {
                        if (solicitation.destinationAutoComplete.getText().toString().trim().equals("")) {
                            solicitation.messageDialog.showSimple(2131230903, false, false);
                            solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_4), -1, 3000, null);
                            solicitation.destinationAutoComplete.requestFocus();
                            break validation;
                        } else if (!(solicitation.destinationAutoComplete.getText().toString().trim().length() >= 3
                                && AppUtils.isValidText(solicitation.destinationAutoComplete.getText().toString().trim()))) {
                            solicitation.messageDialog.showSimple(2131230903, false, false);
                            solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_6), -1, 3000, null);
                            solicitation.destinationAutoComplete.requestFocus();
                            break validation;
                        }
                    } else {
                        if (StringUtils.trimmedEquals(solicitation.destinationField, "")) {
                            solicitation.messageDialog.showSimple(2131230903, false, false);
                            solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_4), -1, 3000, null);
                            solicitation.destinationField.requestFocus();
                            break validation;
                        }
                        if (StringUtils.trimmedLength(solicitation.destinationField) < 3
                                || !AppUtils.isValidText(solicitation.destinationField.getText().toString().trim())) {
                            solicitation.messageDialog.showSimple(2131230903, false, false);
                            solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_6), -1, 3000, null);
                            solicitation.destinationField.requestFocus();
                            break validation;
                        }
                    }
                } else if (StringUtils.trimmedEquals(solicitation.customDestinationField, "")) {
                    solicitation.showAirportDialog();
                    solicitation.messageDialog.showSimple(2131230903, false, false);
                    solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_6), -1, 3000, null);
                    break validation;
                }
            }
            // check the payment method
            if (StringUtils.textEquals(solicitation.paymentField, "")) {
                if (App.session.settings.useNewPayments) {
                    solicitation.showPassengerPaymentList();
                } else {
                    solicitation.showPaymentList();
                }
                solicitation.messageDialog.showSimple(2131230903, false, false);
                solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_7), -1, 3000, null);
                break validation;
            }
            // some payment methods need the destination
            if (StringUtils.trimmedEquals(solicitation.destinationField, "")) {
                if (App.session.settings.useNewPayments) {
                    // The cast matches the mode: with useNewPayments the tag is an Itinerary,
                    // otherwise it is a PaymentMethod.
                    Itinerary tag = (Itinerary) solicitation.paymentField.getTag();
                    if (App.session.settings.requireDestinationForVoucher
                            && (tag.title.equals("V") || tag.title.equals("E") || tag.title.equals("R"))) {
                        solicitation.messageDialog.showSimple(2131230903, false, false);
                        solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_6), -1, 3000, null);
                        break validation;
                    }
                } else {
                    PaymentMethod tag = (PaymentMethod) solicitation.paymentField.getTag();
                    if (App.session.settings.requireDestinationForVoucher) {
                        int paymentId = tag.baseAmount;
                        if (paymentId == 3 || paymentId == 4 || paymentId == 8) {
                            solicitation.messageDialog.showSimple(2131230903, false, false);
                            solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_6), -1, 3000, null);
                            break validation;
                        }
                    }
                }
            }
            // The visible label is compared in upper case, so these checks depend on the exact
            // label text written by the payment selection.
            String paymentName = solicitation.paymentField.getText().toString().toUpperCase(Locale.getDefault());
            // the voucher needs the code
            if ((paymentName.equals("VOUCHER") || paymentName.equals("VOUCHER AVULSO") || paymentName.equals("COOPATAXI CARD"))
                    && StringUtils.trimmedEquals(solicitation.codeField, "")) {
                solicitation.messageDialog.showSimple(2131230903, false, false);
                solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_10), -1, 3000, null);
                solicitation.codeField.requestFocus();
                break validation;
            }
            // the e-voucher needs the code, the voucher and the password
            if (paymentName.equals("E-VOUCHER")) {
                // E-voucher payments need three values, checked in order: the code, the e-voucher
                // number and its password. Each has its own message and focus target.
                if (StringUtils.trimmedEquals(solicitation.codeField, "")) {
                    solicitation.messageDialog.showSimple(2131230903, false, false);
                    solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_10), -1, 3000, null);
                    solicitation.codeField.requestFocus();
                    break validation;
                }
                if (StringUtils.trimmedEquals(solicitation.eVoucherField, "")) {
                    solicitation.messageDialog.showSimple(2131230903, false, false);
                    solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_11), -1, 3000, null);
                    solicitation.eVoucherField.requestFocus();
                    break validation;
                }
                if (StringUtils.trimmedEquals(solicitation.eVoucherPasswordField, "")) {
                    solicitation.messageDialog.showSimple(2131230903, false, false);
                    solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_12), -1, 3000, null);
                    solicitation.eVoucherPasswordField.requestFocus();
                    break validation;
                }
            }
            // check the required fields
            if (App.session.settings.useRequiredFields && solicitation.requiredFieldButton.getVisibility() == View.VISIBLE
                    && (solicitation.requiredFieldButton.getTag() == null
                    || solicitation.requiredFieldButton.getTag().toString().equals(""))) {
                // Opens the required-fields screen in alert mode. Its result (request 104) fills
                // the button tag, so the next submit passes this check.
                solicitation.openRequiredFields(true);
                break validation;
            }
            // in the service hours mode the destination holds the hours
            if (!solicitation.serviceHoursCheck.isChecked()
                    || AppUtils.isNumeric(solicitation.destinationField.getText().toString())) {
                // The final check passes when service hours mode is off or when the destination
                // text is numeric; for example, "3" passes in hours mode and "Centro" does not.
                valid = true;
                break validation;
            }
            // Reached only in service hours mode with non-numeric destination text.
            solicitation.messageDialog.showSimple(2131230903, false, false);
            solicitation.messageDialog.showMessage(solicitation.getString(R.string.msg_solicitation_20), -1, 3000, null);
            solicitation.destinationField.requestFocus();
        }
        // Every failure above has already shown its own dialog, so nothing more is needed here.
        if (!valid) {
            return;
        }
        // When the destination is optional and was left empty, showConfirmationDialog asks about
        // that first and carries requestCode forward, instead of going straight to the normal
        // confirmation.
        if (checkDestination) {
            Settings2 destinationSettings = App.session.settings;
            // Whether the destination counts as empty is judged on the autocomplete field or the
            // plain field, as chosen by useAutocompleteField.
            if (!destinationSettings.requireDestination && (destinationSettings.useAutocompleteField
                    ? solicitation.destinationAutoComplete.getText().toString().trim().equals("")
                    : StringUtils.trimmedEquals(solicitation.destinationField, ""))) {
                solicitation.showConfirmationDialog(requestCode);
                return;
            }
        }
        // The confirmation text depends on timing: immediate requests mention the restriction
        // details, and scheduled ones state how long until the pickup.
        solicitation.messageDialog.showSimple(2131230992, false, false);
        // The scheduled field holds the lbl_immediate text unless a date was picked through
        // request 102.
        if (solicitation.scheduledField.getText().toString().trim().equals(solicitation.getString(R.string.lbl_immediate))) {
            // The options tag is "restrictions|details". "A|B" splits into two parts, so
            // msg_solicitation_21 gets "B". "" and "A|" each split into a single part, because
            // split drops trailing empty strings, so msg_solicitation_1 is used.
            String[] options = solicitation.optionsButton.getTag().toString().split("\\|");
            // Only the details part after the bar is shown to the user; the restrictions part is
            // not used in the message.
            if (options.length > 1) {
                solicitation.messageDialog.setInfoText(solicitation.getString(R.string.msg_solicitation_21, options[1]));
            } else {
                solicitation.messageDialog.setInfoText(solicitation.getString(R.string.msg_solicitation_1, ""));
            }
        } else {
            // time left until the scheduled date
            long remaining = AppUtils.parseDate(solicitation.scheduledField.getText().toString() + ":00", "dd/MM/yyyy HH:mm:ss").getTime()
                    - System.currentTimeMillis();
            // The remaining milliseconds are split into days, hours and minutes. For example,
            // 90,061,000 ms gives 1 day (86,400,000), leaving 3,661,000, which gives 1 hour
            // (3,600,000), leaving 61,000, which gives 1 minute.
            int days = (int) (remaining / 86400000L);
            // The casts on the next lines are applied to values already reduced below one day, so
            // they fit in an int.
            long afterDays = remaining - 86400000L * days;
            int hours = (int) afterDays / 3600000;
            long afterHours = afterDays - 3600000 * hours;
            int minutes = (int) afterHours / 60000;
            int seconds = (int) (afterHours - 60000 * minutes) / 1000;
            // A zero part becomes a single space, so it drops out after the final trim. With 0
            // hours and 5 minutes, the text built for msg_solicitation_15 is "5 minutos.".
            String hoursText = hours == 0 ? " " : hours + (hours == 1 ? " hora " : " horas ");
            String minutesText = minutes == 0 ? " " : minutes + (minutes == 1 ? " minuto " : " minutos ");
            // Days are shown only when positive, and hours only when days are zero but hours are
            // positive; minutes are appended in every case.
            String remainingText;
            if (days > 0) {
                remainingText = StringUtils.concat(new StringBuilder().append(days).append(days == 1 ? " dia " : " dias ")
                        .append(hoursText), minutesText, " ");
            } else if (hours > 0) {
                remainingText = StringUtils.concat(new StringBuilder().append(hoursText), minutesText, " ");
            } else {
                remainingText = StringUtils.concat(new StringBuilder(), minutesText, " ");
            }
            // A period is added after trimming so the sentence ends right after the last unit
            // word.
            String message = solicitation.getString(R.string.msg_solicitation_15, remainingText.trim() + ".");
            // Html.fromHtml with a flags argument exists from API 24; older devices use the
            // single-argument form.
            solicitation.messageDialog.setInfoHtml(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(message, 0) : Html.fromHtml(message));
        }
        // Both buttons carry the caller's requestCode with actions 1 (yes) and 2 (no); the dialog
        // listeners act on the choice.
        solicitation.messageDialog.setButtonAction(solicitation.getString(R.string.lbl_yes), requestCode, 1, null);
        solicitation.messageDialog.setButtonAction(solicitation.getString(R.string.lbl_no), requestCode, 2, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Setup runs in a fixed order: the views are looked up first, then the listeners that hold
        // this activity are attached, then the dialogs and controllers are created. Only then is
        // data loaded, either from the intent or from the saved bundle, followed by the business
        // settings. The dispatcher must exist before the last line, which adds a listener to it.
        super.onCreate(savedInstanceState);

        // Lets the form appear over the lock screen, dismisses the keyguard and keeps the display
        // awake while the form is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Slide-in animation; closeScreen plays the matching slide-out.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        // The launching intent must carry a ScreenType under "typeScreen". It is read outside any
        // try block, before the layout is chosen.
        screenType = (ScreenType) this.getIntent().getExtras().getSerializable("typeScreen");

        // Applied before the layout is inflated.
        AppUtils.applyConfiguration();

        // BASIC and FULL share the new layout; only OLD uses the old one.
        setContentView(screenType == ScreenType.OLD ? R.layout.lyt_act_solicitation : R.layout.lyt_act_solicitation_new);

        // change the title
        this.getSupportActionBar().setTitle(R.string.lbl_solicitation);
        // Shows the up arrow, which onSupportNavigateUp handles like the back key.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        // get the components from view
        try {
            // Each lookup is cast to its widget type. Any failure is swallowed by the empty catch
            // below, which leaves the remaining fields null.
            scrollView = (ClsCustomScrollView) findViewById(R.id.svSolicitation);
            advanceView = (TextView) findViewById(R.id.txtAdvance);
            addressField = (EditText) findViewById(R.id.txtAddress);
            numberField = (EditText) findViewById(R.id.txtNumber);
            complementField = (EditText) findViewById(R.id.txtComplement);
            neighborhoodField = (EditText) findViewById(R.id.txtNeighborhood);
            cityField = (EditText) findViewById(R.id.txtCity);
            passengerField = (EditText) findViewById(R.id.txtPassenger);
            cellphoneField = (EditText) findViewById(R.id.txtCellphone);
            destinationField = (EditText) findViewById(R.id.txtDestination);
            destinationAutoComplete = (ClsCustomAutoCompleteTextView) findViewById(R.id.txtDestinationHere);
            clearDestinationImage = (ImageView) findViewById(R.id.ivClearDestination);
            customDestinationField = (EditText) findViewById(R.id.txtDestinationCustom);
            scheduledField = (EditText) findViewById(R.id.txtScheduled);
            referenceField = (EditText) findViewById(R.id.txtReference);
            paymentField = (EditText) findViewById(R.id.txtFormaPGTO);
            codeNameLayout = (RelativeLayout) findViewById(R.id.lytCodeName);
            codeLayout = (RelativeLayout) findViewById(R.id.lytCode);
            codeField = (EditText) findViewById(R.id.txtCode);
            codeNameView = (TextView) findViewById(R.id.lblCodeName);
            searchImage = (ImageButton) findViewById(R.id.imgSearch);
            eTicketField = (EditText) findViewById(R.id.txtETicket);
            eTicketPasswordField = (EditText) findViewById(R.id.txtPasswordETicket);
            eVoucherField = (EditText) findViewById(R.id.txtEVoucher);
            eVoucherPasswordField = (EditText) findViewById(R.id.txtPasswordEVoucher);
            promotionalCodeField = (EditText) findViewById(R.id.txtPromotionalCode);
            valueEstimatedView = (TextView) findViewById(R.id.txtValueEstimated);
            // button hours service
            serviceHoursCheck = (CheckBox) findViewById(R.id.chkServiceHours);
            closePriceCheck = (CheckBox) findViewById(R.id.chkClosePrice);
            confirmButton = (Button) findViewById(R.id.btnConfirm);
            confirmValueClosedButton = (Button) findViewById(R.id.btnConfirmValueClosed);
            optionsButton = (Button) findViewById(R.id.btnOptions);
            requiredFieldButton = (Button) findViewById(R.id.btnCampoObrig);
        } catch (Exception ex) {
        }

        // add components listeners
        try {
            // layout advanced
            if (screenType == ScreenType.FULL) {
                // Only the FULL screen type toggles between simple and advanced mode; the other
                // types never attach this handler.
                advanceView.setOnClickListener(new SolicitationAdvanceClickListener(this));
            }
            // The confirm button and the closed-value button get different handlers.
            confirmButton.setOnClickListener(new app.ui.handlers.SolicitationClickListener5(this));
            confirmValueClosedButton.setOnClickListener(new SolicitationClickListener(this));
            optionsButton.setOnClickListener(new SolicitationRestrictionClickListener(this));
            requiredFieldButton.setOnClickListener(new SolicitationClickListener2(this));
            // add the listener to manage focus of the fields
            numberField.setOnFocusChangeListener(new SolicitationFocusListener4(this));
            // Each form field gets its own focus handler from app.ui.handlers, each built with
            // this activity.
            complementField.setOnFocusChangeListener(new SolicitationFocusListener5(this));
            neighborhoodField.setOnFocusChangeListener(new NeighborhoodFocusListener(this));
            passengerField.setOnFocusChangeListener(new SolicitationFocusListener6(this));
            cellphoneField.setOnFocusChangeListener(new SolicitationCellphoneFocusListener(this));
            scheduledField.setOnFocusChangeListener(new SolicitationFocusListener7(this));
            // set the listener for the back press
            destinationAutoComplete.setOnEditTextImeBackListener(new SolicitationAutoCompleteListener(this));
            // The autocomplete field gets handlers for item picks, focus, text changes (the
            // search) and the keyboard action key, plus the back-key hook set just above.
            destinationAutoComplete.setOnItemClickListener(new SolicitationItemClickListener(this));
            destinationAutoComplete.setOnFocusChangeListener(new SolicitationFocusListener(this));
            destinationAutoComplete.addTextChangedListener(new SolicitationSearchWatcher(this));
            destinationAutoComplete.setOnEditorActionListener(new PromoCodeEditorListener(this));
            // The plain destination field reacts to focus, to the keyboard action and to taps.
            destinationField.setOnFocusChangeListener(new SolicitationFocusListener2(this));
            destinationField.setOnEditorActionListener(new SolicitationEditorActionListener(this));
            destinationField.setOnClickListener(new SolicitationDestinationClickListener(this));
            clearDestinationImage.setOnClickListener(new SolicitationClearListener(this));
            customDestinationField.setOnFocusChangeListener(new SolicitationFocusListener3(this));
            promotionalCodeField.setOnFocusChangeListener(new PromoCodeFocusListener(this));
            referenceField.setOnFocusChangeListener(new ReferenceFocusListener(this));
            // format the phones input to use mask
            AppUtils.applyPhoneMask(cellphoneField);
            // set the listener to manage the date input field
            scheduledField.setFocusableInTouchMode(false);
            // With touch focus disabled, a tap on the schedule, payment or custom destination
            // field opens a picker or list instead of the keyboard.
            scheduledField.setOnClickListener(new DateTimePickerClickListener(this));
            paymentField.setFocusableInTouchMode(false);
            paymentField.setOnClickListener(new SolicitationClickListener3(this));
            customDestinationField.setFocusableInTouchMode(false);
            customDestinationField.setOnClickListener(new SolicitationSearchClickListener(this));
            searchImage.setOnClickListener(new SolicitationSearchClickListener(this));
            promotionalCodeField.setOnEditorActionListener(new SolicitationEditorActionListener2(this));
            // add listener to manage the code input
            codeField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            // setRawInputType on the line above gives the code a numeric keyboard; below, the
            // field also gets focus, action and text-change handlers.
            codeField.setOnFocusChangeListener(new VoucherCodeFocusListener(this));
            codeField.setOnEditorActionListener(new SolicitationEditorActionListener3(this));
            codeField.addTextChangedListener(new SolicitationCodeWatcher(this));
            // add listener to manage the e-ticket input
            eTicketField.setOnFocusChangeListener(new SolicitationETicketFocusListener(this));
            // Both password inputs get numeric keyboards the same way.
            eTicketPasswordField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            eTicketPasswordField.setOnFocusChangeListener(new SolicitationPasswordFocusListener(this));
            // add listener to manage the e-voucher input
            eVoucherField.setOnFocusChangeListener(new SolicitationEVoucherFocusListener(this));
            eVoucherPasswordField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            eVoucherPasswordField.setOnFocusChangeListener(new SolicitationPasswordFocusListener2(this));
            // Both checkboxes react to clicks; their state is read again by the estimate code.
            serviceHoursCheck.setOnClickListener(new SolicitationHourToggleListener(this));
            closePriceCheck.setOnClickListener(new SolicitationClosePriceListener(this));
            // add the adapter to manage the address
            destinationAdapter = new DestinationSearchAdapter(this, R.layout.lyt_lst_destination, placeResults);
            // The adapter is built over placeResults, so the first suggestions show an empty list
            // until a search completes.
            destinationAutoComplete.setAdapter(destinationAdapter);
        } catch (Exception ex) {
        }
        // create the dialog
        messageDialog = new InfoDialog(this, this);
        // Created before any data is loaded.
        callHelper = new AppSetup(this);
        // The field and the local variable refer to the same RouteApi instance.
        RouteApi routeApi = new RouteApi();
        dispatchController = routeApi;
        // If the listener list already holds an entry, this activity's callback is not added and
        // route results go to that earlier listener.
        SolicitationCallback routeCallback = new SolicitationCallback(this);
        // register the callback only once
        if (routeApi.listeners.size() == 0) {
            routeApi.listeners.add(routeCallback);
        }
        // Tag 0 marks the destination as typed text. setDistanceVisibilityFor casts this tag to
        // Integer, so it must be set before any destination handler runs.
        destinationField.setTag(Integer.valueOf(0));
        // On a fresh start the data comes from the intent; after recreation it comes from the
        // bundle written by onSaveInstanceState.
        try {
            // check if is new
            if (savedInstanceState == null) {

                // get data from intent
                this.loadFromIntent();
                // create the dispatcher controller
                dispatcher = new DispatchController(this);
                // check if the demo is to be shown
                if (App.session.settings.showDemo) {
                    // showDemoIfNeeded returns true only when the demo was already seen, so
                    // demoShown stays false while a demo is on screen.
                    demoShown = showDemoIfNeeded();
                }
                // load data
                this.fillFields();
            } else {
                // load data from reload
                Session tmpSession = (Session) savedInstanceState.getSerializable("appStatus");
                // The saved session replaces the live one only when no session exists or the saved
                // version number is higher; for example, saved 5 against live 4 restores the saved
                // one.
                Session session = App.session;
                // This compares tmpSession.version, so the bundle is expected to always contain a
                // session.
                if (session == null || tmpSession.version > session.version) {
                    App.setSession(tmpSession);
                }
                // restore the status of dialog
                this.restoreDialog((FormField) savedInstanceState.getSerializable("dialogMain"));

                // restore the dispatcher controller
                dispatcher = (DispatchController) savedInstanceState.getSerializable("ctrDisp");
                // The deserialized controller is linked to this new activity instance and its own
                // saved dialog state.
                dispatcher.attachActivity(this, this, (FormField) savedInstanceState.getSerializable("dialog"));

                // recover the state of the other data
                address = (Address) savedInstanceState.getSerializable("address");
                // Every key read here is written under the same name by onSaveInstanceState.
                passenger = savedInstanceState.getString("passenger");
                cellphone = savedInstanceState.getString("cellphone");
                discount = savedInstanceState.getDouble("desconto");
                estimatedValue = savedInstanceState.getDouble("estimatedValue");
                cardUserId = savedInstanceState.getString("cardUserID");
                typeCar = savedInstanceState.getInt("typeCar");
                typeCallScreen = savedInstanceState.getInt("typeCallScreen");
                yearVehicle = savedInstanceState.getInt("yearVehicle");
                driverEvaluation = savedInstanceState.getInt("driverEvaluation");
                // verify if is the new payment method list
                if (App.session.settings.useNewPayments) {
                    // The saved payment is cast according to the current useNewPayments flag,
                    // which matches how it was stored.
                    Itinerary itinerary = (Itinerary) savedInstanceState.getSerializable("payment");
                    // load the itinerary in payment field
                    paymentField.setTag(itinerary);
                    // setOff rewrites the visible label with the restored discount, and it leaves
                    // the label alone for a null itinerary.
                    setOff(itinerary, discount);

                    // The rows are changed with focus off, so recreation does not pop up the
                    // keyboard.
                    if (itinerary != null) {
                        // change the layout
                        applyPaymentCode(itinerary.title, false);
                    }
                } else {
                    // PaymentMethod path: the label comes from the method's type and the rows from
                    // its baseAmount.
                    PaymentMethod payment = (PaymentMethod) savedInstanceState.getSerializable("payment");
                    // load the payment method in payment field
                    paymentField.setTag(payment);
                    if (payment != null) {
                        // No saved payment leaves the field with whatever text it holds after
                        // recreation.
                        paymentField.setText(payment.type.label);
                        // change the layout
                        applyPaymentLayout(payment.baseAmount, false);
                    }
                }
                // load code in fields
                codeField.setText(savedInstanceState.getString("codeBusiness"));
                // The business name was saved from codeNameView's text, so it is "" rather than
                // null when no name was shown.
                codeNameView.setText(savedInstanceState.getString("nameBusiness"));
                eTicketField.setText(savedInstanceState.getString("eTicket"));
                eTicketPasswordField.setText(savedInstanceState.getString("passwordETicket"));
                eVoucherField.setText(savedInstanceState.getString("eVoucher"));
                eVoucherPasswordField.setText(savedInstanceState.getString("passwordEVoucher"));
                promotionalCodeField.setText(savedInstanceState.getString("promotionalCode"));

                // A known business name means a code was validated, so the code row gets its
                // joined background and the name row is shown.
                if (!savedInstanceState.getString("nameBusiness").equals("")) {
                    // The code row background is set before the name row is made visible below it.
                    this.setLayoutBackground(R.id.lytCode, R.id.txtCode, R.drawable.mol_middle_cornes, R.color.gray_dark);
                    // set visibility
                    codeNameLayout.setVisibility(View.VISIBLE);
                }

                // Keeps the selected look on the number row when it has focus after recreation.
                if (numberField.isFocused()) {
                    setLayoutBackground(R.id.lytNumber, R.id.txtNumber, R.drawable.mol_middle_cornes_select, R.color.black);
                }
                // check layout mode
                if (screenType == ScreenType.FULL) {
                    // Only FULL saved a layout mode; the other types keep the default 0.
                    layoutModeValue = savedInstanceState.getInt("modoLayout");
                    this.setLayoutMode(layoutModeValue);
                }
                // check if the demo was showed
                demoShown = savedInstanceState.getBoolean("viewDemo");
                // The restored distance and duration let later payment changes reuse them without
                // a new route request.
                duration = savedInstanceState.getString("duration");
                distance = savedInstanceState.getString("distance");
                // Shows the demo again if it was enabled but not yet shown when the state was
                // saved.
                if (App.session.settings.showDemo && !demoShown) {
                    showDemoIfNeeded();
                }

                // verify if the destination is loaded
                Destination extras = address.destination;
                // The destination name goes back into the plain field only; the autocomplete field
                // is not refilled here.
                if (extras != null) {
                    destinationField.setText(extras.name);
                }

                // Re-requests the route only if the distance header was visible when the state was
                // saved. The pickup coordinates are rounded to 6 decimals, so -23.5505199 becomes
                // "-23.55052" in the origin string.
                if (App.session.settings.estimateDistance && savedInstanceState.getBoolean("distanceDuration") && address != null) {
                    this.setDistanceVisibility(false, true);
                    // load the distance
                    dispatchController.requestDirections(0, typeCar, String.valueOf(AppUtils.round(address.getLatitude().doubleValue(), 6)) + "," + String.valueOf(AppUtils.round(address.getLongitude().doubleValue(), 6)), destinationField.getText().toString());
                }
            }
            // apply the basic config
            this.applyBusinessConfig();
        } catch (Exception ex) {
            // Any failure during loading or restore is logged, and the code after the catch still
            // runs.
            Log.e("ERROR", ex.getMessage());
        }
        // add the listener to receive changes from dialog
        messageDialog.listeners.add(new SolicitationListener(this));
        // add the listener to receive changes from dispatch controller
        dispatcher.addListener(new SolicitationResultListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys here must match those read back in onCreate, including the Portuguese ones such
        // as "desconto" and "modoLayout".
        super.onSaveInstanceState(outState);
        // The whole session is saved, so onCreate can keep whichever version is newer.
        outState.putSerializable("appStatus", App.session);
        // Both the main dialog state and the dispatcher's dialog state are saved, so each can be
        // reopened.
        outState.putSerializable("dialogMain", messageDialog.state);
        outState.putSerializable("dialog", dispatcher.getDialogState());
        // The dispatcher itself is serialized and reattached on restore.
        outState.putSerializable("ctrDisp", dispatcher);
        outState.putSerializable("address", address);
        outState.putString("passenger", passenger);
        outState.putString("cellphone", cellphone);
        outState.putDouble("desconto", discount);
        outState.putDouble("estimatedValue", estimatedValue);
        outState.putString("cardUserID", cardUserId);
        outState.putInt("typeCar", typeCar);
        outState.putInt("typeCallScreen", typeCallScreen);
        outState.putInt("yearVehicle", yearVehicle);
        outState.putInt("driverEvaluation", driverEvaluation);
        outState.putString("duration", duration);
        outState.putString("distance", distance);
        // The payment tag is cast by the current mode before saving, which matches the cast done
        // on restore.
        outState.putSerializable("payment", App.session.settings.useNewPayments ? (Itinerary) paymentField.getTag() : (PaymentMethod) paymentField.getTag());
        outState.putString("codeBusiness", codeField.getText().toString());
        outState.putString("nameBusiness", codeNameView.getText().toString());
        outState.putString("eTicket", eTicketField.getText().toString());
        outState.putString("passwordETicket", eTicketPasswordField.getText().toString());
        outState.putString("eVoucher", eVoucherField.getText().toString());
        outState.putString("passwordEVoucher", eVoucherPasswordField.getText().toString());
        outState.putString("promotionalCode", promotionalCodeField.getText().toString());
        // Records whether the distance header was visible; on restore this decides whether to
        // request directions again.
        outState.putBoolean("distanceDuration", findViewById(R.id.lytDistanceDuration).getVisibility() == View.VISIBLE);
        // Only FULL screens save the layout mode, which mirrors the restore branch.
        if (screenType == ScreenType.FULL) {
            outState.putInt("modoLayout", layoutModeValue);
        }
        outState.putBoolean("viewDemo", demoShown);
    }

    /**
     * Fresh-start path: copies the passenger data and flags from the intent into fields and primes
     * two button values. It must run after the views are found, because it writes to optionsButton
     * and confirmValueClosedButton.
     */
    public final void loadFromIntent() {
        // get input parameters
        Intent intent = this.getIntent();
        // get the address from intent
        address = (Address) intent.getExtras().getSerializable("obj");
        // When clearAddressDetails is set, the address details are blanked before the form is
        // filled.
        if (address != null && App.session.settings.clearAddressDetails) {
            address.details = "";
        }
        // load passenger data
        passenger = intent.getExtras().getString("passenger");
        cellphone = intent.getExtras().getString("cellphone");
        discount = intent.getExtras().getDouble("desconto");
        typeCar = intent.getExtras().getInt("typeCar");
        // get the type of screen
        typeCallScreen = intent.getExtras().getInt("typeCallScreen");
        // The options tag is primed to "" so the split in validateAndConfirm always has a string
        // to work on.
        optionsButton.setTag("");
        // The closed-value button starts with the null label until an estimate fills in a price.
        confirmValueClosedButton.setText(getString(R.string.lbl_confirm_value_closed, getString(R.string.lbl_null)));
    }

    /**
     * Copies the pickup address into the fields and picks a default payment. It then overrides the
     * payment from the address source code when one matches, triggers an estimate when a
     * destination exists, and finally decides which field gets focus. It requires address to be
     * non-null.
     */
    public final void fillFields() {
        String name;
        // fill fields with data from intent
        addressField.setText(address.getStreet());
        numberField.setText(address.getHouseNumber());
        complementField.setText(address.getComplement());
        neighborhoodField.setText(address.getDistrict());
        cityField.setText(address.getCity());

        // get the passenger name
        name = address.passengerName == null ? "" : address.passengerName;
        // The name stored on the address wins; the intent's passenger is used only when that name
        // is null or "". For example, a null passengerName with passenger "Ana" fills "Ana".
        passengerField.setText(name.equals("") ? passenger : address.passengerName == null ? "" : address.passengerName);

        cellphoneField.setText(cellphone);
        // The settings are read once here, but later blocks read App.session.settings again.
        Settings2 settings = App.session.settings;
        // check if the default payment is to be loaded
        if (!settings.skipDefaultPayment) {
            // check if is the new settings
            if (settings.useNewPayments) {
                // check the itinerary list
                if (settings.itineraries.size() > 0) {
                    // load the default itinerary
                    Itinerary itinerary = null;
                    // The first itinerary titled "D" becomes the default. If none has that title,
                    // the tag stays null and setOff leaves the label unchanged.
                    Iterator<Itinerary> iterator = App.session.settings.itineraries.iterator();
                    while (iterator.hasNext()) {
                        Itinerary tmpIt = iterator.next();
                        // Only the title is compared, and the loop stops at the first match.
                        if (tmpIt.title.equals("D")) {
                            itinerary = tmpIt;
                            break;
                        }
                    }
                    // load the itinerary in payment field
                    paymentField.setTag(itinerary);
                    // The label is written with the discount the intent provided.
                    setOff(itinerary, discount);
                }
            } else {
                // check the type of call screen
                if (typeCallScreen == 0) {
                    // The cash default is used only if the settings list offers that payment type;
                    // otherwise the field stays empty and validation will ask for a payment.
                    if (hasPaymentType(PaymentMethod.PaymentType.DINHEIRO)) {
                        // load the default payment method in payment field
                        paymentField.setTag(new PaymentMethod(0, 0, PaymentMethod.PaymentType.DINHEIRO, 1, 0));
                        // set the payment without discount
                        discount = 0.0;
                        // Index 0 of paymentNames is the label for this default method.
                        paymentField.setText(PaymentMethod.paymentNames[0]);
                    }
                } else {
                    // Call screens other than 0 default to the 15% cash type, and the discount
                    // field is set to match.
                    if (hasPaymentType(PaymentMethod.PaymentType.DINHEIRO_15_OFF)) {
                        // load the default payment method in payment field
                        paymentField.setTag(new PaymentMethod(0, 0, PaymentMethod.PaymentType.DINHEIRO_15_OFF, 2, 15));
                        // set the payment with discount
                        discount = 15.0;
                        // Index 15 of paymentNames is used together with the 15.0 discount.
                        paymentField.setText(PaymentMethod.paymentNames[15]);
                    }
                }
            }
        }

        // set the payment id from the address source
        if (address.source != null && !App.session.settings.useNewPayments) {
            // Old payments only: the address source code is mapped to a baseAmount id, and the
            // first settings method with that id replaces the default chosen above.
            PaymentMethod payMethod = null;
            // Codes not listed below fall back to id 0, the same id as "D".
            int paymentId = 0;
            if (address.source.equals("D")) {
                paymentId = 0;
            } else if (address.source.equals("V")) {
                paymentId = 3;
            } else if (address.source.equals("M")) {
                paymentId = 2;
            } else if (address.source.equals("I")) {
                paymentId = 1;
            } else if (address.source.equals("E")) {
                paymentId = 4;
            } else if (address.source.equals("W")) {
                paymentId = 5;
            } else if (address.source.equals("A")) {
                paymentId = 6;
            } else if (address.source.equals("X")) {
                paymentId = 7;
            } else if (address.source.equals("R")) {
                paymentId = 8;
            } else if (address.source.equals("VA")) {
                paymentId = 9;
            } else if (address.source.equals("CH")) {
                paymentId = 10;
            } else if (address.source.equals("11")) {
                paymentId = 11;
            } else if (address.source.equals("PP")) {
                paymentId = 12; // PayPal
            } else if (address.source.equals("L")) {
                paymentId = 13;
            } else if (address.source.equals("D3")) {
                paymentId = 14;
            } else if (address.source.equals("D1")) {
                paymentId = 15;
            } else if (address.source.equals("D5")) {
                paymentId = 16;
            } else if (address.source.equals("D4")) {
                paymentId = 17;
            } else if (address.source.equals("C1")) {
                paymentId = 18;
            } else if (address.source.equals("C3")) {
                paymentId = 19;
            } else if (address.source.equals("X1")) {
                paymentId = 20;
            } else if (address.source.equals("X3")) {
                paymentId = 21;
            } else if (address.source.equals("L1")) {
                paymentId = 22;
            } else if (address.source.equals("L3")) {
                paymentId = 23;
            } else if (address.source.equals("C")) {
                paymentId = 24;
            } else if (address.source.equals("D2")) {
                paymentId = 25;
            } else if (address.source.equals("I2")) {
                paymentId = 26;
            } else if (address.source.equals("M2")) {
                paymentId = 27;
            } else if (address.source.equals("B")) {
                paymentId = 28;
            } else if (address.source.equals("B3")) {
                paymentId = 29;
            } else if (address.source.equals("D0")) {
                paymentId = 30;
            } else if (address.source.equals("C0")) {
                paymentId = 31;
            } else if (address.source.equals("C2")) {
                paymentId = 32;
            } else if (address.source.equals("L0")) {
                paymentId = 33;
            } else if (address.source.equals("L2")) {
                paymentId = 34;
            } else if (address.source.equals("X0")) {
                paymentId = 35;
            } else if (address.source.equals("X2")) {
                paymentId = 36;
            } else if (address.source.equals("C4")) {
                paymentId = 37;
            } else if (address.source.equals("C5")) {
                paymentId = 38;
            } else if (address.source.equals("L4")) {
                paymentId = 39;
            } else if (address.source.equals("L5")) {
                paymentId = 40;
            } else if (address.source.equals("C7")) {
                paymentId = 41;
            } else if (address.source.equals("C6")) {
                paymentId = 42;
            } else if (address.source.equals("L7")) {
                paymentId = 43;
            } else if (address.source.equals("L6")) {
                paymentId = 44;
            } else {
                // Unknown source codes land here; an address with no source skips this whole
                // block.
                paymentId = 0;
            }

            // Linear search that keeps the first method whose baseAmount equals the mapped id. For
            // example, source "E" maps to 4 and selects the method with baseAmount 4.
            for (PaymentMethod method : App.session.settings.paymentMethods) {
                if (method.baseAmount == paymentId) {
                    payMethod = method;
                    break;
                }
            }

            // set the payment method
            if (payMethod != null) {
                // Only the tag and label are set here; the code, e-ticket or e-voucher rows for
                // that id are not shown until applyPaymentLayout runs.
                paymentField.setTag(payMethod);
                paymentField.setText(PaymentMethod.paymentNames[payMethod.baseAmount]);
            }
        }

        // check if the destination is filled
        if (address.destination != null) {
            // Both destination inputs get the name, so it is present whichever one is visible.
            destinationField.setText(address.destination.name);
            destinationAutoComplete.setText(address.destination.name);
            // check if the payment method is selected
            if (StringUtils.textEquals(destinationField, "") == false && StringUtils.textEquals(paymentField, "")) {
                // show the list of methods
                if (App.session.settings.useNewPayments) {
                    // A prefilled destination with no payment opens the payment list immediately.
                    showPassengerPaymentList();
                } else {
                    showPaymentList();
                }
            }
        }
        // A missing reference becomes "".
        referenceField.setText(address.reference == null ? "" : address.reference);
        // With distance estimation on and a destination present, the header enters its loading
        // state and directions are requested from the rounded pickup coordinates to the
        // destination text.
        if (App.session.settings.estimateDistance && StringUtils.textEquals(destinationField, "") == false) {
            setDistanceVisibility(false, true);
            // load the distance
            dispatchController.requestDirections(0, typeCar, String.valueOf(AppUtils.round(address.getLatitude().doubleValue(), 6)) + "," + String.valueOf(AppUtils.round(address.getLongitude().doubleValue(), 6)), destinationField.getText().toString());
        }

        // move the cursor to the end of the fields
        addressField.setSelection(addressField.length());
        // The cursor is moved to the end of each field so typing appends to the prefilled text.
        numberField.setSelection(numberField.length());
        complementField.setSelection(complementField.length());
        neighborhoodField.setSelection(neighborhoodField.length());
        cityField.setSelection(cityField.length());
        passengerField.setSelection(passengerField.length());
        cellphoneField.setSelection(cellphoneField.length());
        // The plain destination field is hidden for "B5", so its selection is skipped.
        if (!App.instance.getString(R.string.code_business).toUpperCase().equals("B5")) {
            destinationField.setSelection(destinationField.length());
        }
        referenceField.setSelection(referenceField.length());
        // check if the number is filled
        if (StringUtils.textEquals(numberField, "") == false) {
            // check if the number has a dash
            if (StringUtils.contains(numberField, "-") == false) {
                // focus the first empty field
                if (StringUtils.textEquals(complementField, "")) {
                    // With a valid number, focus goes to the first empty field in the order
                    // complement, neighborhood, then destination (plain or autocomplete), and the
                    // method returns. If all are filled, nothing gets focus.
                    complementField.requestFocus();
                    AppUtils.showKeyboard(this, complementField);
                } else if (StringUtils.textEquals(neighborhoodField, "")) {
                    neighborhoodField.requestFocus();
                    AppUtils.showKeyboard(this, neighborhoodField);
                } else if (App.session.settings.useAutocompleteField == false && App.instance.getString(R.string.code_business).toUpperCase().equals("B5") == false && StringUtils.textEquals(destinationField, "")) {
                    destinationField.requestFocus();
                    AppUtils.showKeyboard(this, destinationField);
                } else if (App.session.settings.useAutocompleteField && App.instance.getString(R.string.code_business).toUpperCase().equals("B5") == false && destinationAutoComplete.getText().toString().equals("")) {
                    destinationAutoComplete.requestFocus();
                    AppUtils.showKeyboard(this, destinationAutoComplete);
                }
                // The return skips the number-field focus below.
                return;
            }
            // A number containing a dash is selected in full, so typing replaces it;
            // validateAndConfirm rejects dashes when acceptsDashInNumber is off. Execution then
            // falls through to focus the number.
            numberField.selectAll();
        }
        // focus the number field
        numberField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Reached when the number is empty or contains a dash; the number field gets a numeric
        // keyboard, focus and the selected row look.
        AppUtils.showKeyboard(this, numberField);
        numberField.requestFocus();
        // set the selected background in number row
        setLayoutBackground(R.id.lytNumber, R.id.txtNumber, R.drawable.mol_middle_cornes_select, R.color.black);
    }

    /**
     * Applies per-business display switches read from the session settings. It runs at the end of
     * both the fresh and the restore paths in onCreate.
     */
    public final void applyBusinessConfig() {
        // check if is to resize the estimated value
        if (App.session.settings.template == 3.0) {
            // Only template 3.0 gets the larger estimate text size.
            valueEstimatedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16));
        }
        // check if the options is visible
        if (App.session.settings.showOptions) {
            // The options button stays in its layout state unless showOptions turns it on.
            optionsButton.setVisibility(View.VISIBLE);
        }

        Settings2 hintSettings = App.session.settings;
        // The settings are null-checked before each hint and visibility switch.
        if (hintSettings != null && hintSettings.alternateDestinationHint) {
            destinationField.setHint(R.string.lbl_hint_address2);
        }

        Settings2 referenceSettings = App.session.settings;
        if (referenceSettings != null && referenceSettings.hideReference) {
            // When hideReference is set, the whole reference row is removed from the layout, not
            // just hidden.
            findViewById(R.id.lytReference).setVisibility(View.GONE);
        }

        // For "B5" the custom destination field replaces the plain one, so validation and focus
        // logic use customDestinationField.
        if (App.instance.getString(R.string.code_business).toUpperCase().equals("B5")) {
            destinationField.setVisibility(View.GONE);
            customDestinationField.setVisibility(View.VISIBLE);
        }

        Session session = App.session;
        // The promo row is hidden only when a session exists and promotional codes are disabled.
        if (session != null && !session.settings.usePromotionalCode) {
            findViewById(R.id.lytPromotionalCode).setVisibility(View.GONE);
        }

        // Ensures the tag is a string on the restore path as well, where loadFromIntent did not
        // run.
        if (optionsButton.getTag() == null) {
            optionsButton.setTag("");
        }

        // The service-hours checkbox row is shown only when that setting is enabled.
        if (App.session.settings.serviceHours) {
            findViewById(R.id.lytServiceHoursBase).setVisibility(View.VISIBLE);
        }

        // The autocomplete field replaces the plain destination; if "B5" already swapped in the
        // custom field, the plain field is simply hidden twice.
        if (App.session.settings.useAutocompleteField) {
            destinationField.setVisibility(View.GONE);
            destinationAutoComplete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the distance header between its states. (false, true) shows spinners while a route
     * is loading, (true, true) shows the computed values, and (true, false) hides the header after
     * a failure. The closed-value button follows the header only when useClosedValue is on.
     */
    public final void setDistanceVisibility(boolean isEstimated, boolean show) {
        // set the visibility of the progress and labels in header
        if (isEstimated) {
            findViewById(R.id.pbEstimated).setVisibility(View.GONE);
            findViewById(R.id.pbValueEstimated).setVisibility(View.GONE);
            findViewById(R.id.txtDistance).setVisibility(View.VISIBLE);
            findViewById(R.id.txtDuration).setVisibility(View.VISIBLE);
            findViewById(R.id.txtValueEstimated).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pbEstimated).setVisibility(View.VISIBLE);
            findViewById(R.id.pbValueEstimated).setVisibility(View.VISIBLE);
            findViewById(R.id.txtDistance).setVisibility(View.GONE);
            findViewById(R.id.txtDuration).setVisibility(View.GONE);
            findViewById(R.id.txtValueEstimated).setVisibility(View.GONE);
        }
        // set the visibility of the header
        View formDistanceDuration = findViewById(R.id.lytDistanceDuration);
        // The header layout's visibility is what onSaveInstanceState records as
        // "distanceDuration".
        if (show) {
            formDistanceDuration.setVisibility(View.VISIBLE);
            // The closed-value button is shown and hidden together with the header only when
            // useClosedValue is on.
            if (App.session.settings.useClosedValue) {
                confirmValueClosedButton.setVisibility(View.VISIBLE);
            }
        } else {
            formDistanceDuration.setVisibility(View.GONE);
            if (App.session.settings.useClosedValue) {
                confirmValueClosedButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks whether to continue with no destination. Both buttons carry action code 6 and pass
     * requestCode as the extra argument, so the listener can resume the original request.
     */
    public final void showConfirmationDialog(int requestCode) {
        // show the confirm dialog
        messageDialog.showSimple(2131230992, false, false);
        // add the info text
        messageDialog.setInfoText(getString(R.string.msg_solicitation_17));
        // add the button actions
        messageDialog.setButtonAction(getString(R.string.lbl_yes), 6, 1, requestCode);
        messageDialog.setButtonAction(getString(R.string.lbl_no), 6, 2, requestCode);
    }

    /**
     * Returns true when the demo was already seen (config flag other than "0") and false when it
     * shows the demo now. A SolicitationCheckListener on the demo receives its events.
     */
    public final boolean showDemoIfNeeded() {
        // define the result
        boolean result = false;
        // check if the demo was not seen yet
        if (App.session.config.demoSolicitation.equals("0")) {
            // The demo uses its own layout and the key "demoSolicitation".
            demoDialog = new DemoDialog(this, R.layout.lyt_demo_solicitation, "demoSolicitation");
            demoDialog.listeners.add(new SolicitationCheckListener(this));
            demoDialog.show();
        } else {
            // A config value other than "0" counts as already seen.
            result = true;
        }
        // return the result
        return result;
    }

    /**
     * Finishes the screen with RESULT_OK for type 0 and RESULT_CANCELED for any other type. The
     * back key and the up arrow pass 1. The dispatcher is cancelled before finish so its work
     * stops with the screen.
     */
    public final void closeScreen(int type) {

        // The plain destination field is hidden for "B5", so its keyboard is only hidden for the
        // other business codes.
        if (!App.instance.getString(R.string.code_business).toUpperCase().equals("B5")) {
            AppUtils.hideKeyboard(this, destinationField);
        }

        // stop the run of threads
        dispatcher.setCanceled(true);
        // set the activity result
        setResult(type == 0 ? RESULT_OK : RESULT_CANCELED);
        // close it
        finish();
        // add effect
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Returns true if any configured payment method has the given enum type; identity comparison
     * is enough for enums.
     */
    public final boolean hasPaymentType(PaymentMethod.PaymentType paymentType) {
        // check the list
        for (PaymentMethod method : App.session.settings.paymentMethods) {
            // compare the payment type
            if (paymentType == method.type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the input rows needed by a PaymentMethod baseAmount and clears the others. Ids 3, 9
     * and 6 need a code; 4 needs an e-ticket; 8 needs a code plus an e-voucher; every other id
     * hides them all. These ids match the source codes V, VA, A, E and R that fillFields maps, and
     * applyPaymentCode does the same work keyed by itinerary titles.
     */
    public final void applyPaymentLayout(int paymentType, boolean isFocused) {
        // isFocused is true when the user just picked the payment, so the first input of the new
        // kind gets focus and the keyboard.
        switch (paymentType) {
            // Code-only kinds clear the e-ticket and e-voucher inputs but keep any code already
            // typed.
            case 3:
            case 9:
            case 6:
                // hide the e-ticket components
                findViewById(R.id.lytETicket).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordETicket).setVisibility(View.GONE);
                eTicketField.setText("");
                eTicketPasswordField.setText("");
                findViewById(R.id.lytEVoucher).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordEVoucher).setVisibility(View.GONE);
                eVoucherField.setText("");
                eVoucherPasswordField.setText("");
                // change the background
                if (screenType == ScreenType.BASIC) {
                    setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
                } else {
                    setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_top_cornes, R.color.gray_dark);
                }
                // show the code components
                codeLayout.setVisibility(View.VISIBLE);
                // check if is to focus the field
                if (isFocused) {
                    codeField.requestFocus();
                    AppUtils.showKeyboard(this, codeField);
                }
                break;
            // The e-ticket kind clears the code, its tag and the business name, and hides the
            // required-fields button.
            case 4:
                // hide the code components
                codeLayout.setVisibility(View.GONE);
                codeNameLayout.setVisibility(View.GONE);
                requiredFieldButton.setVisibility(View.GONE);
                codeField.setTag(null);
                codeField.setText("");
                codeNameView.setText("");
                findViewById(R.id.lytEVoucher).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordEVoucher).setVisibility(View.GONE);
                eVoucherField.setText("");
                eVoucherPasswordField.setText("");
                // change the background
                if (screenType == ScreenType.BASIC) {
                    setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
                } else {
                    setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_top_cornes, R.color.gray_dark);
                }
                // show the e-ticket components
                findViewById(R.id.lytETicket).setVisibility(View.VISIBLE);
                findViewById(R.id.lytPasswordETicket).setVisibility(View.VISIBLE);
                // check if is to focus the field
                if (isFocused) {
                    eTicketField.requestFocus();
                    AppUtils.showKeyboard(this, eTicketField);
                }
                break;
            // Code plus e-voucher kind: the code row gets middle corners because the e-voucher
            // rows follow it.
            case 8:
                codeField.setTag(null);
                codeField.setText("");
                codeNameView.setText("");
                // hide the e-ticket components
                findViewById(R.id.lytETicket).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordETicket).setVisibility(View.GONE);
                eTicketField.setText("");
                eTicketPasswordField.setText("");
                // change the background
                if (screenType == ScreenType.BASIC) {
                    setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
                } else {
                    setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_top_cornes, R.color.gray_dark);
                }
                // show the code components
                codeLayout.setVisibility(View.VISIBLE);
                // show the e-voucher components
                findViewById(R.id.lytEVoucher).setVisibility(View.VISIBLE);
                findViewById(R.id.lytPasswordEVoucher).setVisibility(View.VISIBLE);
                setLayoutBackground(R.id.lytCode, R.id.txtCode, R.drawable.mol_middle_cornes, R.color.gray_dark);
                findViewById(R.id.lytCodeName).setBackgroundResource(R.drawable.mol_middle_cornes);
                // check if is to focus the field
                if (isFocused) {
                    codeField.requestFocus();
                    AppUtils.showKeyboard(this, codeField);
                }
                break;
            // Any other id hides and clears all the extra inputs. The payment row then gets the
            // mol_login background on non-BASIC screens, since no row follows it.
            default:
                if (screenType == ScreenType.BASIC) {
                    setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
                } else {
                    setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_login, R.color.gray_dark);
                }
                // hide the code components
                codeLayout.setVisibility(View.GONE);
                codeNameLayout.setVisibility(View.GONE);
                requiredFieldButton.setVisibility(View.GONE);
                // hide the e-ticket components
                findViewById(R.id.lytETicket).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordETicket).setVisibility(View.GONE);
                // hide the e-voucher components
                findViewById(R.id.lytEVoucher).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordEVoucher).setVisibility(View.GONE);

                codeField.setTag(null);
                codeField.setText("");
                codeNameView.setText("");
                eTicketField.setText("");
                eTicketPasswordField.setText("");
                eVoucherField.setText("");
                eVoucherPasswordField.setText("");
                // check if is to show paypal layout
                if (App.session.settings.paypalStatus == 0 && paymentType == 12) {
                    // Id 12 with paypalStatus 0 prompts the user to register through
                    // showPaypalRegister.
                    this.showPaypalRegister();
                }
        }
    }

    /**
     * Itinerary version of applyPaymentLayout, keyed by title. V, VA and A show the code row; E
     * shows the e-ticket rows; R shows the code and e-voucher rows; PP with paypalStatus 0 also
     * prompts registration. Any other title hides and clears everything.
     */
    public final void applyPaymentCode(String tag, boolean isFocused) {
        if (tag.equals("V") || tag.equals("VA") || tag.equals("A")) {
            // hide the e-ticket components
            findViewById(R.id.lytETicket).setVisibility(View.GONE);
            findViewById(R.id.lytPasswordETicket).setVisibility(View.GONE);
            eTicketField.setText("");
            eTicketPasswordField.setText("");
            findViewById(R.id.lytEVoucher).setVisibility(View.GONE);
            findViewById(R.id.lytPasswordEVoucher).setVisibility(View.GONE);
            eVoucherField.setText("");
            eVoucherPasswordField.setText("");
            // change the background
            if (screenType == ScreenType.BASIC) {
                setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
            } else {
                setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_top_cornes, R.color.gray_dark);
            }
            // show the code components
            codeLayout.setVisibility(View.VISIBLE);
            // check if is to focus the field
            if (isFocused) {
                codeField.requestFocus();
                AppUtils.showKeyboard(this, codeField);
            }
        } else if (tag.equals("E")) {
            // hide the code components
            codeLayout.setVisibility(View.GONE);
            codeNameLayout.setVisibility(View.GONE);
            requiredFieldButton.setVisibility(View.GONE);
            codeField.setTag(null);
            codeField.setText("");
            codeNameView.setText("");
            findViewById(R.id.lytEVoucher).setVisibility(View.GONE);
            findViewById(R.id.lytPasswordEVoucher).setVisibility(View.GONE);
            eVoucherField.setText("");
            eVoucherPasswordField.setText("");
            // change the background
            if (screenType == ScreenType.BASIC) {
                setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
            } else {
                setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_top_cornes, R.color.gray_dark);
            }
            // show the e-ticket components
            findViewById(R.id.lytETicket).setVisibility(View.VISIBLE);
            findViewById(R.id.lytPasswordETicket).setVisibility(View.VISIBLE);
            // check if is to focus the field
            if (isFocused) {
                eTicketField.requestFocus();
                AppUtils.showKeyboard(this, eTicketField);
            }
        } else {
            // "R" needs both the code and the e-voucher rows; the e-ticket inputs are cleared.
            if (tag.equals("R")) {

                codeField.setTag(null);
                codeField.setText("");
                codeNameView.setText("");
                // hide the e-ticket components
                findViewById(R.id.lytETicket).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordETicket).setVisibility(View.GONE);
                eTicketField.setText("");
                eTicketPasswordField.setText("");
                // change the background
                if (screenType == ScreenType.BASIC) {
                    setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
                } else {
                    setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_top_cornes, R.color.gray_dark);
                }
                // show the code components
                codeLayout.setVisibility(View.VISIBLE);
                // show the e-voucher components
                findViewById(R.id.lytEVoucher).setVisibility(View.VISIBLE);
                findViewById(R.id.lytPasswordEVoucher).setVisibility(View.VISIBLE);

                setLayoutBackground(R.id.lytCode, R.id.txtCode, R.drawable.mol_middle_cornes, R.color.gray_dark);
                findViewById(R.id.lytCodeName).setBackgroundResource(R.drawable.mol_middle_cornes);

                if (isFocused) {
                    codeField.requestFocus();
                    AppUtils.showKeyboard(this, codeField);
                }
            } else {
                if (screenType == ScreenType.BASIC) {
                    setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
                } else {
                    setLayoutBackground(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_login, R.color.gray_dark);
                }
                // hide the code components
                codeLayout.setVisibility(View.GONE);
                codeNameLayout.setVisibility(View.GONE);
                requiredFieldButton.setVisibility(View.GONE);
                // hide the e-ticket components
                findViewById(R.id.lytETicket).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordETicket).setVisibility(View.GONE);
                // hide the e-voucher components
                findViewById(R.id.lytEVoucher).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordEVoucher).setVisibility(View.GONE);

                codeField.setTag(null);
                codeField.setText("");
                codeNameView.setText("");
                eTicketField.setText("");
                eTicketPasswordField.setText("");
                eVoucherField.setText("");
                eVoucherPasswordField.setText("");
                // check if is to show paypal layout
                if (App.session.settings.paypalStatus == 0 && tag.equals("PP")) {
                    this.showPaypalRegister();
                }
            }
        }
    }

    /**
     * Sets a row's background and its text color; a backgroundId of 0 removes the background. Only
     * OLD screens use the requested color, while the new layouts always get black text. The
     * annotation covers setBackground, which requires API 16.
     */
    @SuppressLint("NewApi")
    public final void setLayoutBackground(int layoutId, int txtId, int backgroundId, int colorId) {
        // change the border color
        View layout = findViewById(layoutId);
        // 0 is treated as "no background" and passed to setBackground as null.
        if (backgroundId == 0) {
            layout.setBackground(null);
        } else {
            // change the background
            layout.setBackgroundResource(backgroundId);
        }
        // change the text color
        if (screenType == ScreenType.OLD) {
            ((EditText) findViewById(txtId)).setTextColor(getResources().getColor(colorId));
        } else {
            ((EditText) findViewById(txtId)).setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Mode 1 shows the passenger, phone and neighborhood/city rows and labels the toggle "simple".
     * Any other value hides them and labels it "advanced". The caller keeps layoutModeValue in
     * step.
     */
    public final void setLayoutMode(int mode) {
        // show or hide the advanced fields
        int visibility;
        if (mode == 1) {
            advanceView.setText(getString(R.string.lbl_simple));
            visibility = View.VISIBLE;
        } else {
            advanceView.setText(getString(R.string.lbl_advanced));
            visibility = View.GONE;
        }
        findViewById(R.id.lytPassenger).setVisibility(visibility);
        findViewById(R.id.lytCellphone).setVisibility(visibility);
        findViewById(R.id.lytNeighborhoodCity).setVisibility(visibility);
    }

    /**
     * Registration prompt; both buttons carry action code 4 for the dialog listeners.
     */
    public final void showPaypalRegister() {
        // show the dialog
        messageDialog.showSimple(2131230992, false, false);
        // add the info text
        messageDialog.setInfoText(getString(R.string.msg_register_paypal));
        // add the button actions
        messageDialog.setPositiveButton(4, getString(R.string.lbl_come_on));
        messageDialog.setNegativeButton(4, getString(R.string.lbl_have_joined));
    }

    /**
     * Runs FocusScrollTask after the delay on a new Timer. For example, request 101 uses 1000 ms
     * to move focus to txtFocus after the code screen returns.
     */
    public final void scheduleFocus(int id, long delay) {
        // schedule the task
        new Timer().schedule(new FocusScrollTask(this, id), delay);
    }

    /**
     * Opens the PaymentMethod list filtered for the current call screen. A pick sets the label,
     * discount, tag and input rows, then re-estimates if a destination exists. DefaultLocale is
     * suppressed for string handling in this method.
     */
    @SuppressLint("DefaultLocale")
    public final void showPaymentList() {
        // The keyboard is hidden first so the list dialog is not covered.
        AppUtils.hideKeyboard(this, paymentField);
        // create the option list
        AlertDialog.Builder listBuilder = new AlertDialog.Builder(this);
        listBuilder.a.f = false;
        // The filter depends on the call screen kind saved from the intent.
        int callScreen = typeCallScreen;
        List<PaymentMethod> paymentList = App.session.settings.paymentMethods;
        // The settings list is copied so the removals below do not change it.
        ArrayList<PaymentMethod> paymentArray = new ArrayList<>(paymentList);
        // remove the payments that do not belong to the call screen
        for (int i = paymentArray.size() - 1; i >= 0; i--) {
            PaymentMethod tmpMethod = paymentArray.get(i);
            // Call screen 0 drops surcharge-2 methods and the others drop surcharge-1 methods.
            // Walking backwards keeps the indexes valid after each removal.
            if (callScreen == 0 ? tmpMethod.surcharge == 2 : tmpMethod.surcharge == 1) {
                paymentArray.remove(paymentArray.get(i));
            }
        }
        // order the list
        Collections.sort(paymentArray, new PaymentMethod());
        // The sorted list is copied again before it is handed to the adapter.
        ArrayList<PaymentMethod> sortedArray = new ArrayList<>(paymentArray);
        // load the values
        final ListAdapter adapter = new DiscountAdapter(this, sortedArray);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            // The method's installments value is used as the discount percent, and baseAmount
            // drives the input rows.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // get the value
                PaymentMethod item = (PaymentMethod) adapter.getItem(which);
                // change the payment name
                paymentField.setText(item.type.label);
                // set the discount
                discount = item.installments;
                // save the payment method
                paymentField.setTag(item);
                // change the layout
                applyPaymentLayout(item.baseAmount, true);
                // check if the destination is filled
                if (StringUtils.textEquals(destinationField, "") == false) {
                    // After a pick, focus goes to the e-ticket (id 4), the code (id 8) or the
                    // promo field.
                    int focusId;
                    switch (item.baseAmount) {
                        case 4:
                            focusId = R.id.txtETicket;
                            break;
                        case 8:
                            focusId = R.id.txtCode;
                            break;
                        default:
                            focusId = R.id.txtPromotionalCode;
                            break;
                    }
                    // true forces a new route request (or hours estimate) so the new discount is
                    // priced.
                    setDistanceVisibilityFor(focusId, true);
                }
            }
        };
        AlertController.AlertParams params = listBuilder.a;
        params.h = adapter;
        params.i = listener;
        // create the dialog
        (currentDialog = listBuilder.a()).show();
    }

    /**
     * Service-hours estimate: hourRate times the hours, rounded to 2 decimals, minus the discount
     * percent, then raised to the applicable minimum. Distance shows the null label, duration
     * shows the hours as seconds, and the header switches to its values state.
     */
    public final void formatEstimate(int valueInHours) {
        // format the estimated value
        DecimalFormat formatter = new DecimalFormat("0.00");
        // Template 4 uses the "$ " prefix and all others "R$ ".
        Settings2 settings = App.session.settings;
        // get the currency
        String moeda = (int) settings.template == 4 ? "$ " : "R$ ";

        double result;

        // calculate the value of the hours
        try {
            // For example, hourRate 40 and 3 hours give 120.0.
            double hoursValue = settings.hourRate * valueInHours;
            // Formatting and parsing back with the same DecimalFormat rounds to 2 decimals under
            // the default locale; any failure gives 0.0.
            result = Double.parseDouble(String.valueOf(formatter.parse(formatter.format(hoursValue))));
        } catch (Exception e) {
            result = 0.0;
        }

        // Subtracts the discount percent: 120 with discount 10 gives 108.
        if (discount > 0.0) {
            result -= result * discount / 100.0;
        }

        // The discount minimum applies only when both a discount and minimumDiscountValue exist;
        // otherwise minimumValue applies. For example, 108 with minimumDiscountValue 150 becomes
        // 150.
        if (discount > 0.0 && App.session.settings.minimumDiscountValue > 0.0) {
            if (result < App.session.settings.minimumDiscountValue) {
                result = App.session.settings.minimumDiscountValue;
            }
        } else {
            // get the minimum value
            if (result < App.session.settings.minimumValue) {
                result = App.session.settings.minimumValue;
            }
        }

        // check the estimated value
        if (result > 0.0) {
            // A positive result is shown with 2 decimals; a result of zero or less shows the null
            // label.
            valueEstimatedView.setText(StringUtils.newBuilder(moeda).append(formatter.format(result)).toString());
        } else {
            valueEstimatedView.setText(StringUtils.newBuilder(moeda).append(getString(R.string.lbl_null)).toString());
        }

        // change the value
        estimatedValue = result;

        // Distance does not apply in hours mode, so it shows the null label.
        TextView destinationTextView = (TextView) findViewById(R.id.txtDistance);
        destinationTextView.setText(getString(R.string.lbl_null));

        TextView durationView = (TextView) findViewById(R.id.txtDuration);
        // 3 hours become 10800 seconds for formatDuration.
        durationView.setText(AppUtils.formatDuration(Double.valueOf(valueInHours * 3600).doubleValue()));

        // show the header component
        this.setDistanceVisibility(true, true);
    }

    /**
     * Reopens the main dialog after recreation. A visible dialog in state CLOSING is dismissed;
     * any other visible state gets a new InfoDialog, reopened with the saved arguments and state.
     * A null or hidden field does nothing.
     */
    public final void restoreDialog(FormField field) {
        // check if the dialog is visible
        if (field != null && field.visible) {
            // check the state
            if (field.state == FormField.FormState.CLOSING) {
                // close the dialog
                messageDialog.dismiss();
            } else {
                // show the dialog
                messageDialog = new InfoDialog(this, this);
                // The saved maxLength, required and dirty values are passed back as the three
                // showSimple arguments.
                messageDialog.showSimple(field.maxLength, field.required, field.dirty);
                messageDialog.state = field;
                messageDialog.applyState(field);
            }
        }
    }

    /**
     * Destination picker for "B5": a list of two fixed airport names. A pick fills
     * customDestinationField and then opens the payment list for the current mode.
     */
    public final void showAirportDialog() {

        AppUtils.hideKeyboard(this, customDestinationField);

        AlertDialog.Builder listBuilder = new AlertDialog.Builder(this);
        // The adapter returns the picked string itself, which is written into the field as is.
        final ListAdapter adapter = new LanguageAdapter(this, new String[]{"Aeroporto Confins", "Aeroporto Pampulha"});
        // building the list
        DialogInterface.OnClickListener dialogEvent = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // get the airport selected
                String airport = (String) adapter.getItem(which);

                // The payment list opens right after the airport pick, so both choices happen in
                // one flow.
                customDestinationField.setText(airport);

                if (App.session.settings.useNewPayments) {
                    showPassengerPaymentList();
                } else {
                    showPaymentList();
                }
            }

        };
        AlertController.AlertParams params = listBuilder.a;
        params.h = adapter;
        params.i = dialogEvent;
        // create the dialog
        (currentDialog = listBuilder.a()).show();
    }

    // itineraries selection
    public final void showPassengerPaymentList() {
        // Picking an itinerary branches on its cards (waypoints) and discount options (labels).
        // "CS" with no card asks a yes/no question (action 8). More than one card opens the card
        // dialog. Exactly one card is used directly. Other titles open the card dialog whenever
        // cards exist. No labels means zero discount, one label is applied directly, and several
        // labels go to ActSetOff via openSetOff.
        AppUtils.hideKeyboard(this, paymentField);
        // create the option list
        AlertDialog.Builder listBuilder = new AlertDialog.Builder(this);
        // load the values
        final ListAdapter adapter = new PaymentAdapter2(this, App.session.settings.itineraries);
        AlertController.AlertParams params = listBuilder.a;
        params.f = false;
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // get the value
                Itinerary item = (Itinerary) adapter.getItem(which);

                // "CS" items require a card: none, several and exactly one each take a different
                // path.
                if (item.title.equals("CS")) {

                    // With no card, the user is asked a yes/no question instead of selecting
                    // anything.
                    if (item.waypoints.size() == 0) {
                        // show the dialog
                        messageDialog.showSimple(2131230992, false, false);
                        // add the info text
                        messageDialog.setInfoText(getString(R.string.msg_solicitation_19));
                        // add the button actions
                        messageDialog.setPositiveButton(8, getString(R.string.lbl_yes));
                        messageDialog.setNegativeButton(8, getString(R.string.lbl_no));
                        return;
                    }
                    // More than one card means the user picks one; SolicitationDialogClick
                    // continues from there.
                    if (item.waypoints.size() != 1) {
                        // show the dialog for card selection
                        showPaymentOptionsDialog(ActSolicitation.this, item);
                        return;
                    }
                    // With exactly one card, it becomes the itinerary's origin, so setOff shows
                    // the card number, and its token is kept.
                    item.origin = item.waypoints.get(0);
                    cardUserId = item.waypoints.get(0).token;

                    // A "CS" item with zero or several labels falls through to openSetOff at the
                    // end.
                    if (item.labels.size() == 1) {

                        // The flag is true only when the new discount equals the current one and
                        // no distance is stored yet. For example, discount 0, label "0" and
                        // distance null give true, which requests a route. It is passed to
                        // setDistanceVisibilityFor as isDiff.
                        boolean field = false;

                        // check if the value is the same
                        if (discount == Integer.parseInt(item.labels.get(0))) {
                            if (distance == null || distance.equals("")) {
                                field = true;
                            }
                        }

                        // get the discount
                        discount = Integer.parseInt(item.labels.get(0));
                        // Labels hold integer percents; "10" becomes discount 10.0 and the label "
                        // (10% OFF)".
                        setOff(item, discount);

                        // load the itinerary in payment field
                        paymentField.setTag(item);
                        // change the layout
                        applyPaymentCode(item.title, true);

                        // check if the destination is filled
                        if (StringUtils.textEquals(destinationField, "") && destinationAutoComplete.getText().toString().equals("")) {
                            // Without any destination text there is nothing to estimate yet.
                            return;
                        }
                        // Focus goes to the e-ticket for "E", to the code for "R" and "V", and to
                        // the promo field otherwise.
                        if (item.title.equals("E")) {
                            setDistanceVisibilityFor(R.id.txtETicket, field);
                        } else if (!item.title.equals("R") && !item.title.equals("V")) {
                            setDistanceVisibilityFor(R.id.txtPromotionalCode, field);
                        } else {
                            setDistanceVisibilityFor(R.id.txtCode, field);
                        }
                        return;
                    }

                } else {

                    // Non-"CS" items with cards let the user pick one first.
                    if (item.waypoints.size() > 0) {
                        // show the dialog for card selection
                        showPaymentOptionsDialog(ActSolicitation.this, item);
                        return;
                    }

                    // No labels means no discount: the card and token are cleared and the discount
                    // is set to 0.
                    if (item.labels.size() <= 0) {

                        item.origin = null;
                        cardUserId = null;

                        // True when the discount was already 0 and no distance is stored, which
                        // triggers a fresh route request.
                        boolean isDiff = false;
                        // check if the value is the same
                        if (discount == 0) {
                            if (distance == null || distance.equals("")) {
                                isDiff = true;
                            }
                        }

                        // set the zero discount
                        discount = 0.0;
                        // setOff receives 0.0, so no "% OFF" suffix is added.
                        setOff(item, 0.0);

                        // load the itinerary in payment field
                        paymentField.setTag(item);
                        // change the layout
                        applyPaymentCode(item.title, true);

                        // check if the destination is filled
                        if (StringUtils.textEquals(destinationField, "") && destinationAutoComplete.getText().toString().equals("")) {
                            return;
                        }
                        if (item.title.equals("E")) {
                            setDistanceVisibilityFor(R.id.txtETicket, isDiff);
                        } else if (!item.title.equals("R") && !item.title.equals("V")) {
                            setDistanceVisibilityFor(R.id.txtPromotionalCode, isDiff);
                        } else {
                            setDistanceVisibilityFor(R.id.txtCode, isDiff);
                        }
                        return;
                    }

                    // Cardless items with labels also clear any card left over from an earlier
                    // pick.
                    item.origin = null;
                    cardUserId = null;

                    // Exactly one label is applied directly; several labels reach openSetOff
                    // below.
                    if (item.labels.size() == 1) {
                        boolean field = false;

                        // check if the value is the same
                        if (discount == Integer.parseInt(item.labels.get(0))) {
                            if (distance == null || distance.equals("")) {
                                field = true;
                            }
                        }

                        // get the discount
                        discount = Integer.parseInt(item.labels.get(0));
                        setOff(item, discount);

                        // load the itinerary in payment field
                        paymentField.setTag(item);
                        // change the layout
                        applyPaymentCode(item.title, true);

                        // check if the destination is filled
                        if (StringUtils.textEquals(destinationField, "") && destinationAutoComplete.getText().toString().equals("")) {
                            return;
                        }
                        if (item.title.equals("E")) {
                            setDistanceVisibilityFor(R.id.txtETicket, field);
                        } else if (!item.title.equals("R") && !item.title.equals("V")) {
                            setDistanceVisibilityFor(R.id.txtPromotionalCode, field);
                        } else {
                            setDistanceVisibilityFor(R.id.txtCode, field);
                        }
                        return;
                    }
                }
                // more than one discount: let the user choose it
                openSetOff(ActSolicitation.this, item);
            }
        };
        params.h = adapter;
        params.i = listener;
        // create the dialog
        (currentDialog = listBuilder.a()).show();
    }

    /**
     * Card picker over the itinerary's waypoints; SolicitationDialogClick handles the pick. The
     * dialog is stored in currentDialog so onDestroy can dismiss it.
     */
    public static void showPaymentOptionsDialog(ActSolicitation activity, Itinerary item) {
        // create the option list
        AlertDialog.Builder listBuilder = new AlertDialog.Builder(activity);
        listBuilder.a.f = false;
        CardListAdapter adapter = new CardListAdapter(activity, item.waypoints, false, item);
        // set the listener for the click
        SolicitationDialogClick listener = new SolicitationDialogClick(activity, adapter);
        AlertController.AlertParams params = listBuilder.a;
        params.h = adapter;
        params.i = listener;
        // create the dialog
        (activity.currentDialog = listBuilder.a()).show();
    }

    /**
     * Starts ActSetOff for request 105 with the itinerary under "formaPGTONew". onActivityResult
     * reads back the same key and the chosen percent under "setOff".
     */
    public static void openSetOff(ActSolicitation activity, Itinerary itinerary) {
        // The flags bring an existing ActSetOff to the front instead of stacking a new one.
        Intent intent = new Intent(activity, ActSetOff.class);
        // set the flag
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // set input data
        intent.putExtra("formaPGTONew", itinerary);

        // call the screen
        activity.startActivityForResult(intent, 105);
    }

    // fill the estimate distance and duration
    public final void updateEstimate(int travelMode, String distance, String duration, Destination endPoint) {
        // change the text on screen
        runOnUiThread(new Runnable() {
            // All view work is posted through runOnUiThread, so callers on any thread can use this
            // method. distance is read in meters. Template 2 adds a base fare and a minimum;
            // templates 3 and 4 compute two flag fares with ranges, discounts, minimums and a
            // closed value; any other template multiplies km by kmRate only.
            @Override
            public void run() {
                // Any exception, such as non-numeric distance text, jumps to the catch, which
                // zeroes the estimate, hides the header and shows a toast.
                try {
                    // check if is to draw the distance
                    if (distance != null && !distance.equals("")) {
                        ((TextView) findViewById(R.id.txtDistance)).setText(AppUtils.formatDistance(Double.valueOf(distance).doubleValue()));
                        // formatter is shared by every branch below for 2-decimal output.
                        DecimalFormat formatter = new DecimalFormat("0.00");
                        Settings2 settings = App.session.settings;
                        int template = (int) settings.template;
                        // Template 2 goes to the base-fare branch at the end of this block.
                        if (template != 2) {
                            if (template != 3 && template != 4) {
                                // For example, "5000" gives 5 km, and kmRate 2.5 gives 12.50. No
                                // base fare or minimum applies in this branch.
                                double km = Double.valueOf(distance) / 1000.0;
                                double value = App.session.settings.kmRate * km;
                                if (value > 0.0) {
                                    valueEstimatedView.setText("R$   " + formatter.format(value));
                                } else {
                                    valueEstimatedView.setText("R$   " + getString(R.string.lbl_null));
                                }
                                estimatedValue = value;
                            } else {
                                DecimalFormat rateFormatter = new DecimalFormat("0.00");
                                String moeda = "R$";
                                Settings2 rateSettings = App.session.settings;
                                // Template 4 uses "$" and template 3 keeps "R$".
                                if ((int) rateSettings.template == 4) {
                                    moeda = "$";
                                }
                                // value of the flag 1 and flag 2 fares
                                double flag1;
                                double flag2;
                                // Normal modes price two flags. For example, 5 km at kmRate 2.0
                                // plus baseFare 5 gives flag1 15.00, and kmRateFlag2 2.4 plus
                                // baseFareFlag2 5 gives flag2 17.00. Each value is rounded by the
                                // format-and-parse pair, and a failure gives 0.
                                if (travelMode != 3) {
                                    try {
                                        double baseFare = rateSettings.baseFare;
                                        flag1 = Double.parseDouble(String.valueOf(rateFormatter.parse(rateFormatter.format(Double.valueOf(distance).doubleValue() / 1000.0 * App.session.settings.kmRate + baseFare))));
                                    } catch (Exception e) {
                                        flag1 = 0.0;
                                    }
                                    try {
                                        double baseFare2 = App.session.settings.baseFareFlag2;
                                        flag2 = Double.parseDouble(String.valueOf(rateFormatter.parse(rateFormatter.format(Double.valueOf(distance).doubleValue() / 1000.0 * App.session.settings.kmRateFlag2 + baseFare2))));
                                    } catch (Exception e) {
                                        flag2 = 0.0;
                                    }
                                } else {
                                    // Travel mode 3 uses the special rate and base fare.
                                    try {
                                        double baseFare = rateSettings.baseFareSpecial;
                                        flag1 = Double.parseDouble(String.valueOf(rateFormatter.parse(rateFormatter.format(Double.valueOf(distance).doubleValue() / 1000.0 * App.session.settings.kmRateSpecial + baseFare))));
                                    } catch (Exception e) {
                                        flag1 = 0.0;
                                    }
                                    // Mode 3 has one fare, so both flags are equal and the
                                    // single-line output is used.
                                    flag2 = flag1;
                                }
                                // value with the closed value discount
                                double closedDiscount = App.session.settings.closedValueDiscount;
                                double closedValue;
                                // Closed value is flag1 minus closedValueDiscount percent: 15.00
                                // with 10 gives 13.50. It stays 0.0 when there is no closed
                                // discount.
                                if (closedDiscount > 0.0) {
                                    closedValue = flag1 - closedDiscount * flag1 / 100.0;
                                } else {
                                    closedValue = 0.0;
                                }
                                // check if is using default discount
                                if (paymentField.getTag() == null) {
                                    // With no payment chosen, a positive config discount becomes
                                    // the current discount.
                                    double defaultDiscount = App.session.config.discount;
                                    if (defaultDiscount > 0.0) {
                                        discount = defaultDiscount;
                                    }
                                }
                                // The same discount percent is applied to both flags.
                                double currentDiscount = discount;
                                double value1;
                                double value2;
                                if (currentDiscount > 0.0) {
                                    // For example, 15.00 and 17.00 with discount 10 give 13.50 and
                                    // 15.30.
                                    value1 = flag1 - currentDiscount * flag1 / 100.0;
                                    value2 = flag2 - currentDiscount * flag2 / 100.0;
                                } else {
                                    value1 = flag1;
                                    value2 = flag2;
                                }
                                // apply the minimum values
                                boolean minimumApplied;
                                // The floor is minimumDiscountValue when a discount and that
                                // minimum both exist, and minimumValue otherwise. A flag-1 value
                                // below the floor is shown as the floor at once, and
                                // minimumApplied skips the range text below.
                                if (currentDiscount > 0.0 && App.session.settings.minimumDiscountValue > 0.0) {
                                    double minimum = App.session.settings.minimumDiscountValue;
                                    if (value1 < minimum) {
                                        valueEstimatedView.setText("\n" + moeda + " " + formatter.format(minimum));
                                        value1 = minimum;
                                        minimumApplied = true;
                                    } else {
                                        minimumApplied = false;
                                    }
                                    Settings2 minimumSettings = App.session.settings;
                                    if (minimumSettings.closedValueDiscount > 0.0 && closedValue < minimumSettings.minimumDiscountValue) {
                                        closedValue = minimumSettings.minimumDiscountValue;
                                    }
                                } else {
                                    // closedValue is floored only when a closed discount is
                                    // configured.
                                    double minimum = App.session.settings.minimumValue;
                                    if (value1 < minimum) {
                                        valueEstimatedView.setText("\n" + moeda + " " + formatter.format(minimum));
                                        value1 = minimum;
                                        minimumApplied = true;
                                    } else {
                                        minimumApplied = false;
                                    }
                                    Settings2 minimumSettings = App.session.settings;
                                    if (minimumSettings.closedValueDiscount > 0.0 && closedValue < minimumSettings.minimumValue) {
                                        closedValue = minimumSettings.minimumValue;
                                    }
                                }
                                // flag1Value is the discounted flag-1 fare, possibly raised to the
                                // minimum, and it becomes estimatedValue at the end.
                                double flag1Value = value1;
                                double flag2Value;
                                double closed;
                                double flag1Min;
                                double flag1Max;
                                double flag2Min;
                                double flag2Max;
                                // estimated range of 10% around the values
                                if (!closePriceCheck.isChecked()) {
                                    // Range mode gives ±10% around each discounted flag value:
                                    // 13.50 becomes 12.15 to 14.85.
                                    double low1;
                                    double high1;
                                    if (flag1Value > 0.0) {
                                        // A value of 0 or less gives a 0 range, which the text
                                        // below shows as the null label.
                                        double margin = flag1Value * 10.0 / 100.0;
                                        low1 = flag1Value - margin;
                                        high1 = flag1Value + margin;
                                    } else {
                                        high1 = 0.0;
                                        low1 = 0.0;
                                    }
                                    flag2Value = value2;
                                    double low2;
                                    double high2;
                                    if (flag2Value > 0.0) {
                                        double margin = flag2Value * 10.0 / 100.0;
                                        low2 = flag2Value - margin;
                                        high2 = flag2Value + margin;
                                    } else {
                                        high2 = 0.0;
                                        low2 = 0.0;
                                    }
                                    closed = closedValue;
                                    // Each range end below rangeThreshold is replaced by ±10% of
                                    // the undiscounted flag. With threshold 20 and flag1 15.00,
                                    // both 14.85 and 12.15 fall below it, so the range becomes
                                    // 13.50 to 16.50.
                                    double threshold = App.session.settings.rangeThreshold;
                                    // Each of the four ends is compared with the threshold on its
                                    // own, so one end can be replaced while the other is kept.
                                    flag1Max = high1 < threshold ? flag1 * 10.0 / 100.0 + flag1 : high1;
                                    flag1Min = low1 < threshold ? flag1 - flag1 * 10.0 / 100.0 : low1;
                                    flag2Max = high2 < threshold ? 10.0 * flag2 / 100.0 + flag2 : high2;
                                    flag2Min = low2 < threshold ? flag2 - flag2 * 10.0 / 100.0 : low2;
                                } else {
                                    closed = closedValue;
                                    flag2Value = value2;
                                    flag1Min = 0.0;
                                    flag1Max = 0.0;
                                    flag2Min = 0.0;
                                    flag2Max = 0.0;
                                }
                                // When a minimum was applied, the floor text written above stays
                                // and no range text is built.
                                if (!minimumApplied) {
                                    // Equal flags give a single value line; different flags give
                                    // two lines labelled "Bandeira 1" and "Bandeira 2".
                                    if (flag1Value == flag2Value) {
                                        String text;
                                        // Closed-price mode shows the exact value and range mode
                                        // shows "min - max". When both range ends are equal a
                                        // single value is shown, and a non-positive minimum shows
                                        // the null label.
                                        if (closePriceCheck.isChecked()) {
                                            if (flag1Value > 0.0) {
                                                text = "\n" + moeda + " " + String.valueOf(formatter.format(flag1Value));
                                            } else {
                                                text = "\n" + moeda + " " + getString(R.string.lbl_null);
                                            }
                                        } else if (flag1Min > 0.0) {
                                            if (flag1Min == flag1Max) {
                                                text = "\n" + moeda + " " + String.valueOf(formatter.format(flag1Min));
                                            } else {
                                                text = "\n" + moeda + " " + String.valueOf(formatter.format(flag1Min) + " - " + formatter.format(flag1Max));
                                            }
                                        } else {
                                            text = "\n" + moeda + " " + getString(R.string.lbl_null);
                                        }
                                        valueEstimatedView.setText(text);
                                    } else {
                                        // Same choices as above, applied to each flag separately.
                                        if (closePriceCheck.isChecked()) {
                                            String estimado1;
                                            if (flag1Value > 0.0) {
                                                estimado1 = "Bandeira 1\n" + moeda + " " + String.valueOf(formatter.format(flag1Value));
                                            } else {
                                                estimado1 = "Bandeira 1\n" + moeda + " " + getString(R.string.lbl_null);
                                            }
                                            String estimado2;
                                            if (flag2Value > 0.0) {
                                                estimado2 = "Bandeira 2\n" + moeda + " " + String.valueOf(formatter.format(flag2Value));
                                            } else {
                                                estimado2 = "Bandeira 2\n" + moeda + " " + getString(R.string.lbl_null);
                                            }
                                            valueEstimatedView.setText(estimado1 + "\n" + estimado2);
                                        } else {
                                            String estimado1;
                                            if (flag1Min > 0.0) {
                                                if (flag1Min == flag1Max) {
                                                    estimado1 = "Bandeira 1\n" + moeda + " " + formatter.format(flag1Min);
                                                } else {
                                                    estimado1 = "Bandeira 1\n" + moeda + " " + String.valueOf(formatter.format(flag1Min) + " - " + formatter.format(flag1Max));
                                                }
                                            } else {
                                                estimado1 = "Bandeira 1\n" + moeda + "  " + getString(R.string.lbl_null);
                                            }
                                            String estimado2;
                                            if (flag2Min > 0.0) {
                                                if (flag2Min == flag2Max) {
                                                    estimado2 = "Bandeira 2\n" + moeda + " " + String.valueOf(formatter.format(flag2Min));
                                                } else {
                                                    estimado2 = "Bandeira 2\n" + moeda + " " + String.valueOf(formatter.format(flag2Min) + " - " + formatter.format(flag2Max));
                                                }
                                            } else {
                                                estimado2 = "Bandeira 2\n" + moeda + " " + getString(R.string.lbl_null);
                                            }
                                            valueEstimatedView.setText(estimado1 + "\n" + estimado2);
                                        }
                                    }
                                }
                                // show the value in the closed value button
                                if (App.session.settings.closedValueDiscount > 0.0) {
                                    // The closed-value button shows the closed value when a closed
                                    // discount exists, and the flag-1 value otherwise.
                                    confirmValueClosedButton.setText(getString(R.string.lbl_confirm_value_closed, moeda + " " + formatter.format(closed)));
                                } else {
                                    confirmValueClosedButton.setText(getString(R.string.lbl_confirm_value_closed, moeda + " " + formatter.format(flag1Value)));
                                }
                                // The stored estimate is the flag-1 value, even when two flags are
                                // shown.
                                estimatedValue = flag1Value;
                            }
                        } else {
                            // Template 2: km times kmRate plus baseFare, raised to the applicable
                            // minimum. The discount is not subtracted here; it only chooses which
                            // minimum applies.
                            double baseFare = settings.baseFare;
                            double km = Double.valueOf(distance) / 1000.0;
                            Settings2 rateSettings = App.session.settings;
                            double value = km * rateSettings.kmRate + baseFare;
                            // Same floor rule as formatEstimate: minimumDiscountValue only when a
                            // discount and that minimum both exist.
                            if (discount > 0.0 && rateSettings.minimumDiscountValue > 0.0) {
                                if (value < rateSettings.minimumDiscountValue) {
                                    value = rateSettings.minimumDiscountValue;
                                }
                            } else {
                                if (value < rateSettings.minimumValue) {
                                    value = rateSettings.minimumValue;
                                }
                            }
                            if (value > 0.0) {
                                valueEstimatedView.setText("R$ " + formatter.format(value));
                            } else {
                                valueEstimatedView.setText("R$ " + getString(R.string.lbl_null));
                            }
                            estimatedValue = value;
                        }
                    } else {
                        // change the distance
                        ((TextView) findViewById(R.id.txtDistance)).setText(getString(R.string.lbl_null));
                        // No distance means no price, so the estimate becomes 0.0.
                        valueEstimatedView.setText("R$   " + getString(R.string.lbl_null));
                        estimatedValue = 0.0;
                    }
                    // change the label
                    if (closePriceCheck.isChecked()) {
                        ((TextView) findViewById(R.id.lblValueEstimated)).setText(getString(R.string.lbl_close_value));
                    } else {
                        ((TextView) findViewById(R.id.lblValueEstimated)).setText(getString(R.string.lbl_estimated_value));
                    }

                    // The label above now names the closed value or the estimate to match the
                    // checkbox state.
                    TextView durationView = (TextView) findViewById(R.id.txtDuration);
                    // change the duration
                    if (duration != null && !duration.equals("")) {
                        durationView.setText(AppUtils.formatDuration(Double.valueOf(duration)));
                    } else {
                        durationView.setText(getString(R.string.lbl_null));
                    }
                    // check the distance value
                    if (distance != null && (!distance.equals("") || !duration.equals(""))) {
                        // The header shows values when a distance exists and either the distance
                        // or the duration text is non-empty; otherwise it is hidden and the user
                        // sees the toast.
                        setDistanceVisibility(true, true);
                    } else {
                        setDistanceVisibility(true, false);
                        Toast.makeText(ActSolicitation.this, getString(R.string.msg_not_estimate_value_destination), Toast.LENGTH_LONG).show();
                    }
                    // verify if the destination is loaded
                    Destination extras = address.destination;
                    // The route end coordinates are copied into the saved destination, so a typed
                    // destination gains coordinates.
                    if (extras != null) {
                        extras.latitude = endPoint.latitude;
                        extras.longitude = endPoint.longitude;
                    }
                } catch (Exception e) {
                    // The failure path zeroes the estimate and hides the header.
                    estimatedValue = 0.0;
                    // hide the component
                    setDistanceVisibility(true, false);
                    Toast.makeText(ActSolicitation.this, getString(R.string.msg_not_estimate_value_destination), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Opens the required-fields screen for request 104, passing "alert" and the current values.
     * Tags of one character or less are sent as "".
     */
    public final void openRequiredFields(boolean isAlert) {
        // create the call for screen
        Intent intent = new Intent(this, ActRequiredFields.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // set the parameter
        intent.putExtra("alert", isAlert);
        // A tag longer than one character is passed back, so the screen can show what was already
        // filled.
        intent.putExtra("campoObrig", requiredFieldButton.getTag() != null && requiredFieldButton.getTag().toString().length() > 1 ? requiredFieldButton.getTag().toString() : "");

        // call the screen
        startActivityForResult(intent, 104);
    }

    /**
     * Each request code is handled by its own branch: 101 business code, 102 schedule, 103
     * restrictions, 104 required fields, 105 discount choice, 106 location, 107 distance info and
     * 1000 place autocomplete.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base call runs first, then the matching branch.
        super.onActivityResult(requestCode, resultCode, data);
        // Requests: 101 business code, 102 schedule, 103 restrictions, 104 required fields, 105
        // discount choice, 106 location, 107 distance info, 1000 place autocomplete.
        if (requestCode == 101) {
            // check the result
            if (resultCode == RESULT_OK) {
                // get the return value
                Account tmpCode = (Account) data.getExtras().getSerializable("business");
                // save the code
                codeField.setTag(tmpCode);
                // The Account is kept in the code field's tag, and its code and name are shown.
                codeField.setText(tmpCode.code);
                codeNameView.setText(tmpCode.name);
                setLayoutBackground(R.id.lytCode, R.id.txtCode, R.drawable.mol_middle_cornes, R.color.gray_dark);
                // Focus moves to txtFocus after 1000 ms.
                scheduleFocus(R.id.txtFocus, 1000L);
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                // Replaces the lbl_immediate text, which switches validateAndConfirm to the
                // scheduled message.
                scheduledField.setText(data.getExtras().getString("dateTime"));
            }
        } else if (requestCode == 103) {
            // check the result
            if (resultCode == RESULT_OK) {
                // get the restrictions
                yearVehicle = data.getExtras().getInt("year");
                driverEvaluation = data.getExtras().getInt("evaluation");
                // Stored as "restricoes|detalhes"; the part after the bar is what the immediate
                // confirmation shows.
                optionsButton.setTag(data.getExtras().getString("restricoes") + "|" + data.getExtras().getString("detalhes"));
            } else {
                // reset the restrictions
                optionsButton.setTag("");
                yearVehicle = 0;
                driverEvaluation = 0;
            }
        } else if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                // A cancel stores "", which blocks submission while the required-fields button is
                // visible.
                requiredFieldButton.setTag(data.getExtras().getString("campoObrig"));
            } else {
                requiredFieldButton.setTag("");
            }
        } else if (requestCode == 105) {
            // check the result
            if (resultCode == RESULT_OK) {
                // get the payment object
                Itinerary x = (Itinerary) data.getExtras().getSerializable("formaPGTONew");

                // True only when the stored distance is null or empty and either the discount is
                // unchanged or no distance exists. True requests a new route; false reuses the
                // stored distance with the new discount.
                boolean isDiff = false;
                // check if the value is the same
                if (discount == data.getExtras().getInt("setOff") || distance == null) {
                    if (distance == null || distance.equals("")) {
                        isDiff = true;
                    }
                }

                // get the discount
                discount = data.getExtras().getInt("setOff");
                // The returned integer percent becomes the discount and the label suffix.
                setOff(x, discount);

                // load the itinerary in payment field
                paymentField.setTag(x);
                // change the layout
                applyPaymentCode(x.title, true);

                // check if the destination is filled
                if (StringUtils.textEquals(destinationField, "") && destinationAutoComplete.getText().toString().equals("")) {
                    // Without any destination text the estimate waits until one is entered.
                    return;
                }
                if (x.title.equals("E")) {
                    setDistanceVisibilityFor(R.id.txtETicket, isDiff);
                } else if (!x.title.equals("R") && !x.title.equals("V")) {
                    setDistanceVisibilityFor(R.id.txtPromotionalCode, isDiff);
                } else {
                    setDistanceVisibilityFor(R.id.txtCode, isDiff);
                }
            } else {
                // A cancel resets the discount but keeps the payment tag and label as they were.
                discount = 0.0;
            }

        } else if (requestCode == 106) {
            if (resultCode == RESULT_OK) {
                // The location result is handled by LocationSearchTask on the UI thread.
                runOnUiThread(new LocationSearchTask(this));
            }
        } else if (requestCode == 107) {
            // The returned DistanceInfo is applied by SolicitationDistanceResultTask on the UI
            // thread.
            if (resultCode == RESULT_OK) {
                // get the distance info object
                DistanceInfo tmpInfo = (DistanceInfo) data.getExtras().getSerializable("dis");
                // load the estimate content
                runOnUiThread(new SolicitationDistanceResultTask(this, tmpInfo));
            }
        } else if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {

                // the user picked a place
                destinationField.setTag(Integer.valueOf(1));
                // Tag 1 was set just above: the destination came from a picked place, so
                // setDistanceVisibilityFor will not replace address.destination with text alone.
                Place place = Autocomplete.getPlaceFromIntent(data);
                // The picked place's address becomes the destination text.
                destinationField.setText(place.getAddress());
                // save the destination to address object
                address.destination = new Destination(destinationField.getText().toString(), String.valueOf(place.getLatLng().latitude), String.valueOf(place.getLatLng().longitude));
                // The cursor is moved to the start so the beginning of a long address stays
                // visible.
                destinationField.setSelection(0);

                // Directions are requested with the place's latitude and longitude as the end
                // point instead of the text.
                if (App.session.settings.estimateDistance) {
                    this.setDistanceVisibility(false, true);
                    // set focus in specific field
                    scheduleFocus(R.id.txtPromotionalCode, 0L);
                    // load the distance
                    dispatchController.requestDirections(0, typeCar, String.valueOf(AppUtils.round(address.getLatitude().doubleValue(), 6)) + "," + String.valueOf(AppUtils.round(address.getLongitude().doubleValue(), 6)), place.getLatLng().latitude + "," + place.getLatLng().longitude);
                }
            } else if (resultCode == 2) {
                // Result code 2 only logs empty strings; the destination text is left as it was.
                Log.e("", "");
            } else if (resultCode == RESULT_CANCELED) {
                // the user canceled the operation
                destinationField.setText("");
            }
            // A filled destination goes on to pricing. When promo codes are disabled, the old
            // estimate is reused if the text equals lastDestination; otherwise a missing payment
            // opens the payment list first, and a selected payment triggers a new estimate. When
            // promo codes are enabled, a new estimate is always requested.
            if (!StringUtils.textEquals(destinationField, "")) {
                Session session = App.session;
                if (session != null && !session.settings.usePromotionalCode) {
                    // The old payment list is shown on every changed destination, even when a
                    // payment is already set.
                    if (lastDestination.equals(destinationField.getText().toString())) {
                        setDistanceVisibilityFor(R.id.txtPromotionalCode, false);
                    } else {
                        // check the new payment method
                        if (!App.session.settings.useNewPayments) {
                            showPaymentList();
                            return;
                        }
                        // check if the payment is empty
                        if (StringUtils.textEquals(paymentField, "")) {
                            showPassengerPaymentList();
                            return;
                        }
                        setDistanceVisibilityFor(R.id.txtPromotionalCode, true);
                    }
                } else {
                    setDistanceVisibilityFor(R.id.txtPromotionalCode, true);
                }
                // The keyboard is hidden after a non-empty destination is handled.
                AppUtils.hideKeyboard(App.instance, destinationField);
            }
        }
    }

    /**
     * Shared entry point after a destination or payment change. It records a typed destination,
     * then either requests a new route or hours estimate (isDiff true) or replays the stored
     * distance into updateEstimate (isDiff false). It also focuses uid. The two branches are the
     * same except for which destination field they read.
     */
    public final void setDistanceVisibilityFor(int uid, boolean isDiff) {

        // The autocomplete branch reads destinationAutoComplete and the other branch reads
        // destinationField; destinationField's tag is the typed/picked flag in both.
        if (App.session.settings.useAutocompleteField) {
            // scroll to the left
            destinationAutoComplete.setSelection(0);
            // check if is a typed destination
            if (((Integer) destinationField.getTag()).intValue() == 0) {
                // A typed destination is saved as a name without coordinates; updateEstimate fills
                // the coordinates in later.
                address.destination = new Destination(destinationAutoComplete.getText().toString());
            }
            // check if is to enable the distance feature
            if (App.session.settings.estimateDistance) {
                // The block runs for a typed non-empty destination or whenever isDiff is true. A
                // picked destination with isDiff false skips it, so its pending route is not
                // replaced by a loading state.
                if (((Integer) destinationField.getTag()).intValue() == 0 && destinationAutoComplete.getText().toString().equals("") == false || isDiff) {
                    // In hours mode the destination text must parse as an int; "3" gives a 3-hour
                    // estimate, and text like "3h" makes parseInt throw.
                    if (isDiff) {
                        if (serviceHoursCheck.isChecked()) {
                            // Hours mode uses formatEstimate instead of a route request.
                            formatEstimate(Integer.parseInt(destinationAutoComplete.getText().toString()));
                        } else {
                            // load the distance
                            dispatchController.requestDirections(0, typeCar, String.valueOf(AppUtils.round(address.getLatitude().doubleValue(), 6)) + "," + String.valueOf(AppUtils.round(address.getLongitude().doubleValue(), 6)), destinationAutoComplete.getText().toString());
                            // show the progress
                            setDistanceVisibility(false, true);
                        }
                    } else {
                        // Without isDiff only the loading state is shown; pricing comes from the
                        // replay below or from a result still pending.
                        setDistanceVisibility(false, true);
                    }
                    // focus the view
                    findViewById(uid).requestFocus();
                }
                // show the last estimative
                if (!isDiff && distance != null && destinationAutoComplete.getText().toString().equals("") == false) {
                    // With a stored distance and isDiff false, the last route is priced again, for
                    // example after a discount change.
                    if (serviceHoursCheck.isChecked()) {
                        formatEstimate(Integer.parseInt(destinationAutoComplete.getText().toString()));
                    } else {
                        // Replays the stored travel mode, distance, duration and end point.
                        updateEstimate(travelMode, distance, duration, routeEndPoint);
                    }
                }
                // restore the tag
                destinationField.setTag(Integer.valueOf(0));
            }
        } else {
            // scroll to the left
            destinationField.setSelection(0);
            // check if is a typed destination
            if (((Integer) destinationField.getTag()).intValue() == 0) {
                // Plain-field twin of the typed-destination step above.
                address.destination = new Destination(destinationField.getText().toString());
            }
            // check if is to enable the distance feature
            if (App.session.settings.estimateDistance) {
                // Same trigger rule as the autocomplete branch, applied to destinationField.
                if (((Integer) destinationField.getTag()).intValue() == 0 && StringUtils.textEquals(destinationField, "") == false || isDiff) {
                    if (isDiff) {
                        if (serviceHoursCheck.isChecked()) {
                            formatEstimate(Integer.parseInt(destinationField.getText().toString()));
                        } else {
                            // load the distance
                            dispatchController.requestDirections(0, typeCar, String.valueOf(AppUtils.round(address.getLatitude().doubleValue(), 6)) + "," + String.valueOf(AppUtils.round(address.getLongitude().doubleValue(), 6)), destinationField.getText().toString());
                            // show the progress
                            setDistanceVisibility(false, true);
                        }
                    } else {
                        setDistanceVisibility(false, true);
                    }
                    // focus the view
                    findViewById(uid).requestFocus();
                }
                // show the last estimative
                if (!isDiff && distance != null && StringUtils.textEquals(destinationField, "") == false) {
                    if (serviceHoursCheck.isChecked()) {
                        formatEstimate(Integer.parseInt(destinationField.getText().toString()));
                    } else {
                        updateEstimate(travelMode, distance, duration, routeEndPoint);
                    }
                }
                // restore the tag
                destinationField.setTag(Integer.valueOf(0));
            }
        }
    }

    /**
     * Writes the payment label as the card number (when the itinerary has an origin card) or the
     * description. When the integer part of discount is not 0, the suffix " (N% OFF)" is added. A
     * null itinerary leaves the label unchanged. The parameter hides the discount field.
     */
    public final void setOff(Itinerary x, double discount) {

        // The suffix stays "" unless a non-zero discount assigns it inside the expression below.
        String setOff = "";

        // A null itinerary, such as a missing "D" default, leaves the label unchanged.
        if (x != null) {
            // show the card number when a card is selected
            if (x.origin != null) {
                // The discount is truncated to an int: 12.7 gives "Card (12% OFF)" for a card
                // numbered "Card", and 0.4 gives no suffix.
                paymentField.setText(x.origin.number + ((int) discount == 0 ? setOff : (setOff = " (" + (int) discount + "% OFF)")));
            } else {
                paymentField.setText(x.description + ((int) discount == 0 ? setOff : (setOff = " (" + (int) discount + "% OFF)")));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the taxi icon from typeCar when any of carTypes, moreCarTypes or hideNormalCar is set:
     * 2, 3 and 4 get the colored icons and 5 hides the item. Type 1 is hidden only with
     * hideNormalCar; otherwise it falls through, like other values, to ic_taxi_amarelo.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate the menu
        getMenuInflater().inflate(R.menu.menu_solicitation, menu);
        optionsMenu = menu;

        // Without any of these settings, the menu keeps its inflated icon.
        if (App.session != null && (App.session.settings.carTypes || App.session.settings.moreCarTypes || App.session.settings.hideNormalCar)) {
            // change the icon by the type of car
            if (typeCar == 1) {
                // With hideNormalCar off, type 1 continues to the default icon below.
                if (App.session.settings.hideNormalCar) {
                    MenuItem b = menu.findItem(R.id.menu_taxi);
                    b.setVisible(false);
                    return true;
                }
            } else if (typeCar == 2) {
                MenuItem b = menu.findItem(R.id.menu_taxi);
                b.setIcon(R.drawable.ic_taxi_rosa);
                return true;
            } else if (typeCar == 3) {
                MenuItem b = menu.findItem(R.id.menu_taxi);
                b.setIcon(R.drawable.ic_taxi_azul);
                return true;
            } else if (typeCar == 4) {
                MenuItem b = menu.findItem(R.id.menu_taxi);
                b.setIcon(R.drawable.ic_taxi_preto);
                return true;
            } else if (typeCar == 5) {
                MenuItem b = menu.findItem(R.id.menu_taxi);
                b.setVisible(false);
                return true;
            }

            // Reached by type 1 without hideNormalCar and by any value outside 1 to 5.
            MenuItem b = menu.findItem(R.id.menu_taxi);
            b.setIcon(R.drawable.ic_taxi_amarelo);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // check if the dialog is opened
        if (currentDialog != null && currentDialog.isShowing()) {
            // Dialogs still showing are dismissed before the activity window goes away, so the
            // window is not leaked.
            currentDialog.dismiss();
        }
        // close the dialog
        if (messageDialog != null && messageDialog.isShowing()) {
            // The main dialog is closed with its own dismissSafely method.
            messageDialog.dismissSafely();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // verify the pressed key
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // close screen
                this.closeScreen(1);
                // The back key is consumed and closes the screen with RESULT_CANCELED; other keys
                // go to the default handling.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // return to the previous screen
        this.closeScreen(1);
        // The up arrow also closes with RESULT_CANCELED.
        return false;
    }

    /**
     * Receives the place search results and refreshes the destination suggestions.
     */
    public class PlaceSearchListener implements ResultListener {

        /**
         * Callback for a place search. The suggestion list is cleared first, so a failed search
         * leaves the suggestions empty. Only PLACE results are kept.
         */
        @Override
        public void onCompleted(Object data, ErrorCode error) {
            // The result data is cast to a results page before the error code is checked.
            DiscoveryResultPage resultPage = (DiscoveryResultPage) data;
            // clear the place list
            placeResults.clear();
            // check if the result is ok
            if (error == ErrorCode.NONE) {
                // Results are added only when the error code is NONE.
                for (DiscoveryResult item : resultPage.getItems()) {
                    // only places are listed
                    if (item.getResultType() == DiscoveryResult.ResultType.PLACE) {
                        // Only PLACE results are converted, so they can be cast to PlaceLink.
                        PlaceLink place = (PlaceLink) item;
                        // The vicinity is split on "<br/>". Line two is the first part, plus ", "
                        // and the second part when that part does not start with a digit. "Rua A,
                        // 10<br/>Centro" gives "Rua A, 10, Centro", while "Rua A<br/>01310 City"
                        // gives "Rua A".
                        String[] result2 = place.getVicinity().split("<br/>");
                        // create the second line
                        String line2 = (result2.length > 0 ? result2[0] : "") + (result2.length > 1 && AppUtils.isNumeric(result2[1].substring(0, 1)) == false ? StringUtils.newBuilder(", ").append(result2[1]).toString() : "");
                        // add the place to list
                        placeResults.add(new Marker(place.getId(), place.getTitle(), line2, place.getPosition()));
                    }
                }
            }
            // create the adapter
            destinationAdapter = new DestinationSearchAdapter(ActSolicitation.this, R.layout.lyt_lst_destination, placeResults);
            // A new adapter is attached around the refilled list so the autocomplete shows the new
            // suggestions.
            destinationAutoComplete.setAdapter(destinationAdapter);
        }
    }
}
