// Stand-in for the XG push SDK, which no registry here serves: a notification tapped (action type 0)
// or cleared (action type 1).
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private final String customContent;
	private final long actionType;

	XGPushClickedResult(String customContent, long actionType) {
		this.customContent = customContent;
		this.actionType = actionType;
	}

	public String getCustomContent() {
		return customContent;
	}

	public long getActionType() {
		return actionType;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [actionType=" + actionType + ", customContent=" + customContent + "]";
	}
}
