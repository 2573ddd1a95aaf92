// Stand-in for androidx.activity.result.ActivityResultRegistryOwner (minified c.a.e.d).
package c.a.e;

public interface d_2 {
}
