/*
 * Rejects typed or pasted text that holds surrogate or control characters. A watcher snapshots the
 * text before each change. When an inserted run of two or more chars contains a disallowed char,
 * it shows a toast, restores the snapshot and puts the cursor at the end. The static helpers apply
 * the same character test to any string.
 */
package com.evmetix.qsports.util;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

public class EmojiEditText extends EditText {

	/**
	 * True only while the watcher's own setText runs, so the nested callbacks neither overwrite
	 * the snapshot nor recheck the restored text; the nested onTextChanged clears it.
	 */
	boolean restoring;
	Context context;

	int savedSelectionEnd;
	String savedText;

	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		addEmojiWatcher();
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		addEmojiWatcher();
	}

	public EmojiEditText(Context context) {
		super(context);
		this.context = context;
		addEmojiWatcher();
	}

	private void addEmojiWatcher() {
		this.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!restoring) {
					savedSelectionEnd = getSelectionEnd();
					savedText = s.toString();
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!restoring) {
					// count 是本次新输入的字符数，表情符号至少占两个字符，
					// 因此只需检查长度大于等于2的输入即可。
					if (count >= 2) {
						String change = s.subSequence(start, start + count).toString();
						if (containsEmoji(change)) {
							restoring = true;
							Toast.makeText(context, "暂不支持输入表情符号", Toast.LENGTH_SHORT).show();
							setText(savedText);
							CharSequence text = getText();
							if (text instanceof Spannable) {
								Spannable sp = (Spannable) text;
								// The cursor goes to the end of the restored text, not back to its
								// saved position.
								Selection.setSelection(sp, text.length());
							}
						}
					}
				} else {
					restoring = false;
				}
			}
		});
	}

	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);

			if (!isAllowedChar(codePoint)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 去掉不允许的字符（如表情）
	 */
	public static String filterEmoji(String source) {
		// Null stays null; each disallowed char is dropped, so both halves of a surrogate pair
		// vanish.
		if (source == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < source.length(); i++) {
			if (isAllowedChar(source.charAt(i))) {
				sb.append(source.charAt(i));
			}
		}
		return sb.toString();
	}

	/**
	 * An emoji such as U+1F600 arrives as the surrogate pair 0xD83D 0xDE00; both fall outside
	 * every allowed range, so it is rejected.
	 */
	private static boolean isAllowedChar(char codePoint) {
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
				|| (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

}
