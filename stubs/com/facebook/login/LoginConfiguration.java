// Stand-in for the Facebook LoginConfiguration (minified e.c.n0.r; its permissions get "openid").
package com.facebook.login;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginConfiguration {
	public final Set<String> permissions;
	public final String nonce = UUID.randomUUID().toString();

	public LoginConfiguration(Collection<String> permissions) {
		this.permissions = new HashSet<>(permissions);
		this.permissions.add("openid");
	}
}
