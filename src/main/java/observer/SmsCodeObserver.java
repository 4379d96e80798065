/*
 * A ContentObserver that, on each change it is notified of, reads the body of the newest SMS in
 * the inbox. It puts the first standalone run of four to six digits from that body into the code
 * field.
 */
package observer;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox and fills the newest message's verification code (4 to 6 digits) into
 * the code field.
 */
public class SmsCodeObserver extends ContentObserver {

	private final Activity activity;
	private final EditText codeEdit;

	public SmsCodeObserver(Handler handler, Activity activity, EditText codeEdit) {
		super(handler);
		this.activity = activity;
		this.codeEdit = codeEdit;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				// The lookarounds reject digits that sit inside a longer number. For "code
				// 12345678" nothing matches, while for "code 4821, valid 5 min" the match is 4821.
				Matcher matcher = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(cursor.getString(0));
				if (matcher.find()) {
					codeEdit.setText(matcher.group());
					// Places the text cursor after the filled code.
					codeEdit.setSelection(codeEdit.getText().length());
				}
			}
		} catch (Exception e) {
			// No permission to read SMS: the user types the code.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
