/*
 * Routes a screen request carried in the launch intent, a one-letter typeScreen code plus a
 * request id under corridaID, and then closes itself. When App.ready is set, the codes C, A, P and
 * H each become one broadcast on ActMain.BROADCAST_ACTION. Its type extra is a PushType picked
 * from the code and App.updating, and its value extra is the id. Any other code shows a
 * non-cancelable progress dialog and starts CallAppDismissThread. When App.ready is clear,
 * relaunchSplash restarts the app at ActSplashNew with the same two values.
 */
package br.com.telletec.taxion.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;

import br.com.telletec.taxion.nm.R;

import app.ui.handlers.CallAppDismissThread;

import androidx.appcompat.app.AppCompatActivity;

public class ActCallApp extends AppCompatActivity {

    public String tag = ActCallApp.class.getSimpleName();
    /**
     * Assigned only on the fallback branch of onCreate, and public so code outside the class can
     * reach it.
     */
    public ProgressDialog progressDialog;

    /**
     * Restarts the app at the splash screen and passes on the pending request, so the splash flow
     * can open the right screen once it finishes.
     */
    public final void relaunchSplash(String typeScreen, String requestId) {
        Intent i = new Intent(this, ActSplashNew.class);
        i.setAction("android.intent.action.MAIN");
        // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so the
        // splash screen becomes the new root.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("returnService", true);
        i.putExtra("typeScreen", typeScreen);
        i.putExtra("corridaID", requestId);
        // When called from onCreate this is always false, because that call only happens when
        // App.ready is clear.
        i.putExtra("openActMain", App.ready);
        startActivity(i);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Never assigned. The P branch reads PushType.OS_FINISHED through it, and a static member
        // reached through a null reference is resolved without dereferencing it.
        ActMain.PushType type = null;
        super.onCreate(savedInstanceState);
        // Requests a 32-bit RGBA window surface before any content is drawn.
        getWindow().setFormat(PixelFormat.RGBA_8888);

        try {
            Intent intent = this.getIntent();
            String typeScreen = intent.getStringExtra("typeScreen");

            // When the main screen is running, forward the request to it; otherwise restart from the splash screen.
            if (App.ready) {
                // Each comparison checks typeScreen for null first, so a missing extra falls
                // through to the progress-dialog branch instead of throwing.
                if (typeScreen != null && typeScreen.equals("C")) {
                    // For example, C with App.updating set sends REFRESH_RIDE; otherwise it sends
                    // RIDE. Both carry corridaID as value.
                    if (App.updating) {
                        String requestId = intent.getStringExtra("corridaID");
                        Intent refreshCurrentRideIntent = new Intent(ActMain.BROADCAST_ACTION);
                        refreshCurrentRideIntent.putExtra("type", ActMain.PushType.REFRESH_RIDE);
                        refreshCurrentRideIntent.putExtra("value", requestId);
                        this.sendBroadcast(refreshCurrentRideIntent);
                    } else {
                        String requestId = intent.getStringExtra("corridaID");
                        Intent openCurrentRideIntent = new Intent(ActMain.BROADCAST_ACTION);
                        openCurrentRideIntent.putExtra("type", ActMain.PushType.RIDE);
                        openCurrentRideIntent.putExtra("value", requestId);
                        this.sendBroadcast(openCurrentRideIntent);
                    }
                } else if (typeScreen != null && typeScreen.equals("A")) {
                    // A maps to REFRESH_RATING while updating and to RATING otherwise.
                    if (App.updating) {
                        String requestId = intent.getStringExtra("corridaID");
                        Intent refreshRateIntent = new Intent(ActMain.BROADCAST_ACTION);
                        refreshRateIntent.putExtra("type", ActMain.PushType.REFRESH_RATING);
                        refreshRateIntent.putExtra("value", requestId);
                        this.sendBroadcast(refreshRateIntent);
                    } else {
                        String requestId = intent.getStringExtra("corridaID");
                        Intent openRateIntent = new Intent(ActMain.BROADCAST_ACTION);
                        openRateIntent.putExtra("type", ActMain.PushType.RATING);
                        openRateIntent.putExtra("value", requestId);
                        this.sendBroadcast(openRateIntent);
                    }
                } else if (typeScreen != null && typeScreen.equals("P")) {
                    // P sends OS_FINISHED in both cases, so App.updating does not change the
                    // outcome.
                    if (App.updating) {
                        String requestId = intent.getStringExtra("corridaID");
                        Intent refreshCurrentRideIntent = new Intent(ActMain.BROADCAST_ACTION);
                        refreshCurrentRideIntent.putExtra("type", type.OS_FINISHED);
                        refreshCurrentRideIntent.putExtra("value", requestId);
                        this.sendBroadcast(refreshCurrentRideIntent);
                    } else {
                        String requestId = intent.getStringExtra("corridaID");
                        Intent refreshCurrentRideIntent = new Intent(ActMain.BROADCAST_ACTION);
                        refreshCurrentRideIntent.putExtra("type", type.OS_FINISHED);
                        refreshCurrentRideIntent.putExtra("value", requestId);
                        this.sendBroadcast(refreshCurrentRideIntent);
                    }
                } else if (typeScreen != null && typeScreen.equals("H")) {
                    // H maps to REFRESH_CHAT while updating and to CHAT otherwise.
                    if (App.updating) {
                        String requestId = intent.getStringExtra("corridaID");
                        Intent refreshCurrentRideIntent = new Intent(ActMain.BROADCAST_ACTION);
                        refreshCurrentRideIntent.putExtra("type", ActMain.PushType.REFRESH_CHAT);
                        refreshCurrentRideIntent.putExtra("value", requestId);
                        this.sendBroadcast(refreshCurrentRideIntent);
                    } else {
                        String requestId = intent.getStringExtra("corridaID");
                        Intent openCurrentRideIntent = new Intent(ActMain.BROADCAST_ACTION);
                        openCurrentRideIntent.putExtra("type", ActMain.PushType.CHAT);
                        openCurrentRideIntent.putExtra("value", requestId);
                        this.sendBroadcast(openCurrentRideIntent);

                    }
                    // Only the H branch strips typeScreen and corridaID from the stored intent, so
                    // a later getIntent() here sees no request.
                    getIntent().removeExtra("typeScreen");
                    getIntent().removeExtra("corridaID");
                } else {
                    // An unknown or missing code reaches this branch. The dialog uses the app
                    // theme and cannot be dismissed by the user.
                    progressDialog = new ProgressDialog(this, R.style.TaxiOnDialogStyle);
                    progressDialog.setMessage(App.instance.getString(R.string.message_initialization_message));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    CallAppDismissThread call = new CallAppDismissThread(this);
                    call.start();
                    // Returning here skips the finish below, so the activity stays open behind the
                    // dialog. Closing it is left to code outside this method.
                    return;
                }

                // Reached only after one of the four broadcasts, so the routing activity never
                // stays on screen.
                this.finish();

            } else {
                String typeScreenStr = intent.getStringExtra("typeScreen");
                String requestId = intent.getStringExtra("corridaID");
                relaunchSplash(typeScreenStr, requestId);
            }
        } catch (Exception ex) {
            // Any failure during routing is only logged, and the activity is left as it stands.
            Log.e(tag, ex.getMessage());
        }
    }
}
