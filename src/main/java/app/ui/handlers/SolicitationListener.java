/*
 * Turns the solicitation screen's dialog buttons into actions. Confirm buttons 1 and 10 of
 * onFirstAction read the form into a DistanceInfo, map the chosen payment to a short code, and
 * format dates and coordinates as text. They then either open the map screen for a result or hand
 * the request straight to SolicitationDistanceResultTask. Other buttons open card registration or
 * web pages and move focus, while onUpdatedAction closes the screen, asks a yes/no question again
 * or schedules a delayed validation retry through SolicitationRetryTask.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;

import app.model.Account;
import app.model.ActionCallback;
import app.model.Destination;
import app.model.DistanceInfo;
import app.model.Itinerary;
import app.model.PaymentMethod;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActRegisterCard;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.ActViewMaps;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;

import app.util.AppUtils;
import common.text.StringUtils;

import java.util.Date;

public class SolicitationListener implements ActionCallback {

  public final ActSolicitation activity;

  public SolicitationListener (ActSolicitation activity) {
    this.activity = activity;
  }

  @Override
  public void onFirstAction (int buttonId, Object tag) {
    // Dismissed before the switch, so unknown button ids still close the dialog.
    activity.messageDialog.dismiss();
    switch (buttonId) {
      case 1:
      // Button 10 differs from button 1 only in forcing closePrice to 1.
      case 10: {
        DistanceInfo dis = new DistanceInfo();
        String payformCode = "";
        // With useItinerary, the payment tag is an Itinerary whose title is the code; otherwise it
        // is a PaymentMethod whose baseAmount selects a code.
        if (App.session.settings.useItinerary) {
          Itinerary itinerary = (Itinerary) activity.paymentField.getTag();
          payformCode = itinerary.title;
        } else {
          PaymentMethod method = (PaymentMethod) activity.paymentField.getTag();
          // Maps baseAmount 0 to 44 onto fixed codes; for example, 3 gives "V" and 9 gives "VA".
          // Any other value leaves the code empty, which also skips the voucher branches below.
          if (method.baseAmount == 0) {
            payformCode = "D";
          } else if (method.baseAmount == 3) {
            payformCode = "V";
          } else if (method.baseAmount == 2) {
            payformCode = "M";
          } else if (method.baseAmount == 1) {
            payformCode = "I";
          } else if (method.baseAmount == 4) {
            payformCode = "E";
          } else if (method.baseAmount == 5) {
            payformCode = "W";
          } else if (method.baseAmount == 6) {
            payformCode = "A";
          } else if (method.baseAmount == 7) {
            payformCode = "X";
          } else if (method.baseAmount == 8) {
            payformCode = "R";
          } else if (method.baseAmount == 9) {
            payformCode = "VA";
          } else if (method.baseAmount == 10) {
            payformCode = "CH";
          } else if (method.baseAmount == 11) {
            payformCode = "11";
          } else if (method.baseAmount == 12) {
            payformCode = "PP";
          } else if (method.baseAmount == 13) {
            payformCode = "L";
          } else if (method.baseAmount == 14) {
            payformCode = "D3";
          } else if (method.baseAmount == 15) {
            payformCode = "D1";
          } else if (method.baseAmount == 16) {
            payformCode = "D5";
          } else if (method.baseAmount == 17) {
            payformCode = "D4";
          } else if (method.baseAmount == 18) {
            payformCode = "C1";
          } else if (method.baseAmount == 19) {
            payformCode = "C3";
          } else if (method.baseAmount == 20) {
            payformCode = "X1";
          } else if (method.baseAmount == 21) {
            payformCode = "X3";
          } else if (method.baseAmount == 22) {
            payformCode = "L1";
          } else if (method.baseAmount == 23) {
            payformCode = "L3";
          } else if (method.baseAmount == 24) {
            payformCode = "C";
          } else if (method.baseAmount == 25) {
            payformCode = "D2";
          } else if (method.baseAmount == 26) {
            payformCode = "I2";
          } else if (method.baseAmount == 27) {
            payformCode = "M2";
          } else if (method.baseAmount == 28) {
            payformCode = "B";
          } else if (method.baseAmount == 29) {
            payformCode = "B3";
          } else if (method.baseAmount == 30) {
            payformCode = "D0";
          } else if (method.baseAmount == 31) {
            payformCode = "C0";
          } else if (method.baseAmount == 32) {
            payformCode = "C2";
          } else if (method.baseAmount == 33) {
            payformCode = "L0";
          } else if (method.baseAmount == 34) {
            payformCode = "L2";
          } else if (method.baseAmount == 35) {
            payformCode = "X0";
          } else if (method.baseAmount == 36) {
            payformCode = "X2";
          } else if (method.baseAmount == 37) {
            payformCode = "C4";
          } else if (method.baseAmount == 38) {
            payformCode = "C5";
          } else if (method.baseAmount == 39) {
            payformCode = "L4";
          } else if (method.baseAmount == 40) {
            payformCode = "L5";
          } else if (method.baseAmount == 41) {
            payformCode = "C7";
          } else if (method.baseAmount == 42) {
            payformCode = "C6";
          } else if (method.baseAmount == 43) {
            payformCode = "L7";
          } else if (method.baseAmount == 44) {
            payformCode = "L6";
          }
        }
        dis.passengerName = activity.passengerField.getText().toString();
        dis.address = activity.addressField.getText().toString();
        dis.number = activity.numberField.getText().toString();
        dis.complement = activity.complementField.getText().toString();
        dis.neighborhood = activity.neighborhoodField.getText().toString();
        dis.city = activity.cityField.getText().toString();
        // fullAddress is taken from the address model rather than from the edited text fields.
        dis.fullAddress = activity.address.getFullAddress().toString();
        dis.reference = activity.referenceField.getText().toString();
        // state, zipCode, destinationReference, observation, accuracy and notes are sent as null.
        dis.state = null;
        dis.zipCode = null;
        // Trimmed and stripped of parentheses, hyphens and spaces, so " (12) 3456-7890" becomes
        // "1234567890".
        dis.cellphone = activity.cellphoneField.getText().toString().trim().replace("(", "").replace(")", "").replace("-", "").replace(" ", "");

        // For business code B5 the destination carries only its name; for the others, latitude and
        // longitude are sent with commas as decimal separators, so "-12.5" becomes "-12,5".
        if (App.instance.getString(R.string.code_business).toUpperCase().equals("B5") && activity.address.destination != null) {
          dis.destination = new Destination(activity.address.destination.name);
        } else if (activity.address.destination != null) {
          dis.destination = new Destination(activity.address.destination.name, activity.address.destination.latitude.replace(".", ","), activity.address.destination.longitude.replace(".", ","));
        }

        dis.destinationReference = null;
        dis.payformCode = payformCode;

        dis.observation = null;
        Date date;
        // Any text other than the three immediate labels is treated as a schedule time without
        // seconds; appending ":00" lets it parse with "dd/MM/yyyy HH:mm:ss", so a value ending
        // "14:30" becomes "14:30:00".
        if (!StringUtils.textEquals(activity.scheduledField, "IMEDIATO") &&
                !StringUtils.textEquals(activity.scheduledField, "IMMEDIATE") &&
                !StringUtils.textEquals(activity.scheduledField, "INMEDIATO")) {
          dis.scheduledDate = activity.scheduledField.getText().toString() + ":00";
          dis.requestDate = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
          // Each Offset field holds the same instant after AppUtils.addOffset, formatted the same
          // way.
          dis.scheduledDateOffset = AppUtils.formatDate(AppUtils.addOffset(AppUtils.parseDate(activity.scheduledField.getText().toString() + ":00", "dd/MM/yyyy HH:mm:ss")), "dd/MM/yyyy HH:mm:ss");
          date = new Date();
        } else {
          // For an immediate request, the scheduled and request times are the same instant.
          date = new Date();
          dis.scheduledDate = AppUtils.formatDate(date, "dd/MM/yyyy HH:mm:ss");
          dis.requestDate = AppUtils.formatDate(date, "dd/MM/yyyy HH:mm:ss");
          dis.scheduledDateOffset = AppUtils.formatDate(AppUtils.addOffset(date), "dd/MM/yyyy HH:mm:ss");
        }
        // date is the current time in both branches, so requestDateOffset always derives from the
        // moment of confirming.
        dis.requestDateOffset = AppUtils.formatDate(AppUtils.addOffset(date), "dd/MM/yyyy HH:mm:ss");
        // Coordinates go through AppUtils.round with 6, and then the dot is replaced by a comma.
        dis.latitude = String.valueOf(AppUtils.round(activity.address.getLatitude(), 6)).replace(".", ",");
        dis.longitude = String.valueOf(AppUtils.round(activity.address.getLongitude(), 6)).replace(".", ",");
        dis.accuracy = null;
        dis.accountCode = activity.codeField.getText().toString();

        String companyCode = App.session.config.business;
        // Voucher fields depend on the code: "E" reads the e-ticket fields, "R" reads the
        // e-voucher fields with dots and hyphens removed, and any other code sends null for both.
        if (payformCode.equals("E")) {
          dis.voucherPassword = activity.eTicketPasswordField.getText().toString();
        } else if (payformCode.equals("R")) {
          dis.voucherPassword = activity.eVoucherPasswordField.getText().toString();
        } else {
          dis.voucherPassword = null;
        }
        if (payformCode.equals("E")) {
          dis.voucherCode = activity.eTicketField.getText().toString();
        } else if (payformCode.equals("R")) {
          dis.voucherCode = activity.eVoucherField.getText().toString().replace(".", "").replace("-", "");
        } else {
          dis.voucherCode = null;
        }
        dis.promotionalCode = activity.promotionalCodeField.getText().toString().trim();
        // paymentId is the discount truncated to int when itineraries are used, or the
        // PaymentMethod's installments otherwise.
        dis.paymentId = App.session.settings.useItinerary ? (int) activity.discount :
                ((PaymentMethod) activity.paymentField.getTag()).installments;
        dis.typeCar = activity.typeCar;
        // Only the part before the first '|' is sent, so "a|b" gives "a". A tag made only of
        // separators, such as "|", splits to an empty array, which is why the empty fallback
        // exists. The tag must not be null.
        String options = activity.optionsButton.getTag().toString();
        String[] optArray = options.split("\\|");
        if (optArray.length > 0) {
          dis.option = optArray[0];
        } else {
          dis.option = "";
        }
        // A null or empty tag sends an empty requiredField.
        if (activity.requiredFieldButton.getTag() != null && !activity.requiredFieldButton.getTag().toString().equals("")) {
          dis.requiredField = activity.requiredFieldButton.getTag().toString();
        } else {
          dis.requiredField = "";
        }
        // cardUserId is copied only when it is set; otherwise the DistanceInfo default stays.
        if (activity.cardUserId != null) {
          dis.cardUserId = activity.cardUserId;
        }
        dis.estimatedValue = activity.estimatedValue;
        dis.yearVehicle = activity.yearVehicle;
        dis.driverEvaluation = activity.driverEvaluation;
        // Null or empty distance and duration become 0; "120" parses to 120, and non-numeric text
        // throws NumberFormatException.
        dis.distance = activity.distance != null ? Integer.parseInt(activity.distance.equals("") ? "0" : activity.distance) : 0;
        dis.duration = activity.duration != null ? Integer.parseInt(activity.duration.equals("") ? "0" : activity.duration) : 0;
        dis.closePrice = (buttonId == 10 ? 1
                : (activity.closePriceCheck.isChecked() ? 1 : 0));

        // An Account in the code field's tag supplies id, number and name; without it, these stay
        // unset.
        if (activity.codeField.getTag() != null) {
          Account account = (Account) activity.codeField.getTag();
          dis.accountId = account.id;
          dis.accountNumber = account.number;
          dis.accountName = account.name;
        }
        dis.notes = null;

        // The map screen opens only when showMap is on and the destination has a latitude. It gets
        // the request plus origin and destination points parsed from the raw dot-decimal strings,
        // and it replies under request code 107.
        if (App.session.settings.showMap && activity.address.destination != null &&
                !activity.address.destination.latitude.equals("")) {
          LatLng origin = new LatLng(activity.address.getLatitude(), activity.address.getLongitude());
          LatLng destiny = new LatLng(Double.parseDouble(activity.address.destination.latitude),
                  Double.parseDouble(activity.address.destination.longitude));
          String originText = activity.addressField.getText().toString();
          String destinyText = activity.address.destination.name;
          Intent intent = new Intent(activity, ActViewMaps.class);
          intent.putExtra("dis", dis);
          intent.putExtra("origin", origin);
          intent.putExtra("destiny", destiny);
          intent.putExtra("originText", originText);
          intent.putExtra("destinyText", destinyText);
          activity.startActivityForResult(intent, 107);
        } else {
          // Without the map step, the request goes directly to SolicitationDistanceResultTask on
          // the UI thread.
          activity.runOnUiThread(new SolicitationDistanceResultTask(activity, dis));
        }
        break;
      }
      case 8: {
        // Opens card registration at the pickup coordinates and expects a result under request
        // code 106.
        Intent intent = new Intent(activity, ActRegisterCard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("lat", activity.address.getLatitude());
        intent.putExtra("lng", activity.address.getLongitude());
        activity.startActivityForResult(intent, 106);
        break;
      }
      case 4:
        // Opens a fixed sign-up page in the browser.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.paypal.com/signup/account?country.x=BR&locale.x=pt_BR")));
        break;
      case 5: {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The tag must be a String URI here; any other type fails the cast.
        intent.setData(Uri.parse((String) tag));
        activity.startActivity(intent);
        break;
      }
      case 6:
        // Focuses whichever destination input the autocomplete setting enables.
        if (App.session.settings.useAutocompleteField) {
          activity.destinationAutoComplete.requestFocus();
        } else {
          activity.destinationField.requestFocus();
        }
        break;
      case 3:
        activity.numberField.requestFocus();
        break;
    }
  }

  @Override
  public void onUpdatedAction(int buttonId, Object tag) {
    // As in onFirstAction, the dialog closes before any button id is examined.
    activity.messageDialog.dismiss();
    switch (buttonId) {
      case 2:
        activity.closeScreen(0);
        break;
      case 3:
        // Reopens the dialog with the msg_solicitation_1 text and gives both the yes and the no
        // button the id 1.
        activity.messageDialog.showSimple(2131230992, false, false);
        activity.messageDialog.setInfoText(activity.getString(R.string.msg_solicitation_1));
        activity.messageDialog.setPositiveButton(1, activity.getString(R.string.lbl_yes));
        activity.messageDialog.setNegativeButton(1, activity.getString(R.string.lbl_no));
        break;
      case 7:
        if (App.session.settings.useAutocompleteField) {
          activity.destinationAutoComplete.requestFocus();
        } else {
          activity.destinationField.requestFocus();
        }
        break;
      case 6:
        // After 500 ms, SolicitationRetryTask and RetryRunnable rerun validateAndConfirm on the UI
        // thread with this tag, which must be an Integer.
        AppUtils.runOnce(new SolicitationRetryTask(this, tag), 500);
        break;
    }
  }

  @Override
  public void onOpened(int i, Object o) {

  }

  @Override
  public void onRemovedAction(int buttonId, Object tag) {
    // Passes the button id straight to closeScreen without dismissing the dialog first.
    activity.closeScreen(buttonId);
  }

  @Override
  public void onClosed(int i) {

  }

  @Override
  public void onDetailsAction(Object o, Object o1, Object o2, String s) {

  }

}
