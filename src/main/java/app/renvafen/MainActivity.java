/*
 * Declares an Android activity with an empty body, so it inherits every Activity behaviour
 * unchanged.
 */
package app.renvafen;

import android.app.Activity;

public class MainActivity extends Activity {}
