// Stand-in for androidx.appcompat.app.AppCompatActivity (minified c.b.c.j).
package c.b.c;

import androidx.appcompat.app.AppCompatActivity;

public class j extends AppCompatActivity {
}
