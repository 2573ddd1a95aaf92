/*
 * Parses a favorites sync reply into Favorite objects, the server's sync timestamp and a string of
 * ids to delete. All three go to ServiceClient.notifyDated together with the requestDate the
 * caller supplied. Every failure path passes null for all three, so a partly parsed reply is never
 * delivered.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Favorite;
import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;
import app.util.AppUtils;

public class FavoritesResponseHandler extends JsonHttpResponseHandler {

	public final ServiceClient repository;
	public final int requestId;
	public final Date requestDate;

	public FavoritesResponseHandler(ServiceClient dataAccess, int requestId, Date requestDate) {
		super();

		this.repository = dataAccess;
		this.requestId = requestId;
		this.requestDate = requestDate;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);

		// A text-body failure reports code 97 and null favorites, sync date and delete list.
		ServiceClient.notifyDated(
			repository,
			requestId,
			requestDate,
			null,
			null,
			null,
			ServiceClient.createResult(repository, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		// A failure with a JSON error body reports code 99; errorResponse is not read.
		ServiceClient.notifyDated(
			repository,
			requestId,
			requestDate,
			null,
			null,
			null,
			ServiceClient.createResult(repository, 99, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);

		try {
			// getJSONArray throws when cFavoritosList is absent, so such a reply ends in the catch
			// with code 80.
			JSONArray array = response.getJSONArray("cFavoritosList");
			ArrayList favorites = new ArrayList();

			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jfavorite = array.getJSONObject(i);

					// Every listed key is required: getString or getInt throws on a missing one,
					// which aborts the whole batch. Coordinates are kept as the strings the server
					// sent.
					Favorite favorite = new Favorite();
					favorite.favoriteId = jfavorite.getInt("favoritoID");
					favorite.name = jfavorite.getString("titulo");
					favorite.address = jfavorite.getString("rua");
					favorite.addressNumber = jfavorite.getString("numero");
					favorite.complement = jfavorite.getString("complemento");
					favorite.reference = jfavorite.getString("referencia");
					favorite.neighborhood = jfavorite.getString("bairro");
					favorite.city = jfavorite.getString("cidade");
					favorite.state = jfavorite.getString("estado");

					favorite.lat = jfavorite.getString("latitude");
					favorite.lng = jfavorite.getString("longitude");
					favorite.type = jfavorite.getInt("favoritoTypeId");

					// Every favorite received from the server is marked active with 1.
					favorite.active = 1;
					favorites.add(favorite);
				}
			}

			Date dateSync = null;
			if (response.getString("dataSync") != null) {
				// The timestamp is read with the day-first pattern dd/MM/yyyy HH:mm:ss.
				dateSync = AppUtils.parseDate(response.getString("dataSync"), "dd/MM/yyyy HH:mm:ss");
			}

			String favoritesToDelete = null;

			// An empty id list is turned into null, meaning nothing to delete. Otherwise the
			// comma-separated string is passed unsplit.
			if (response.getString("cFavoritosIDList") != null && !response.getString("cFavoritosIDList").equals("")) {
				favoritesToDelete = response.getString("cFavoritosIDList");
			}

			// Success uses code 1 and "OK"; an empty array gives an empty list.
			ServiceClient.notifyDated(repository, requestId, requestDate, favorites, dateSync, favoritesToDelete, ServiceClient.createResult(repository, 1, null, ResponseCode.OK, ResponseStatus.SUCCESS, "OK"));
		} catch (Exception x) {
			ServiceClient.notifyDated(repository, requestId, requestDate, null, null, null, ServiceClient.createResult(repository, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, x.getMessage()));
		}
	}
}
