// Stand-in for androidx.activity.ComponentActivity: the framework Activity that owns activity results.
package androidx.activity;

import android.app.Activity;

public class ComponentActivity extends Activity implements c.a.e.d_2 {
}
