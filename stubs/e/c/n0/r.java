// Stand-in for the Facebook LoginConfiguration (minified e.c.n0.r; a = permissions with "openid", b = nonce).
package e.c.n0;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class r {
	public final Set<String> a;
	public final String b = UUID.randomUUID().toString();

	public r(Collection<String> permissions) {
		a = new HashSet<>(permissions);
		a.add("openid");
	}
}
