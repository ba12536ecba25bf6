/*
 * Empty Application subclass that ZSApplication extends, adding no behaviour of its own.
 */
package com.solratec.opencore;

import android.app.Application;

public class ZSBaseApplication extends Application {
}
