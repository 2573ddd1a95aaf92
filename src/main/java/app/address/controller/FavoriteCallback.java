/*
 * Handles server replies for the three favorite operations that FavoriteController starts: delete,
 * insert and fetch. Each handler logs the reply and then branches on resultCode. Code 1 applies
 * the outcome locally and notifies the controller, codes 80 and 96 to 99 repost the same request
 * after 1.5 seconds with the attempt count raised by one, and any other code reports failure. On
 * success, the fetch handler also merges pending recent addresses into the favorites, inserts new
 * ones, stores the sync date and deletes local favorites the server no longer lists.
 */
package app.address.controller;

import android.os.Handler;

import br.com.telletec.taxion.ui.App;

import app.api.ServiceClient;
import app.database.DatabaseManager;
import app.model.Favorite;
import app.model.FavoriteGroup;
import app.model.GeocodeResult2;
import app.model.OperationCallback;
import app.model.ServiceResponse;
import app.util.AppUtils;

import common.text.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class FavoriteCallback implements ServiceClient.FavoriteResultListener
{
	public FavoriteCallback(FavoriteController aController)
	{
		controller = aController;
	}

	@Override
	public void onText(final int attempt, final ArrayList<Favorite> list, String favoritIds, ServiceResponse result)
	{
		// The list size is logged as null when no list is given.
		StringUtils.appendAndLog(StringUtils.newBuilder("onSetDeleteFavoritsHttp: ").append(result.code).append("|")
				.append((list != null) ? Integer.valueOf(list.size()) : null).append("|").append(favoritIds).append("|"), result.message,
				"CtrFavorite");
		switch (result.resultCode)
		{
			case 1:
			{
				// Delete outcomes go through notifyError, with SUCCESS here and FAILURE in the
				// default branch.
				FavoriteController.notifyError(controller, OperationCallback.CallbackResult.SUCCESS);
				break;
			}
			case 80:
			case 96:
			case 97:
			case 98:
			case 99:
			{
				// Retry after a short delay
				final int nextAttempt = attempt + 1;

				// new Handler() binds to the calling thread's looper, so this callback must run on
				// a thread that has one.
				Handler handler = new Handler();
				Runnable runnable = new Runnable()
				{
					@Override
					public void run()
					{
						// Resends the same list with the incremented attempt number.
						controller.requestDeleteFavorites(nextAttempt, list);
					}
				};
				handler.postDelayed(runnable, 1500);
				break;
			}
			default:
			{
				FavoriteController.notifyError(controller, OperationCallback.CallbackResult.FAILURE);
				break;
			}
		}
	}

	@Override
	public void onArray(final int attempt, final ArrayList<Favorite> list, String[] dbFavoritIds, ServiceResponse result)
	{
		StringUtils.appendAndLog(StringUtils.newBuilder("onSetInsertListFavoritsHttp: ").append(result.code).append("|")
				.append((list != null) ? Integer.valueOf(list.size()) : null).append("|")
				.append((dbFavoritIds != null) ? Integer.valueOf(dbFavoritIds.length) : null).append("|"), result.message, "CtrFavorite");

		switch (result.resultCode)
		{
			case 1:
			{
				if (dbFavoritIds != null)
				{
					controller.favoriteDatabase.open();
					try
					{
						// Each entry is "localId|favoriteId"
						for (String dbFavoritId : dbFavoritIds)
						{
							String[] temp = dbFavoritId.split("\\|");
							// For example, "12|345" calls updateFavoriteId(12, 345); the first
							// update returning false stops the loop, and a malformed entry throws
							// into the ignored catch, so later pairs are skipped in both cases.
							if (!controller.favoriteDatabase.updateFavoriteId(Integer.parseInt(temp[0]), Integer.parseInt(temp[1])))
							{
								break;
							}
						}
					}
					catch (Exception ignored)
					{
					}

					// Reached whether the loop finished, stopped or threw, because the catch
					// swallows the exception.
					controller.favoriteDatabase.release();
				}

				// Insert replies are reported through notifyEnd, and fetch replies through
				// notifyStart.
				FavoriteController.notifyEnd(controller, OperationCallback.CallbackResult.SUCCESS);
				break;
			}
			case 80:
			case 96:
			case 97:
			case 98:
			case 99:
			{
				// Retry after a short delay
				final int nextAttempt = attempt + 1;

				Handler handler = new Handler();
				Runnable runnable = new Runnable()
				{
					@Override
					public void run()
					{
						controller.requestInsertFavorites(nextAttempt, list);
					}
				};
				handler.postDelayed(runnable, 1500);
				break;
			}
			default:
			{
				FavoriteController.notifyEnd(controller, OperationCallback.CallbackResult.FAILURE);
				break;
			}
		}
	}

	@Override
	public void onDated(final int attempt, final Date lastSync, final ArrayList<Favorite> list, Date favoritesDate, String favoriteIds, ServiceResponse result)
	{
		StringUtils.appendAndLog(StringUtils.newBuilder("onGetFavoritsHttp: ").append(result.code).append("|")
				.append((list != null) ? Integer.valueOf(list.size()) : null).append("|")
				.append(AppUtils.formatDate(favoritesDate, "dd/MM/yyyy HH:mm:ss")).append("|").append(favoriteIds).append("|"), result.message,
				"CtrFavorite");
		switch (result.resultCode)
		{
			case 1:
			{
				// Kept in a local before the merge turns the session flag off, so the refresh
				// below still runs for this reply.
				boolean syncRecent = App.session.config.syncRecent;
				if (syncRecent)
				{
					// Merge the latest recent entries of types 1 and 2 with the favorites
					{
						// Only the first entry returned for type 1 is used; the same steps repeat
						// below for type 2.
						ArrayList<FavoriteGroup> tempRecents = controller.getRecents(1);
						FavoriteGroup tempRecent = tempRecents.get(0);
						GeocodeResult2 tempAddress = AppUtils.toAddress(tempRecent);

						// An existing type 1 favorite is deleted on the server, reset to id 0 with
						// a normalized name and kept in the list; when the recent address has no
						// display name, the old favorite is also saved back as a recent.
						int homeFavoritIndex = controller.indexOfType(list, 1);
						if (homeFavoritIndex > -1)
						{
							Favorite oldFavorit = list.get(homeFavoritIndex);
							controller.requestDeleteFavorites(0, new ArrayList<>(Arrays.asList(oldFavorit)));

							oldFavorit.type = 1;
							oldFavorit.favoriteId = 0;
							String oldFavoritAddress = oldFavorit.name;
							oldFavoritAddress = controller.favoriteDatabase.normalizeFavoriteName(oldFavoritAddress);

							oldFavorit.name = oldFavoritAddress;
							if (tempAddress.getDisplayName(false).equals(""))
							{
								tempRecent = AppUtils.toRecent(oldFavorit);
								controller.saveRecent(tempRecent);
							}

							list.set(homeFavoritIndex, oldFavorit);
						}
						else if (!tempAddress.getDisplayName(false).equals(""))
						{
							// With no type 1 favorite in the list and a non-blank recent address,
							// the recent becomes a new favorite that is added to the list and
							// saved.
							Favorite newFavorit = AppUtils.toFavorite(tempRecent);
							newFavorit.name = controller.favoriteDatabase.normalizeFavoriteName(newFavorit.name);

							list.add(newFavorit);
							controller.saveFavorite(newFavorit);
						}
					}

					{
						ArrayList<FavoriteGroup> tempRecents = controller.getRecents(2);
						FavoriteGroup tempRecent = tempRecents.get(0);
						GeocodeResult2 tempAddress = AppUtils.toAddress(tempRecent);

						// Same merge as above, for type 2.
						int workFavoritIndex = controller.indexOfType(list, 2);
						if (workFavoritIndex > -1)
						{
							Favorite oldFavorit = list.get(workFavoritIndex);
							controller.requestDeleteFavorites(0, new ArrayList<>(Arrays.asList(oldFavorit)));

							oldFavorit.type = 2;
							oldFavorit.favoriteId = 0;

							String oldFavoritAddress = oldFavorit.name;
							oldFavoritAddress = controller.favoriteDatabase.normalizeFavoriteName(oldFavoritAddress);

							oldFavorit.name = oldFavoritAddress;
							if (tempAddress.getDisplayName(false).equals(""))
							{
								tempRecent = AppUtils.toRecent(oldFavorit);
								controller.saveRecent(tempRecent);
							}

							list.set(workFavoritIndex, oldFavorit);
						}
						else if (!tempAddress.getDisplayName(false).equals(""))
						{
							Favorite newFavorit = AppUtils.toFavorite(tempRecent);
							newFavorit.name = controller.favoriteDatabase.normalizeFavoriteName(newFavorit.name);

							list.add(newFavorit);
							controller.saveFavorite(newFavorit);
						}
					}

					// Recents are cleared and the flag is turned off in both the preferences and
					// the session, so this merge runs once per pending sync.
					controller.favoriteDatabase.clearRecents(false);
					AppUtils.writePreference("syncRecent", false, 2);
					App.session.config.syncRecent = false;
				}
				// A favorite is inserted only when its address is not stored yet, so a repeated
				// fetch adds no second row for the same address.
				for (Favorite item : list)
				{
					if (!controller.favoriteDatabase.containsFavorite(item.address))
					{
						controller.favoriteDatabase.insertFavorite(item);
					}
				}

				if (syncRecent)
				{
					// FavoriteSync.refresh runs only after a merge, since only then may favorites
					// have changed beyond the plain inserts.
					FavoriteSync sync = new FavoriteSync(App.instance);
					sync.refresh();
				}

				// A missing date leaves both the stored sync date and the session value unchanged.
				if (favoritesDate != null)
				{
					controller.favoriteWriter.updateSyncDate(favoritesDate);
					App.session.config.lastFavoriteSync = favoritesDate;
				}

				// Remove local favorites that the server no longer lists
				DatabaseManager manager = controller.favoriteDatabase;
				manager.open();
				String whereClause = "favoriteId IS NOT NULL";
				String[] whereArgs = null;
				// For example, favoriteIds "4, 7" is split and trimmed to "4" and "7" with
				// placeholders "?,?", deleting rows whose favoriteId is set and is neither 4 nor
				// 7; when favoriteIds is null, every row with a favoriteId is deleted and only
				// unsynced rows remain.
				if (favoriteIds != null)
				{
					String[] ids = favoriteIds.split(",");
					StringBuilder placeholders = new StringBuilder();
					for (int i = 0; i < ids.length; i++)
					{
						ids[i] = ids[i].trim();
						placeholders.append((i == 0) ? "?" : ",?");
					}
					whereClause = "favoriteId NOT IN (" + placeholders + ") AND favoriteId IS NOT NULL";
					whereArgs = ids;
				}
				DatabaseManager.writableDb.delete("favorite", whereClause, whereArgs);
				manager.release();

				FavoriteController.notifyStart(controller, OperationCallback.CallbackResult.SUCCESS);
				break;
			}
			case 80:
			case 96:
			case 97:
			case 98:
			case 99:
			{
				// Retry after a short delay
				final int nextAttempt = attempt + 1;

				Handler handler = new Handler();
				Runnable runnable = new Runnable()
				{
					@Override
					public void run()
					{
						// The retry passes the original lastSync, not the date from this reply.
						controller.requestFavorites(nextAttempt, lastSync);
					}
				};
				handler.postDelayed(runnable, 1500);
				break;
			}
			default:
			{
				FavoriteController.notifyStart(controller, OperationCallback.CallbackResult.FAILURE);
				break;
			}
		}
	}

	public final FavoriteController controller;
}
