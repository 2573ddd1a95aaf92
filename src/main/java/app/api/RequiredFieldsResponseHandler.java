/*
 * Reads the required-fields reply: the return code C, the message F, the CamposObrigatorios array
 * turned into TEXT Notice items, and W. Every path reports once through
 * ApiClient.notifyAddressesLoaded, keyed by requestId, itemId and label. Failures send null for
 * both the message and the items.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Notice;
import app.model.Notice.NoticeKind;
import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

/**
 * All paths report through notifyAddressesLoaded. Failures pass the original valueText back, while
 * success replaces it with the server's return code as text.
 */
public class RequiredFieldsResponseHandler extends JsonHttpResponseHandler {

	public final ApiClient dataAccess;
	public final int requestId;
	public final String itemId;
	public final String label;
	public final String valueText;

	public RequiredFieldsResponseHandler(ApiClient dataAccess, int requestId, String itemId, String label, String valueText) {
		super();

		this.dataAccess = dataAccess;
		this.requestId = requestId;
		this.itemId = itemId;
		this.label = label;
		this.valueText = valueText;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);

		// A text-body failure reports code 97 with no message and no items.
		ApiClient.notifyAddressesLoaded(
			dataAccess,
			requestId,
			valueText,
			itemId,
			label,
			null,
			null,
			ApiClient.createResponse(dataAccess, 97, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, throwable.getMessage()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		// A failure with a JSON error body reports code 99; errorResponse is not read.
		ApiClient.notifyAddressesLoaded(
			dataAccess,
			requestId,
			valueText,
			itemId,
			label,
			null,
			null,
			ApiClient.createResponse(dataAccess, 99, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, throwable.getMessage()));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);

		try {
			ArrayList items = new ArrayList();

			// A C value that parseInt cannot read throws NumberFormatException, which is handled
			// by the catch with code 80.
			int returnCode = Integer.parseInt(response.getString("C"));
			String errorMessage = response.getString("F");
			JSONArray array = response.getJSONArray("CamposObrigatorios");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jitem = array.getJSONObject(i);
					// Each entry becomes Notice(Id, Nome, TEXT, Valor). A missing key aborts the
					// whole list rather than skipping one entry.
					items.add(new Notice(jitem.getInt("Id"), jitem.getString("Nome"), NoticeKind.TEXT, jitem.getString("Valor")));
				}
			}

			// The return code is passed twice, as text in place of valueText and as the result
			// code. The server's F travels as its own argument while the result message is fixed
			// to "OK", and W fills the result's data slot.
			ApiClient.notifyAddressesLoaded(dataAccess, requestId, String.valueOf(returnCode), itemId, label, errorMessage, items, ApiClient.createResponse(dataAccess, returnCode, response.getString("W"), ResponseCode.OK, ResponseStatus.SUCCESS, "OK"));
		} catch (Exception x) {
			ApiClient.notifyAddressesLoaded(dataAccess, requestId, valueText, itemId, label, null, null, ApiClient.createResponse(dataAccess, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, x.getMessage()));
		}
	}
}
