// Stand-in for the multi-board response parser of the HERE SDK's bundled transit client (minified a.b.b.a.a.q): the answer must be JSON; an "error" object is the service's error.
package a.b.b.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class q implements u<a.b.b.a.a.f0.q0, g_2> {
	@Override
	public a.b.b.a.a.f0.m<a.b.b.a.a.f0.q0> a(String response, g_2 request) throws m, d_2 {
		JSONObject json;
		try {
			json = new JSONObject(response);
		} catch (JSONException e) {
			throw new m(e.getMessage());
		}
		JSONObject error = json.optJSONObject("error");
		if (error != null) {
			return new a.b.b.a.a.f0.m<>(null, new a.b.b.a.a.f0.o0(error.optString("message", null)));
		}
		return new a.b.b.a.a.f0.m<>(new a.b.b.a.a.f0.q0(), null);
	}
}
