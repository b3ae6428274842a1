/*
 * Hands a new snetMain to libGDX's LWJGL backend, which creates it and then keeps calling its
 * render loop in a window sized by config.
 */
package org.valvivik.concord.mt.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import org.valvivik.concord.snet.snetMain;

/**
 * Desktop start, standing in for the phone: a 480x800 portrait window, the mouse for touches.
 */
public class DesktopLauncher {

	public static void main(String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 480;
		config.height = 800;
		new LwjglApplication(new snetMain(), config);
	}
}
