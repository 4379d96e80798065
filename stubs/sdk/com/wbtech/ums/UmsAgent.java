// Stand-in for the UMS analytics SDK, which no registry serves: it accepts the event calls and sends nothing.
package com.wbtech.ums;

import android.content.Context;

public class UmsAgent {

	public static void a(Context context, String eventId) {
	}
}
