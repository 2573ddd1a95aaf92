// Stand-in for the Facebook LoginClient (minified e.c.n0.q; o = login request code; Request and Result keep the minified names of their fields).
package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LoginClient {
	public static int o() {
		return com.facebook.internal.CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
	}

	/** a behavior, b permissions, c audience, e_4 auth id, f rerequest, j messenger page, k reset messenger state, l target app, m family login, n skip account deduplication. */
	public static class Request implements Parcelable {
		public final LoginBehavior a;
		public final Set<String> b;
		public final DefaultAudience c;
		private final String authType;
		private final String applicationId;
		public final String e_4;
		public boolean f;
		public String j;
		public boolean k;
		public final LoginTargetApp l;
		public boolean m;
		public boolean n;
		private final String nonce;

		public Request(LoginBehavior behavior, Set<String> permissions, DefaultAudience audience, String authType, String applicationId, String authId, LoginTargetApp targetApp, String nonce) {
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

		public static final Creator<Request> CREATOR = new Creator<Request>() {
			@Override
			public Request createFromParcel(Parcel source) {
				LoginBehavior behavior = LoginBehavior.valueOf(source.readString());
				ArrayList<String> permissions = new ArrayList<>();
				source.readStringList(permissions);
				Request request = new Request(behavior, new HashSet<>(permissions), DefaultAudience.valueOf(source.readString()), source.readString(),
						source.readString(), source.readString(), LoginTargetApp.valueOf(source.readString()), source.readString());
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
			public Request[] newArray(int size) {
				return new Request[size];
			}
		};
	}

	public static class Result {
		public enum Code {
			ERROR
		}
	}
}
