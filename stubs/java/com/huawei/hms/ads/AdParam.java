// Stand-in for HMS Ads Kit's AdParam (no registry serves it here).
package com.huawei.hms.ads;

public class AdParam {

    /**
     * Takes no settings, unlike Ads Kit's builder with its setters.
     */
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
