/*
 * Empty subclass of Activity that adds no behaviour.
 */
package com.prisanex.base;

import android.app.Activity;

public class ActivityBase extends Activity {
}
