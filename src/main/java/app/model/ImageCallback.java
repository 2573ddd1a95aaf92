/*
 * Callback contract that delivers a loaded Bitmap and, for a given AccountRequest, a status
 * change, a loaded UserProfile or a text message.
 */
package app.model;

import android.graphics.Bitmap;

import app.model.AccountCallback.AccountRequest;

public interface ImageCallback
{
    void onImageLoaded (Bitmap bitmap);
    void onStatusChanged (AccountRequest request);
    void onProfileLoaded (AccountRequest request, UserProfile profile);
    void onMessageReceived (AccountRequest request, String message);
}
