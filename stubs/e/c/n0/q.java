// Stand-in for the Facebook LoginClient (minified e.c.n0.q; o = login request code, d_2 = Request, e_2 = Result).
package e.c.n0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class q {
	public static int o() {
		return com.facebook.internal.CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
	}

	/** Request: a behavior, b permissions, c audience, e_4 auth id, f rerequest, j messenger page, k reset messenger state, l target app, m family login, n skip account deduplication. */
	public static class d_2 implements Parcelable {
		public final p a;
		public final Set<String> b;
		public final c_2 c;
		private final String authType;
		private final String applicationId;
		public final String e_4;
		public boolean f;
		public String j;
		public boolean k;
		public final b0 l;
		public boolean m;
		public boolean n;
		private final String nonce;

		public d_2(p behavior, Set<String> permissions, c_2 audience, String authType, String applicationId, String authId, b0 targetApp, String nonce) {
			a = behavior;
			b = permissions;
			c = audience;
			this.authType = authType;
			this.applicationId = applicationId;
			e_4 = authId;
			l = targetApp;
			this.nonce = nonce;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(a.name());
			dest.writeStringList(new ArrayList<>(b));
			dest.writeString(c.name());
			dest.writeString(authType);
			dest.writeString(applicationId);
			dest.writeString(e_4);
			dest.writeString(l.name());
			dest.writeString(nonce);
			dest.writeBooleanArray(new boolean[] {f, k, m, n});
			dest.writeString(j);
		}

		public static final Creator<d_2> CREATOR = new Creator<d_2>() {
			@Override
			public d_2 createFromParcel(Parcel source) {
				p behavior = p.valueOf(source.readString());
				ArrayList<String> permissions = new ArrayList<>();
				source.readStringList(permissions);
				d_2 request = new d_2(behavior, new HashSet<>(permissions), c_2.valueOf(source.readString()), source.readString(),
						source.readString(), source.readString(), b0.valueOf(source.readString()), source.readString());
				boolean[] flags = new boolean[4];
				source.readBooleanArray(flags);
				request.f = flags[0];
				request.k = flags[1];
				request.m = flags[2];
				request.n = flags[3];
				request.j = source.readString();
				return request;
			}

			@Override
			public d_2[] newArray(int size) {
				return new d_2[size];
			}
		};
	}

	/** Result */
	public static class e_2 {
		/** Code */
		public enum b_2 {
			ERROR
		}
	}
}
