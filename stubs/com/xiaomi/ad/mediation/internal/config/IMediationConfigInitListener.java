// Stand-in for the MiMo ad SDK's config listener.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int ret);
}
