// Stand-in for the MiMo ad SDK's settings.
package com.xiaomi.ad.mediation.mimonew;

/**
 * Holds only a debug flag, set through Builder before build.
 */
public class MIMOAdSdkConfig {

    final boolean debug;

    MIMOAdSdkConfig(boolean debug) {
        this.debug = debug;
    }

    public static class Builder {

        private boolean debug;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig(debug);
        }
    }
}
