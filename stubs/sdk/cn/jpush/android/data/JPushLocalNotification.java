// Stand-in for the JPush SDK, which no registry serves: the data of a local notification that JPushInterface.addLocalNotification posts.
package cn.jpush.android.data;

public class JPushLocalNotification {

	private String content;
	private String title;
	private long builderId;
	private long notificationId;
	private String extras;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setBuilderId(long builderId) {
		// Kept but never read here, while JPush picks the notification style by it.
		this.builderId = builderId;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public long getNotificationId() {
		return notificationId;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public String getExtras() {
		return extras;
	}
}
