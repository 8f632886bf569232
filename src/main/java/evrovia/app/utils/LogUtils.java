/*
 * Wraps android.util.Log behind a static switch that starts false, so nothing is logged until
 * setOpen(true) is called. Each level method first normalises both tag and message: null becomes
 * [null], blank text becomes [""], and anything else becomes its trimmed toString. The warn and
 * error methods pass the throwable straight through to Log.
 */
package evrovia.app.utils;

import android.util.Log;

public class LogUtils {
	private static boolean open;

	public static boolean isOpen() {
		return open;
	}

	public static void setOpen(boolean open) {
		LogUtils.open = open;
	}

	public static void d(Object tag, Object msg) {
		if (!open) return;
		tag = handleMsgOrTag(tag);
		msg = handleMsgOrTag(msg);
		Log.d(String.valueOf(tag), String.valueOf(msg));
	}

	private static Object handleMsgOrTag(Object msg) {
		if (msg == null) {
			msg = "[null]";
		} else if (msg.toString().trim().length() == 0) {
			msg = "[\"\"]";
		} else {
			msg = msg.toString().trim();
		}
		return msg;
	}

	public static void i(Object tag, Object msg) {
		if (!open) return;
		tag = handleMsgOrTag(tag);
		msg = handleMsgOrTag(msg);
		Log.i(String.valueOf(tag), String.valueOf(msg));
	}

	public static void w(Object tag, Object msg, Throwable throwable) {
		if (!open) return;
		tag = handleMsgOrTag(tag);
		msg = handleMsgOrTag(msg);
		Log.w(String.valueOf(tag), String.valueOf(msg), throwable);
	}

	public static void e(Object tag, Object msg, Throwable throwable) {
		if (!open) return;
		tag = handleMsgOrTag(tag);
		msg = handleMsgOrTag(msg);
		Log.e(String.valueOf(tag), String.valueOf(msg), throwable);
	}

}
