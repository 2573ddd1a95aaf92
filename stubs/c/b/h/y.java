// Stand-in for androidx.appcompat.widget.AppCompatTextView (minified c.b.h.y): the framework TextView.
package c.b.h;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class y extends TextView {
	public y(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
