/*
 * Handles the reply to a favorites insert and reports it through ServiceClient.notifyArray with
 * the caller's items list and, when the server accepts them, the values it returned. C gives the
 * result code, D the message and V the raw returned value.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

public class InsertFavoritesResponseHandler extends JsonHttpResponseHandler {

	public final ServiceClient repository;
	public final int requestId;
	public final ArrayList items;

	public InsertFavoritesResponseHandler(ServiceClient dataAccess, int requestId, ArrayList items) {
		super();

		this.repository = dataAccess;
		this.requestId = requestId;
		this.items = items;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);

		// A text-body failure reports code 97 with null returned values.
		ServiceClient.notifyArray(
			repository,
			requestId,
			items,
			null,
			ServiceClient.createResult(repository, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		// A failure with a JSON error body reports code 99; errorResponse is not read.
		ServiceClient.notifyArray(
			repository,
			requestId,
			items,
			null,
			ServiceClient.createResult(repository, 99, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);

		try {
			int returnCode = response.getInt("C");
			String errorMessage = response.getString("D");

			String[] routes = null;

			// Only C equal to 1 splits V on commas, so "41,42" becomes {"41","42"}; any other code
			// passes null. An empty V would split into a single empty string.
			if (returnCode == 1) {
				routes = response.getString("V").split(",");
			}

			// V is read again for the result, so a missing V throws here even when C is not 1.
			ServiceClient.notifyArray(repository, requestId, items, routes, ServiceClient.createResult(repository, returnCode, response.getString("V"), ResponseCode.OK, ResponseStatus.SUCCESS, errorMessage));
		} catch (Exception x) {
			// A missing C, D or V, or a non-numeric C, ends here with code 80 and null values.
			ServiceClient.notifyArray(repository, requestId, items, null, ServiceClient.createResult(repository, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, x.getMessage()));
		}
	}
}
