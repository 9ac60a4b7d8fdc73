// Stand-in for Umeng's feedback NotificationType (no part of the app): how a developer's reply
// is shown.
package com.umeng.fb;

public enum NotificationType {
	NotificationBar
}
