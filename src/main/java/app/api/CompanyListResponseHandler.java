/*
 * Maps the server's cost-centre list for one parent company onto Account objects and passes the
 * outcome back through ApiClient. Each callback ends in exactly one notify call carrying
 * requestId, so the caller can match the answer to its request. Failures deliver no items and are
 * told apart by result code: 97 for a text-body failure, 99 for a JSON error body and 80 when
 * reading the success body throws.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Account;
import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

/**
 * Builds one Account per entry of the response array and reports through notifyItemResult with
 * the caller's company and label.
 */
public class CompanyListResponseHandler extends JsonHttpResponseHandler {

	public final ApiClient dataAccess;
	public final Account company;
	public final int requestId;
	public final String label;

	public CompanyListResponseHandler(ApiClient dataAccess, Account company, int requestId, String label) {
		super();

		this.dataAccess = dataAccess;
		this.company = company;
		this.requestId = requestId;
		this.label = label;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);

		// A failure whose body was plain text reports code 97 with null items and the throwable's
		// message.
		ApiClient.notifyItemResult(dataAccess, requestId, company, label, ApiClient.createResponse(dataAccess, 97, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, throwable.getMessage()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		// A failure whose body parsed as JSON reports code 99; errorResponse itself is not read.
		ApiClient.notifyItemResult(dataAccess, requestId, company, label, ApiClient.createResponse(dataAccess, 99, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, throwable.getMessage()));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);

		// A missing key or a non-object array element throws inside this block and is reported as
		// code 80 with null items, so a half-built list is never delivered.
		try {
			ArrayList items = new ArrayList();

			// getJSONArray throws when the key is absent, which sends the whole reply to the catch
			// below.
			JSONArray array = response.getJSONArray("getListCompanyCCResult");
			for(int i=0; i < array.length(); i++) {
				JSONObject jitem = array.getJSONObject(i);

				// Identity fields are copied from the parent company, so every item shares its id,
				// type and key and only the name varies. For example, an entry {"NameCC":" Sales
				// "} yields name "Sales" under the company's id.
				Account account = new Account();
				account.id = company.id;
				account.type = company.type;
				account.key = company.key;
				account.name = jitem.getString("NameCC").trim();
				// the company's code and name and this cost centre, as the contract search reads them
				account.code = company.code;
				account.companyName = company.companyName;
				// Holds the same trimmed value as name.
				account.costCenterName = account.name;

				items.add(account);
			}

			// Success uses code 1 and message "OK"; an empty array delivers an empty list, not
			// null.
			ApiClient.notifyItemResult(dataAccess, requestId, company, label, ApiClient.createResponse(dataAccess, 1, items, ResponseCode.OK, ResponseStatus.SUCCESS, "OK"));
		} catch (Exception x) {
			ApiClient.notifyItemResult(dataAccess, requestId, company, label, ApiClient.createResponse(dataAccess, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, x.getMessage()));
		}
	}
}
