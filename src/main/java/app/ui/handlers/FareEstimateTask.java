/*
 * Works out the fare estimate for a route, shows it on ActMainNew and stores the value used for
 * payment in ride.payment.rating. The settings' fareMode picks the formula: 2 adds a base fare and
 * a floor, 3 and 4 build one or two flag tariffs shown as ranges, and any other mode uses only the
 * per-km rate. Distance is divided by 1000 before a per-km rate is applied, and duration is
 * multiplied by 60 before formatting. ride.payment.count acts as a percentage discount and
 * ride.payment.active switches to a single closed value. A first try block computes and fills the
 * views, and a second then shows or hides the estimate area.
 */
package app.ui.handlers;

import android.widget.TextView;
import android.widget.Toast;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import app.util.AppUtils;

import java.text.DecimalFormat;

public class FareEstimateTask implements Runnable {

    private final ActMainNew owner;
    private final String distance;
    private final String duration;
    private final int category;

    public FareEstimateTask(ActMainNew owner, String distance, String duration, int category) {
        this.owner = owner;
        this.distance = distance;
        this.duration = duration;
        this.category = category;
    }

    @Override
    public void run() {
        try {
            String currency = "R$ ";
            if (((int) App.session.settings.fareMode) == 4) {
                currency = "$ ";
            }
            // A null or empty distance shows the null label and stores 0, but it does not return.
            // The visibility step below then decides the outcome, and an empty distance with a
            // non-empty duration still shows the estimate area.
            if (this.distance == null || this.distance.equals("")) {
                ((TextView) this.owner.findViewById(R.id.txtFlag1)).setText(currency + this.owner.getString(R.string.lbl_null));
                this.owner.ride.payment.rating = 0.0d;
            } else {
                ((TextView) this.owner.findViewById(R.id.txtEstimated)).setText(this.owner.getString(R.string.lbl_hint_distance).concat(" ").concat(AppUtils.formatDistance(Double.valueOf(this.distance).doubleValue())).concat(" | ").concat(this.owner.getString(R.string.lbl_timer_estimated)).concat(" ").concat(AppUtils.formatDuration(Double.parseDouble(this.duration) * 60.0d)));
                // The "0.00" pattern prints two decimals with the default locale's separator. It
                // is used for every price text below.
                DecimalFormat decNoCurrency = new DecimalFormat("0.00");
                int fareMode = (int) App.session.settings.fareMode;
                // Mode 2 adds baseFare to distance/1000 times kmRate. For example, 5000 with
                // kmRate 2.5 and baseFare 4 gives 12.5 + 4 = 16.50.
                if (fareMode == 2) {
                    ((TextView) this.owner.findViewById(R.id.lblFlag1)).setText(this.owner.getString(R.string.lbl_estimate));
                    double fareStart = App.session.settings.baseFare;
                    double distanceInKm = Double.valueOf(this.distance).doubleValue() / 1000.0d;
                    double estimate = (distanceInKm * App.session.settings.kmRate) + fareStart;
                    // The floor is minimumDiscountValue when the ride has a payment count and that
                    // value is set, otherwise it is minimumValue. An estimate of 16.50 under a
                    // 20.00 floor becomes 20.00.
                    if (this.owner.ride.payment.count > 0 && App.session.settings.minimumDiscountValue > 0.0d) {
                        if (estimate < App.session.settings.minimumDiscountValue) {
                            estimate = App.session.settings.minimumDiscountValue;
                        }
                    } else if (estimate < App.session.settings.minimumValue) {
                        estimate = App.session.settings.minimumValue;
                    }
                    // A non-positive estimate shows the null label, yet the estimate itself is
                    // still stored in rating.
                    if (estimate > 0.0d) {
                        ((TextView) this.owner.findViewById(R.id.txtFlag1)).setText(currency + decNoCurrency.format(estimate));
                    } else {
                        ((TextView) this.owner.findViewById(R.id.txtFlag1)).setText(currency + this.owner.getString(R.string.lbl_null));
                    }
                    this.owner.ride.payment.rating = estimate;
                } else if (fareMode != 3 && fareMode != 4) {
                    ((TextView) this.owner.findViewById(R.id.lblFlag1)).setText(this.owner.getString(R.string.lbl_estimate));
                    // Modes other than 2, 3 and 4 use the per-km rate alone, with no base fare and
                    // no floor. For example, 5000 with kmRate 2 gives 10.00.
                    double estimate2 = (Double.valueOf(this.distance).doubleValue() / 1000.0d) * App.session.settings.kmRate;
                    if (estimate2 > 0.0d) {
                        ((TextView) this.owner.findViewById(R.id.txtFlag1)).setText(currency + decNoCurrency.format(estimate2));
                    } else {
                        ((TextView) this.owner.findViewById(R.id.txtFlag1)).setText(currency + this.owner.getString(R.string.lbl_null));
                    }
                    this.owner.ride.payment.rating = estimate2;
                } else {
                    // Modes 3 and 4 use two flag tariffs, a percentage discount, floors and
                    // ranges.
                    DecimalFormat decCurrency = new DecimalFormat("0.00");
                    // Fares are rounded to two decimals; a failed calculation leaves 0
                    double flag1Fare = 0.0d;
                    double flag2Fare = 0.0d;
                    // Category 3 prices both flags with the special rate and base fare. The two
                    // fares therefore match, and later a single estimate is shown.
                    if (this.category == 3) {
                        try {
                            // Formatting and parsing with the same pattern and locale rounds the
                            // fare to two decimals, so 12.3456 comes back as 12.35.
                            flag1Fare = Double.parseDouble(String.valueOf(decCurrency.parse(decCurrency.format((Double.valueOf(this.distance).doubleValue() / 1000.0d * App.session.settings.kmRateSpecial) + App.session.settings.baseFareSpecial))));
                        } catch (Exception e2) {
                        }
                        flag2Fare = flag1Fare;
                    } else {
                        try {
                            // Flag 1 uses kmRate and baseFare, while flag 2 uses kmRateFlag2 and
                            // baseFareFlag2. Each sits in its own try, so one failure leaves only
                            // that fare at 0.
                            flag1Fare = Double.parseDouble(String.valueOf(decCurrency.parse(decCurrency.format((Double.valueOf(this.distance).doubleValue() / 1000.0d * App.session.settings.kmRate) + App.session.settings.baseFare))));
                        } catch (Exception e3) {
                        }
                        try {
                            flag2Fare = Double.parseDouble(String.valueOf(decCurrency.parse(decCurrency.format((Double.valueOf(this.distance).doubleValue() / 1000.0d * App.session.settings.kmRateFlag2) + App.session.settings.baseFareFlag2))));
                        } catch (Exception e4) {
                        }
                    }
                    double closedFare;
                    if (App.session.settings.closedValueDiscount > 0.0d) {
                        // The closed-value discount is taken as a percentage of flag1Fare, so
                        // 20.00 with closedValueDiscount 10 gives 18.00.
                        closedFare = flag1Fare - ((App.session.settings.closedValueDiscount * flag1Fare) / 100.0d);
                    } else {
                        closedFare = 0.0d;
                    }
                    double normalFare = flag1Fare;
                    double normalFare2 = flag2Fare;
                    if (this.owner.ride.payment.count > 0) {
                        // payment.count is subtracted as a percentage from both flag fares, so
                        // count 15 on 20.00 gives 17.00.
                        normalFare = flag1Fare - ((this.owner.ride.payment.count * flag1Fare) / 100.0d);
                        normalFare2 = flag2Fare - ((this.owner.ride.payment.count * flag2Fare) / 100.0d);
                    }
                    boolean minimumApplied = false;
                    // These are the same floors as in mode 2. When normalFare is raised, txtFlag1
                    // shows the floor at once and minimumApplied stops the range text from
                    // replacing it. closedFare is floored too, even from 0, but it is only shown
                    // when a closed-value discount is set. normalFare2 is never floored.
                    if (this.owner.ride.payment.count > 0 && App.session.settings.minimumDiscountValue > 0.0d) {
                        if (normalFare < App.session.settings.minimumDiscountValue) {
                            ((TextView) this.owner.findViewById(R.id.txtFlag1)).setText(currency + decNoCurrency.format(App.session.settings.minimumDiscountValue));
                            normalFare = App.session.settings.minimumDiscountValue;
                            minimumApplied = true;
                        }
                        if (closedFare < App.session.settings.minimumDiscountValue) {
                            closedFare = App.session.settings.minimumDiscountValue;
                        }
                    } else {
                        if (normalFare < App.session.settings.minimumValue) {
                            ((TextView) this.owner.findViewById(R.id.txtFlag1)).setText(currency + decNoCurrency.format(App.session.settings.minimumValue));
                            normalFare = App.session.settings.minimumValue;
                            minimumApplied = true;
                        }
                        if (closedFare < App.session.settings.minimumValue) {
                            closedFare = App.session.settings.minimumValue;
                        }
                    }
                    // Shown ranges are 10% below and above the fare
                    double minEstimate = 0.0d;
                    double maxEstimate = 0.0d;
                    if (normalFare > 0.0d) {
                        minEstimate = normalFare - ((normalFare * 10.0d) / 100.0d);
                        maxEstimate = normalFare + ((normalFare * 10.0d) / 100.0d);
                    }
                    double minEstimate2 = 0.0d;
                    double maxEstimate2 = 0.0d;
                    if (normalFare2 > 0.0d) {
                        minEstimate2 = normalFare2 - ((normalFare2 * 10.0d) / 100.0d);
                        maxEstimate2 = normalFare2 + ((normalFare2 * 10.0d) / 100.0d);
                    }
                    // Any bound under rangeThreshold is recomputed from the undiscounted flag
                    // fare. This changes it only when payment.count lowered the fare, or when a
                    // zero fare left the bounds at 0.
                    double minimumRange = App.session.settings.rangeThreshold;
                    if (minEstimate < minimumRange) {
                        minEstimate = flag1Fare - ((flag1Fare * 10.0d) / 100.0d);
                    }
                    if (maxEstimate < minimumRange) {
                        maxEstimate = ((flag1Fare * 10.0d) / 100.0d) + flag1Fare;
                    }
                    if (minEstimate2 < minimumRange) {
                        minEstimate2 = flag2Fare - ((flag2Fare * 10.0d) / 100.0d);
                    }
                    if (maxEstimate2 < minimumRange) {
                        maxEstimate2 = ((10.0d * flag2Fare) / 100.0d) + flag2Fare;
                    }
                    // When the floor was applied, only the label changes, and the floor text
                    // already in txtFlag1 stays.
                    if (!minimumApplied) {
                        // Equal flag fares show one estimate. It is printed as "min - max" unless
                        // the bounds match, and a non-positive lower bound shows the null label
                        // instead.
                        if (normalFare == normalFare2) {
                            String flag1Text;
                            if (minEstimate > 0.0d) {
                                if (minEstimate == maxEstimate) {
                                    flag1Text = currency + decNoCurrency.format(minEstimate);
                                } else {
                                    flag1Text = currency + String.valueOf(decNoCurrency.format(minEstimate)) + " - " + String.valueOf(decNoCurrency.format(maxEstimate));
                                }
                            } else {
                                flag1Text = currency + this.owner.getString(R.string.lbl_null);
                            }
                            ((TextView) this.owner.findViewById(R.id.lblFlag1)).setText(this.owner.getString(R.string.lbl_estimate));
                            ((TextView) this.owner.findViewById(R.id.txtFlag1)).setText(flag1Text);
                        } else {
                            ((TextView) this.owner.findViewById(R.id.lblFlag1)).setText(this.owner.getString(R.string.lbl_flag1));
                            // Different fares show both flags, so the second flag layout is made
                            // visible.
                            this.owner.findViewById(R.id.lytFlag2).setVisibility(0);
                            String flag1Text;
                            if (minEstimate > 0.0d) {
                                if (minEstimate == maxEstimate) {
                                    flag1Text = currency + decNoCurrency.format(minEstimate);
                                } else {
                                    flag1Text = currency + String.valueOf(decNoCurrency.format(minEstimate)) + " - " + String.valueOf(decNoCurrency.format(maxEstimate));
                                }
                            } else {
                                flag1Text = currency + this.owner.getString(R.string.lbl_null);
                            }
                            String flag2Text;
                            if (minEstimate2 > 0.0d) {
                                if (minEstimate2 == maxEstimate2) {
                                    flag2Text = currency + decNoCurrency.format(minEstimate2);
                                } else {
                                    flag2Text = currency + String.valueOf(decNoCurrency.format(minEstimate2)) + " - " + String.valueOf(decNoCurrency.format(maxEstimate2));
                                }
                            } else {
                                flag2Text = currency + this.owner.getString(R.string.lbl_null);
                            }
                            ((TextView) this.owner.findViewById(R.id.txtFlag1)).setText(flag1Text);
                            ((TextView) this.owner.findViewById(R.id.txtFlag2)).setText(flag2Text);
                        }
                    } else {
                        ((TextView) this.owner.findViewById(R.id.lblFlag1)).setText(this.owner.getString(R.string.lbl_estimate));
                    }
                    // A closed-value ride hides flag 2 and shows one value: closedFare when a
                    // closed-value discount is set, normalFare otherwise. That same value is what
                    // rating stores.
                    if (this.owner.ride.payment.active) {
                        this.owner.findViewById(R.id.lytFlag2).setVisibility(8);
                        ((TextView) this.owner.findViewById(R.id.lblFlag1)).setText(this.owner.getString(R.string.lbl_close_value_2));
                        if (App.session.settings.closedValueDiscount > 0.0d) {
                            ((TextView) this.owner.findViewById(R.id.txtFlag1)).setText(currency.concat(decNoCurrency.format(closedFare)));
                            this.owner.ride.payment.rating = closedFare;
                        } else {
                            ((TextView) this.owner.findViewById(R.id.txtFlag1)).setText(currency.concat(decNoCurrency.format(normalFare)));
                            this.owner.ride.payment.rating = normalFare;
                        }
                    } else {
                        // Without a closed value, rating stores normalFare, not either bound of
                        // the range shown.
                        this.owner.ride.payment.rating = normalFare;
                    }
                }
            }
        } catch (Exception e7) {
            // Any exception in the first block, such as a distance or duration that does not parse
            // as a number, stores 0, hides the estimate and shows a long toast (1 is
            // Toast.LENGTH_LONG). The return skips the visibility step.
            this.owner.ride.payment.rating = 0.0d;
            this.owner.setEstimatedVisibility(true, false);
            Toast.makeText(this.owner, this.owner.getString(R.string.msg_not_estimate_value_destination), 1).show();
            return;
        }
        try {
            // In the visibility step, a null distance, or both strings empty, hides the estimate
            // with the same toast, and anything else shows it.
            if (this.distance == null || (this.distance.equals("") && this.duration.equals(""))) {
                this.owner.setEstimatedVisibility(true, false);
                Toast.makeText(this.owner, this.owner.getString(R.string.msg_not_estimate_value_destination), 1).show();
            } else {
                this.owner.setEstimatedVisibility(true, true);
            }
        } catch (Exception e8) {
            this.owner.ride.payment.rating = 0.0d;
            this.owner.setEstimatedVisibility(true, false);
            Toast.makeText(this.owner, this.owner.getString(R.string.msg_not_estimate_value_destination), 1).show();
        }
    }
}
