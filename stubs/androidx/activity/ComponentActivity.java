// Stand-in for androidx.activity.ComponentActivity: the framework Activity that owns activity results.
package androidx.activity;

import android.app.Activity;

import androidx.activity.result.ActivityResultRegistryOwner;

public class ComponentActivity extends Activity implements ActivityResultRegistryOwner {
}
