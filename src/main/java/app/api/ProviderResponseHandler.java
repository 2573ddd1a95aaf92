/*
 * Parses a JSON array reply into Account entries and reports them through
 * ApiClient.notifyRoutesLoaded, together with the category, label and filter given at
 * construction. Entries are read in order until the first one whose C is "0". That entry ends the
 * scan, and a text chosen by the configured mode becomes the payload. Parse errors report 80 with
 * a null list, and transport failures report 97 or 98.
 */
package app.api;

import app.model.Account;
import app.model.AppConfig;
import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

import br.com.telletec.taxion.ui.App;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProviderResponseHandler extends JsonHttpResponseHandler {

	public final int requestCode;
	public final ApiClient service;
	public final String category;
	public final String label;
	public final String filter;

	public ProviderResponseHandler(ApiClient service, int requestCode, String category, String label, String filter) {
		this.service = service;
		this.requestCode = requestCode;
		this.category = category;
		this.label = label;
		this.filter = filter;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray) {
		super.onSuccess(statusCode, headers, jsonArray);
		try {
			List<Account> list = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				// Entries whose C is not "0" become Accounts, and companyName repeats the F name.
				if (!json.getString("C").equals("0")) {
					Account item = new Account();
					item.name = json.getString("F");
					item.code = json.getString("C");
					item.companyName = item.name;
					list.add(item);
				} else {
					String result;
					AppConfig.Mode mode;
					// The entry to read is chosen by the configured mode's position
					int ordinal = App.session.config != null && (mode = App.session.config.language) != null
							? mode.ordinal()
							: 0;
					// The index counts from the start of the array, not from the "0" entry. For
					// [{C:"7",F:"A"},{C:"0",F:"B"},{C:"0",F:"C"}] at ordinal 2, the payload is "C"
					// and the list holds only account A. If the array is shorter than the index,
					// getJSONObject throws and the catch reports 80.
					switch (ordinal) {
						case 1:
							result = jsonArray.getJSONObject(1).getString("F");
							break;
						case 2:
							result = jsonArray.getJSONObject(2).getString("F");
							break;
						default:
							result = jsonArray.getJSONObject(0).getString("F");
					}
					ApiClient.notifyRoutesLoaded(service, requestCode, category, label, filter, list, ApiClient.createResponse(service, 1, result, ResponseCode.OK, ResponseStatus.SUCCESS, "OK"));
					// Returning here skips any entries after the first "0" entry, as well as the
					// null-payload report below.
					return;
				}
			}
			// Reached only when no entry has C "0", including an empty array; the payload is then
			// null.
			ApiClient.notifyRoutesLoaded(service, requestCode, category, label, filter, list, ApiClient.createResponse(service, 1, null, ResponseCode.OK, ResponseStatus.SUCCESS, "OK"));
		} catch (Exception e) {
			ApiClient.notifyRoutesLoaded(service, requestCode, category, label, filter, null, ApiClient.createResponse(service, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		ApiClient.notifyRoutesLoaded(service, requestCode, category, label, filter, null, ApiClient.createResponse(service, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		ApiClient.notifyRoutesLoaded(service, requestCode, category, label, filter, null, ApiClient.createResponse(service, 98, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}
}
