package com.tik.sdk.tool.model;

/** Stand-in for the ad SDK's ad slot: of what a slot describes, only its ad code matters to the stand-ins. */
public class QfqAdSlot {

    private final String adCode;

    private QfqAdSlot(String adCode) {
        this.adCode = adCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public static class Builder {

        private String adCode;

        public Builder adCode(String adCode) {
            this.adCode = adCode;
            return this;
        }

        public Builder adViewAcceptedSize(int width, int height) {
            return this;
        }

        public Builder userId(String userId) {
            return this;
        }

        public Builder interactionType(int interactionType) {
            return this;
        }

        public QfqAdSlot build() {
            return new QfqAdSlot(adCode);
        }
    }
}
