/*
 * Static helpers that flatten a JSON array of address components into one object keyed by type,
 * pick a wrapper for a t2 value, compare two objects with null allowed and throw when a state
 * check fails.
 */
package app.auth.util;

import e.e.a.b.h.h.t2;
import e.e.a.b.h.h.u2;
import e.e.a.b.h.h.v2;

import java.io.Serializable;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
   // Maps each component's first non-political type to its long and short names
   public static JSONObject parseAddressComponents(JSONArray components) throws JSONException {
      JSONObject result = new JSONObject();

      // Each component adds one key, so when two components share the chosen type the later one
      // replaces the earlier entry.
      for (int i = 0; i < components.length(); ++i) {
         JSONObject component = components.getJSONObject(i);
         // Stays empty when every type is political, so all such components land under the empty
         // key.
         String type = "";

         for (int typeIndex = 0; typeIndex < component.getJSONArray("types").length(); ++typeIndex) {
            if (!component.getJSONArray("types").getString(typeIndex).toUpperCase().equals("POLITICAL")) {
               type = component.getJSONArray("types").getString(typeIndex);
               break;
            }
         }

         JSONObject names = new JSONObject();
         names.put("long", component.getString("long_name"));
         names.put("short", component.getString("short_name"));
         result.put(type, names);
      }

      return result;
   }

   public static <T> t2<T> makeSerializable(t2<T> supplier) {
      // Values already of type u2 or v2 come back unchanged; any other value is wrapped in v2 when
      // it is Serializable, else in u2.
      if (!(supplier instanceof u2) && !(supplier instanceof v2)) {
         if (supplier instanceof Serializable) {
            return new v2<>(supplier);
         }

         return new u2<>(supplier);
      } else {
         return supplier;
      }
   }

   public static boolean equal(@NullableDecl Object first, @NullableDecl Object second) {
      // True for the same reference, both null included; a null first with a non-null second gives
      // false.
      return first == second || first != null && first.equals(second);
   }

   public static void checkState(boolean expression, @NullableDecl Object errorMessage) {
      if (!expression) {
         // A null message becomes the text "null".
         throw new IllegalStateException(String.valueOf(errorMessage));
      }
   }
}
