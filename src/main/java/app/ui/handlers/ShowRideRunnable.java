/*
 * Copies a Payment ride into the dispatch screen's text fields, photo and map markers, then maps
 * the ride's status code to a new DispatchStatus. That status holds the phase, details panel,
 * footer button and flags. dispatchState keeps the last status code, and a code that differs from
 * it sets FIRST_ACCESS. FIRST_ACCESS gates one-time actions: the yes/no dialog for N, the payment
 * screen for ZP and closing the payment flow for ZA. The result is stored in
 * activity.dispatchStatus and applied at once only when the ongoing menu is showing; otherwise
 * OngoingClickListener applies it later.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActPayment;

import app.model.FormField;
import app.model.DispatchStatus;
import app.model.Payment;

import app.util.AppUtils;
import common.text.StringUtils;

import java.util.Date;

/**
 * Fills the dispatch screen with the ride's data and applies the layout that
 * belongs to the ride's status code.
 *
 * @see ActDispatch
 */
public class ShowRideRunnable implements Runnable {
    /**
     * Screen whose views, ride id and dispatch state run writes.
     */
    public final ActDispatch activity;
    /**
     * getLatitude and getLongitude must hold numbers with a comma or dot decimal, or the marker
     * step throws NumberFormatException from Double.parseDouble.
     */
    public final Payment ride;
    /**
     * Passed straight to updateMarkers; OngoingClickListener passes false.
     */
    public final boolean fitRoute;

    public ShowRideRunnable(ActDispatch activity, Payment ride, boolean fitRoute) {
        this.activity = activity;
        this.ride = ride;
        this.fitRoute = fitRoute;
    }

    @Override
    public void run() {
        // Set first so that the yes/no buttons of status N can put it in their payload.
        activity.rideId = ride.id;

        // Populate all ride detail fields
        activity.txtViatura.setText(ride.getVehicle());
        activity.txtPlaca.setText(ride.getPlate());
        activity.txtPrevision.setText(ride.getPrevision());

        // A ride without photo data gets a fixed drawable resource; otherwise the photo data is
        // decoded to a bitmap.
        if (ride.photo == null) {
            activity.ivPhoto.setImageResource(2131230957);
        } else {
            activity.ivPhoto.setImageBitmap(AppUtils.decodeBitmap(ride.photo));
        }

        activity.txtOs.setText(ride.getOs());
        activity.txtCooperado.setText(ride.getCooperado());
        activity.txtCooperadoPhone.setText(AppUtils.formatValue(ride.mPhone1));
        activity.txtCoop.setText(ride.getCoop());
        activity.txtCoopPhone.setText(AppUtils.formatValue(ride.getCoopPhone()));
        // trim removes only outer whitespace, so empty address parts still leave the comma and
        // dash separators in the text.
        activity.txtOrigin.setText((ride.getAddress() + ", " + ride.getAddressNumber() + " - " + ride.getCity()).trim());
        activity.txtDestination.setText(ride.destination.name);
        activity.txtValor.setText(ride.price);
        activity.txtMarca.setText(ride.getBrand());
        activity.txtModelo.setText(ride.model);

        // An empty rating or the value -1,0 shows the lbl_null placeholder instead of a number.
        if (ride.ratingMotorista.equals("") || ride.ratingMotorista.equals("-1,0")) {
            activity.txtRating.setText(activity.getString(R.string.lbl_null));
        } else {
            activity.txtRating.setText(ride.ratingMotorista);
        }

        // Scheduled rides — show scheduled time/date
        if (ride.prog != null && ride.prog.equals("S")) {
            try {
                // The date text must match dd/MM/yyyy HH:mm:ss; if parsing or formatting throws,
                // both views keep their previous text.
                Date scheduledDate = AppUtils.parseDate(ride.getDateTime(), "dd/MM/yyyy HH:mm:ss");
                activity.txtScheduledTime.setText(AppUtils.formatDate(scheduledDate, "HH:mm"));
                activity.txtScheduledDate.setText(AppUtils.formatDate(scheduledDate, "dd/MM/yyyy"));
            } catch (Exception ignored) { }
        }

        // Plot map markers
        if (ride.routePoints != null) {
            // Only status T with route points puts a second marker at the first route point; every
            // other case passes 0.0, 0.0 for it. Coordinates use comma decimals, so "-23,5"
            // becomes -23.5 before parsing.
            if (ride.getStatus().equals("T")) {
                ActDispatch.updateMarkers(activity,
                        Double.parseDouble(ride.getLatitude().replaceAll(",", ".")),
                        Double.parseDouble(ride.getLongitude().replaceAll(",", ".")),
                        ride.routePoints.get(0).latitude, ride.routePoints.get(0).longitude, fitRoute);
            } else {
                ActDispatch.updateMarkers(activity,
                        Double.parseDouble(ride.getLatitude().replaceAll(",", ".")),
                        Double.parseDouble(ride.getLongitude().replaceAll(",", ".")),
                        0.0, 0.0, fitRoute);
            }
        } else {
            ActDispatch.updateMarkers(activity,
                    Double.parseDouble(ride.getLatitude().replaceAll(",", ".")),
                    Double.parseDouble(ride.getLongitude().replaceAll(",", ".")),
                    0.0, 0.0, fitRoute);
        }

        // runOnUiThread runs the updater at once when called on the UI thread and queues it
        // otherwise.
        activity.runOnUiThread(new DispatchMenuUpdater(activity));

        // ═══════════════════════════════════════════════════════
        // Determine dispatch status configuration based on ride status code
        // ═══════════════════════════════════════════════════════
        final DispatchStatus ds = new DispatchStatus();

        // The code saved at the end of the previous run is compared here; a repeat leaves mode at
        // the NONE set then. For example, statuses A, P, P in a row make only the first P take the
        // first-access paths.
        if (!ride.getStatus().equals(activity.dispatchState.accessCode)) {
            activity.dispatchState.mode = DispatchStatus.AccessMode.FIRST_ACCESS;
        }

        // Close the dialog with index 10 once the status is no longer "N"
        if (activity.infoDialog != null && activity.infoDialog.state.index == 10
                && activity.infoDialog.isShowing() && !ride.getStatus().equals("N")) {
            // Index 10 is what the N branch below writes into the dialog state, so this targets
            // only that yes/no prompt.
            activity.infoDialog.dismiss();
        }

        // Apply status-specific UI configuration
        if (ride.getStatus().equals("") || ride.getStatus().equals("A") || ride.getStatus().equals("B")) {
            // For an empty code, A or B, the phase and wait state are set only on first access. A
            // prog value of S on activity.ride selects the scheduled pair, and any other value,
            // including null, selects the dispatch pair. On later runs with the same code,
            // ds.phase keeps the value a new DispatchStatus starts with.
            if (activity.dispatchState.mode == DispatchStatus.AccessMode.FIRST_ACCESS) {
                // Scheduled rides use a different load state
                if (activity.ride.prog != null && activity.ride.prog.equals("S")) {
                    activity.setWaitState(ActDispatch.WaitState.SCHEDULED);
                    ds.phase = DispatchStatus.DispatchPhase.SCHEDULED;
                } else {
                    activity.setWaitState(ActDispatch.WaitState.DISPATCH);
                    ds.phase = DispatchStatus.DispatchPhase.AWAITING_DISPATCH;
                }
            }
            ds.panelMode = DispatchStatus.PanelMode.GONE;
            ds.actionType = DispatchStatus.ButtonType.ACTION;
            ds.hasRating = false;
            ds.paid = true;
            ds.scheduled = true;
            ds.status = "";
            ds.urgent = false;
            ds.cancellable = false;
            ds.mapVisible = false;
            ds.reviewed = false;
        } else if (ride.getStatus().equals("S")) {
            // Status S sets the dispatch wait state on every run, not just on first access, and
            // never sets ds.phase.
            activity.setWaitState(ActDispatch.WaitState.DISPATCH);
            ds.panelMode = DispatchStatus.PanelMode.GONE;
            ds.actionType = DispatchStatus.ButtonType.ACTION;
            ds.hasRating = false;
            ds.paid = true;
            ds.scheduled = true;
            ds.status = "";
            ds.urgent = false;
            ds.cancellable = false;
            ds.mapVisible = false;
            ds.reviewed = false;
        } else if (ride.getStatus().equals("P")) {
            // From here on, first access opens the map panel, while later runs with the same code
            // keep the activity's current detailsType, so a repeated status does not reset the
            // panel.
            ds.phase = DispatchStatus.DispatchPhase.MAPS;
            if (activity.dispatchState.mode == DispatchStatus.AccessMode.FIRST_ACCESS) {
                ds.panelMode = DispatchStatus.PanelMode.MAP;
            } else {
                ds.panelMode = activity.detailsType;
            }
            ds.actionType = DispatchStatus.ButtonType.STATUS;
            ds.hasRating = false;
            ds.paid = false;
            ds.scheduled = true;
            ds.cancellable = true;
            ds.mapVisible = false;
            ds.reviewed = false;
            // This lbl_tripulado text is the same string StatusClickListener compares txtStatus
            // against before confirming the location.
            ds.status = activity.getString(R.string.lbl_tripulado);
            ds.urgent = true;
        } else if (ride.getStatus().equals("N")) {
            // Status N copies the activity's current layout, details and footer, so the screen
            // stays as it is; only the first run with N opens the dialog.
            ds.phase = activity.layoutType;
            ds.panelMode = activity.detailsType;
            ds.actionType = activity.footerType;

            // Show the yes/no dialog
            if (activity.dispatchState.mode == DispatchStatus.AccessMode.FIRST_ACCESS) {
                String rideId = activity.rideId;
                InfoDialog dialog = activity.infoDialog;
                dialog.show();
                dialog.clear();
                FormField state = dialog.state;
                state.state = FormField.FormState.OPEN;
                state.active = true;
                state.index = 10;
                state.required = false;
                state.dirty = false;
                state.index = 10;
                // The dialog closes neither on back nor on an outside touch, and setCloseable
                // receives required, which was just set to false.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCloseable(dialog.state.required);
                activity.infoDialog.setMessage(activity.getString(R.string.msg_dispatch_4));
                // Both buttons carry "<rideId>|0" and differ only in the third argument, 1 for yes
                // and 2 for no; for example, ride id 57 gives "57|0".
                activity.infoDialog.addButton(activity.getString(R.string.lbl_yes), 4, 1, rideId + "|0");
                activity.infoDialog.addButton(activity.getString(R.string.lbl_no), 4, 2, rideId + "|0");
            }
        } else if (ride.getStatus().equals("T")) {
            // Status T is the only branch that sets hasRating, and it keeps the action footer.
            ds.phase = DispatchStatus.DispatchPhase.MAPS;
            if (activity.dispatchState.mode == DispatchStatus.AccessMode.FIRST_ACCESS) {
                ds.panelMode = DispatchStatus.PanelMode.MAP;
            } else {
                ds.panelMode = activity.detailsType;
            }
            ds.actionType = DispatchStatus.ButtonType.ACTION;
            ds.hasRating = true;
            ds.paid = true;
            ds.scheduled = true;
            ds.cancellable = false;
            ds.mapVisible = false;
            ds.reviewed = false;
            ds.status = "";
            ds.urgent = false;
        } else if (ride.getStatus().equals("Q") || ride.getStatus().equals("C")) {
            // Q and C share one setup with the lbl_cancelled label, mapVisible true and a
            // cancellable status footer.
            ds.phase = DispatchStatus.DispatchPhase.MAPS;
            if (activity.dispatchState.mode == DispatchStatus.AccessMode.FIRST_ACCESS) {
                ds.panelMode = DispatchStatus.PanelMode.MAP;
            } else {
                ds.panelMode = activity.detailsType;
            }
            ds.actionType = DispatchStatus.ButtonType.STATUS;
            ds.hasRating = false;
            ds.paid = false;
            ds.scheduled = false;
            ds.cancellable = true;
            ds.mapVisible = true;
            ds.status = activity.getString(R.string.lbl_cancelled);
            ds.urgent = false;
            ds.reviewed = false;
        } else if (ride.getStatus().equals("Z")) {
            // Same flags as Q and C, but labelled with lbl_terminate.
            ds.phase = DispatchStatus.DispatchPhase.MAPS;
            if (activity.dispatchState.mode == DispatchStatus.AccessMode.FIRST_ACCESS) {
                ds.panelMode = DispatchStatus.PanelMode.MAP;
            } else {
                ds.panelMode = activity.detailsType;
            }
            ds.actionType = DispatchStatus.ButtonType.STATUS;
            ds.hasRating = false;
            ds.paid = false;
            ds.scheduled = false;
            ds.cancellable = true;
            ds.mapVisible = true;
            ds.urgent = false;
            ds.status = activity.getString(R.string.lbl_terminate);
            ds.reviewed = false;
        } else if (ride.getStatus().equals("ZP")) {
            // Only on first access does ZP start ActPayment with the activity's ride and request
            // code 12, so repeated refreshes at ZP do not open it again.
            ds.phase = DispatchStatus.DispatchPhase.MAPS;
            if (activity.dispatchState.mode == DispatchStatus.AccessMode.FIRST_ACCESS) {
                ds.panelMode = DispatchStatus.PanelMode.MAP;
                // Launch the payment screen
                Payment paymentRide = activity.ride;
                Intent paymentIntent = new Intent(activity, ActPayment.class);
                paymentIntent.putExtra("ride", paymentRide);
                activity.startActivityForResult(paymentIntent, 12);
            } else {
                ds.panelMode = activity.detailsType;
            }
            // The footer becomes the PAYPAL button type, and this is the only branch that sets
            // reviewed to true.
            ds.actionType = DispatchStatus.ButtonType.PAYPAL;
            ds.hasRating = false;
            ds.paid = false;
            ds.cancellable = false;
            ds.mapVisible = false;
            ds.reviewed = true;
            ds.urgent = false;
            ds.status = "";
            ds.scheduled = false;
        } else if (ride.getStatus().equals("ZR")) {
            // ZR shows the lbl_awaiting_review label with a cancellable status footer.
            ds.phase = DispatchStatus.DispatchPhase.MAPS;
            if (activity.dispatchState.mode == DispatchStatus.AccessMode.FIRST_ACCESS) {
                ds.panelMode = DispatchStatus.PanelMode.MAP;
            } else {
                ds.panelMode = activity.detailsType;
            }
            ds.actionType = DispatchStatus.ButtonType.STATUS;
            ds.hasRating = false;
            ds.paid = false;
            ds.scheduled = false;
            ds.cancellable = true;
            ds.mapVisible = false;
            ds.reviewed = false;
            ds.urgent = false;
            ds.status = activity.getString(R.string.lbl_awaiting_review);
        } else if (ride.getStatus().equals("ZA")) {
            // ZA switches the footer to RATING and sets urgent; on first access it also finishes a
            // payment screen still reachable through the static callback.
            ds.phase = DispatchStatus.DispatchPhase.MAPS;
            if (activity.dispatchState.mode == DispatchStatus.AccessMode.FIRST_ACCESS) {
                ds.panelMode = DispatchStatus.PanelMode.MAP;
                // An open payment flow is closed with RESULT_OK. callback is cast to
                // PaymentDispatchListener, so it must be of that type here.
                if (ActDispatch.callback != null) {
                    // Close the payment flow and return result
                    ActPayment.finishWithResult(
                            ((PaymentDispatchListener) ActDispatch.callback).payment,
                            Activity.RESULT_OK);
                }
            } else {
                ds.panelMode = activity.detailsType;
            }
            ds.actionType = DispatchStatus.ButtonType.RATING;
            ds.hasRating = false;
            ds.paid = false;
            ds.scheduled = false;
            ds.cancellable = false;
            ds.mapVisible = false;
            ds.reviewed = false;
            ds.status = "";
            ds.urgent = true;
        } else {
            // Any other code falls back to awaiting dispatch with the details panel hidden and the
            // action footer.
            ds.phase = DispatchStatus.DispatchPhase.AWAITING_DISPATCH;
            ds.panelMode = DispatchStatus.PanelMode.GONE;
            ds.actionType = DispatchStatus.ButtonType.ACTION;
            ds.hasRating = false;
            ds.paid = true;
            ds.cancellable = false;
            ds.mapVisible = false;
            ds.reviewed = false;
            ds.urgent = false;
            ds.status = "";
            ds.scheduled = false;
        }

        // Track current access state
        activity.dispatchState.accessCode = ride.getStatus();
        // Resetting mode to NONE after saving the code makes the first-access branches fire only
        // once per status change.
        activity.dispatchState.mode = DispatchStatus.AccessMode.NONE;
        // Stored even when it is not applied below, so that OngoingClickListener can apply it on
        // its click.
        activity.dispatchStatus = ds;

        // Apply updated status to UI if we are on the "ongoing rides" view
        if (activity.dispatchStatus != null && activity.menuType == DispatchStatus.DispatchFilter.ONGOING) {
            activity.setLayoutType(ds.phase);
            activity.setDetailsType(ds.panelMode, true);
            activity.setFooterType(ds.actionType);
            activity.applyStatus(activity.dispatchStatus);
        }

        // Update map info overlay labels
        activity.txtMapVTR.setText(StringUtils.newBuilder("Carro: ").append(ride.getVehicle()).toString());
        activity.txtMapPrevision.setText(StringUtils.newBuilder("Tempo: ").append(ride.getPrevision()).toString());

        // Show/hide map info overlay based on data availability
        if (!ride.getVehicle().equals("")) {
            activity.findViewById(R.id.lytMapInfo).setVisibility(View.VISIBLE);
        }
        if (!ride.getPrevision().equals("")) {
            activity.findViewById(R.id.lytMapInfo).setVisibility(View.VISIBLE);
        }
        if (ride.getVehicle().equals("") && ride.getPrevision().equals("")) {
            activity.findViewById(R.id.lytMapInfo).setVisibility(View.GONE);
        }
    }
}
