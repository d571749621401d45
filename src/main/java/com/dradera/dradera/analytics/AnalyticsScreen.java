/*
 * Fixed set of app screens, each with the readable name that AnalyticsManager.trackScreen passes
 * to Firebase as the current screen. The names are plain strings, so renaming one changes how that
 * screen appears in reports. For example, LIVE is reported as "Live Auction", not "LIVE".
 */
package com.dradera.dradera.analytics;

public enum AnalyticsScreen implements AnalyticsScreenConvertible {

    SPLASH("Splash"),
    HOME("Home"),
    LOT_DETAIL("Lot Detail"),
    LOT_DETAIL_GALLERY("Lot Detail Gallery"),
    LOGIN("Login"),
    FORGOT_PASSWORD("Forgot Password"),
    REGISTER("Register"),
    REGISTER_DETAILS("Register Details"),
    COUNTRY_SELECTION("Country Selection"),
    AUCTION_LIST("Auction List"),
    FOLLOWED_LOTS("Followed Lots"),
    LIVE("Live Auction"),
    MORE("More"),
    PROFILE("Profile"),
    AUCTION_CATEGORY("Auction Category"),
    AUCTION_SUBCATEGORY("Auction Subcategory"),
    LOT_LIST("Lot List"),
    INFO("Info"),
    EDIT_PROFILE("Edit Profile"),
    SEARCH_LIST("Search List");

    private String screenName;

    AnalyticsScreen(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public String getScreenName() {
        return screenName;
    }
}
