// Stand-in for the UMS analytics SDK, which no registry serves: it accepts the user-id call and sends nothing.
package com.wbtech.ums;

import android.content.Context;

public class d_2 {

	public static void b(Context context, String userId) {
	}
}
