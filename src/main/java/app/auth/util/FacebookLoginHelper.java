/*
 * Turns a Facebook Graph login reply into either a filled user profile or a message, and fetches a
 * user's profile picture off the main thread. Every outcome is pushed to each registered listener
 * in list order. profile must already be set before a successful reply arrives, because
 * onLoginResult writes into it rather than creating it.
 */
package app.auth.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import app.model.AccountCallback;
import app.model.ImageCallback;
import app.model.UserProfile;
import app.util.AppUtils;

import com.facebook.AccessToken;
import com.facebook.GraphResponse;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FacebookLoginHelper {
   public UserProfile profile;
   public AccessToken accessToken;
   public List<ImageCallback> listeners = new ArrayList<>();

   public void onLoginResult(AccountCallback.AccountRequest request, JSONObject object, GraphResponse response) {
      String message;
      if (response.error == null) {
         // Success needs a reply object with a non-empty email; the id, email and name are then
         // copied into the existing profile.
         if (object != null && !object.optString("email").isEmpty()) {
            this.profile.facebook = object.optString("id");
            this.profile.email = object.optString("email");
            this.profile.name = object.optString("name");
            UserProfile profile = this.profile;

            for (ImageCallback listener : this.listeners) {
               listener.onProfileLoaded(request, profile);
            }

            return;
         }

         // Reaching here with a non-null object means the email was empty; a null object falls
         // through to the offline check.
         if (object != null && object.optString("email").isEmpty()) {
            message = "Login com Facebook não autorizado, verifique se seu e-mail já foi autorizado no Facebook!";
         } else {
            // With no connection the listeners get only a status change and no error message.
            if (!AppUtils.isOnline()) {
               for (ImageCallback listener : this.listeners) {
                  listener.onStatusChanged(request);
               }

               return;
            }

            message = "Login com Facebook não autorizado!";
         }
      } else {
         message = "Erro ao fazer Login com Facebook!";
      }

      this.notifyError(request, message);
   }

   /**
    * synchronized covers only starting the task; the download itself runs on the AsyncTask's
    * background thread.
    */
   public synchronized void loadProfilePicture(String userId) {
      (new AsyncTask<String, Void, Bitmap>() {
         @Override
         protected Bitmap doInBackground(String... ids) {
            InputStream stream;
            try {
               // Any failure to open the picture URL gives a null result, which listeners still
               // receive in onPostExecute.
               stream = (new URL("https://graph.facebook.com/" + ids[0] + "/picture")).openStream();
            } catch (Exception e) {
               return null;
            }

            Drawable drawable = Drawable.createFromStream(stream, "facebook-pictures");
            try {
               stream.close();
            } catch (Exception e) {
            }

            if (drawable == null) {
               return null;
            }
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable) {
               bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
               // Render any other drawable into a new bitmap
               bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
               Canvas canvas = new Canvas(bitmap);
               drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
               drawable.draw(canvas);
            }

            return bitmap;
         }

         @Override
         protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread after doInBackground, handing the bitmap, or null, to every
            // listener.
            for (ImageCallback listener : FacebookLoginHelper.this.listeners) {
               listener.onImageLoaded(bitmap);
            }

         }
      }).execute(userId);
   }

   public final void notifyError(AccountCallback.AccountRequest request, String message) {
      for (ImageCallback listener : this.listeners) {
         listener.onMessageReceived(request, message);
      }

   }
}
