// Stand-in for the XG push SDK, which no registry here serves: a registration's result.
package com.tencent.android.tpush;

/**
 * Carries nothing here; the SDK's result reports the registered token.
 */
public class XGPushRegisterResult {
}
