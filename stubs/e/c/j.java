// Stand-in for the Facebook CallbackManager (minified e.c.j; a = onActivityResult).
package e.c;

import android.content.Intent;

public interface j {
	boolean a(int requestCode, int resultCode, Intent data);
}
