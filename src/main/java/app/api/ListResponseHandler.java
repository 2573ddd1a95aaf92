/*
 * Parses a JSON array reply into Payment objects and delivers them with
 * ApiClient.notifyTripsReceived. Each entry whose errorNumber is "1" is copied field by field and
 * its id is added to a running string; other entries are skipped. Any parse error discards the
 * whole batch and reports code 81 with a null list and null ids. Transport failures report 97 or
 * 98.
 */
package app.api;

import app.model.Destination;
import app.model.Payment;
import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Expects a JSON array reply and turns it into Payment items plus a comma-joined id string for
 * notifyTripsReceived.
 */
public class ListResponseHandler extends JsonHttpResponseHandler {

	public final int requestCode;
	public final ApiClient service;

	public ListResponseHandler(ApiClient service, int requestCode) {
		this.service = service;
		this.requestCode = requestCode;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray) {
		super.onSuccess(statusCode, headers, jsonArray);
		try {
			StringBuilder ids = new StringBuilder();
			Payment item;
			List<Payment> list = new ArrayList<>();
			// An empty array yields an empty list, an empty id string and result code 1.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				if (json != null && json.getString("errorNumber").equals("1")) {
					item = new Payment();
					// Default status for entries without flgStatus; it is overwritten below when
					// the key exists.
					item.flgStatus = "-1";
					item.id = json.getString("corridaId");
					item.address = json.getString("address");
					item.addressNumber = json.getString("addressNumber");
					item.neighborhood = json.getString("neighborhood");
					item.city = json.getString("city");
					item.reference = json.getString("reference");
					item.solicityDate = json.getString("solicityDate");
					item.previsionDate = json.getString("previsionDate");
					item.error = json.getString("erro");
					item.errorNumber = json.getString("errorNumber");
					item.prog = json.getString("prog");
					// getInt throws when rating cannot be read as an int, and that fails the whole
					// batch.
					item.rating = json.getInt("rating");
					item.paymentMethod = json.getString("formapgto");
					item.ratingMotorista = json.getString("avaliacaoMedia");
					item.destination = new Destination(json.getString("destiny"));
					if (json.has("flgStatus")){
						item.flgStatus = json.getString("flgStatus");
					}
					// Only lat is tested, so an entry that has lat but no lng throws, and the
					// whole reply reports code 81.
					if (json.has("lat")){
						item.lat = json.getString("lat");
						item.lng = json.getString("lng");
					}
					// Every id is prefixed with a comma, so ids "12" and "15" produce ",12,15",
					// with a leading comma.
					ids.append("," + item.id);
					list.add(item);
				}
			}
			ApiClient.notifyTripsReceived(service, requestCode, list, ids.toString(), ApiClient.createResponse(service, 1, null, ResponseCode.OK, ResponseStatus.SUCCESS, "OK"));
		} catch (Exception e) {
			// Status stays SUCCESS while code is ERROR, and both the list and the ids are null.
			ApiClient.notifyTripsReceived(service, requestCode, null, null, ApiClient.createResponse(service, 81, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		ApiClient.notifyTripsReceived(service, requestCode, null, null, ApiClient.createResponse(service, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		ApiClient.notifyTripsReceived(service, requestCode, null, null, ApiClient.createResponse(service, 98, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}
}
