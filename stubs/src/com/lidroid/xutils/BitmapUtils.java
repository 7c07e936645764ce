/* Stand-in for xUtils 2's BitmapUtils: used only as a field type, never created. */
package com.lidroid.xutils;

public class BitmapUtils {
}
