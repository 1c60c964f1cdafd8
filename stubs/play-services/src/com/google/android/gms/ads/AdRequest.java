// Stand-in for Google Play services, not the real library.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
