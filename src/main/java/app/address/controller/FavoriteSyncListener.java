/*
 * Reacts to FavoriteController outcomes for one FavoriteSync, and each callback acts only when its
 * result is SUCCESS. onFailed broadcasts a favorites refresh to the main screen. onSucceeded
 * fetches server changes since the last sync. onCanceled pushes inactive local rows or, when none
 * exist, fetches those changes.
 */
package app.address.controller;

import android.content.Intent;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import app.model.OperationCallback;

	public class FavoriteSyncListener implements OperationCallback {

		public final FavoriteSync favorites;
		
		public FavoriteSyncListener (FavoriteSync ref){
			
			this.favorites = ref;
			
		}
		
		@Override
		public void onFailed(CallbackResult result) {
			
			if (result == CallbackResult.SUCCESS){

				// Ask the main screen to reload its favorites
				Intent intent = new Intent(ActMainNew.ACTION);
				intent.putExtra("type", ActMain.PushType.FAV_REFRESH);
				App.instance.sendBroadcast(intent);
				
			}
			
		}
		
		@Override
		public void onSucceeded(CallbackResult result) {
			
			if (result == CallbackResult.SUCCESS){

				favorites.updateLastSync(App.session.config.lastFavoriteSync);
				
			}
			
		}
		
		@Override
		public void onCanceled(CallbackResult result) {
			
			if (result == CallbackResult.SUCCESS){

				// The fetch runs only when no delete request was sent.
				if (!favorites.pushLocalFavorites())
					favorites.updateLastSync(App.session.config.lastFavoriteSync);
				
			}

		}
		
	}
