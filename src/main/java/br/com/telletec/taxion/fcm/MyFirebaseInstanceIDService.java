/*
 * When g is called and the session holds a user profile, runs a DeviceTokenTask built on a new
 * LoginController for App.instance; without a profile nothing happens, and e ignores incoming
 * messages.
 */
package br.com.telletec.taxion.fcm;

import br.com.telletec.taxion.ui.App;

import app.address.controller.DeviceTokenTask;
import app.address.controller.LoginController;
import app.model.UserProfile;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

	@Override
    public void g(String token) {
      UserProfile userProfile = App.session.user;

	  if(userProfile != null){
			LoginController c = new LoginController(App.instance);
			DeviceTokenTask rt = new DeviceTokenTask(c);                
			rt.execute((Void) null, null, null);					
		}	  	  		  
   }
   
   
	@Override
    public void e(RemoteMessage remoteMessage) {
	}
}
