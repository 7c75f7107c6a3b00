// Stand-in for the UMeng feedback SDK, which no registry serves.
package com.umeng.fb;

public enum NotificationType {
	AlertDialog
}
