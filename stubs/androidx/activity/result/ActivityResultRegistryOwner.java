// Stand-in for androidx.activity.result.ActivityResultRegistryOwner (minified c.a.e.d).
package androidx.activity.result;

public interface ActivityResultRegistryOwner {
}
