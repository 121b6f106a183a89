// Stand-in for the XG push SDK, which no registry here serves: a shown notification's result.
package com.tencent.android.tpush;

/**
 * Carries nothing here; the SDK's result describes the shown notification.
 */
public class XGPushShowedResult {
}
