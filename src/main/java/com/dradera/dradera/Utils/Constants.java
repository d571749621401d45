/*
 * Compile-time constants shared across the app: a debug flag, a preference key, service endpoint
 * URLs, OAuth client settings, and the status strings that bid feedback messages can carry.
 */
package com.dradera.dradera.Utils;

public class Constants {


    /**
     * As a compile-time constant this value is inlined into every class that reads it, so changing
     * it needs a full rebuild.
     */
    public static final boolean DEBUG = false;

    public static final String COUNTRY_SELECTION_KEY = "countrySelectionKey";
    public static final String BASE_URL = "https://api.example";
    public static final String BASE_IMAGE_URL = "https://cdn.example/ExampleShop/image/";
    public static final String AUTH_BASE_URL = "https://auth.example/";
    public static final String SIGNALR_URL = "https://signalr.example";

    public static final String SIGNALR_LOT_URL = "https://signalr.example/lotr";

    /**
     * These are OAuth2 grant_type values: client_credentials for an app-level token, and password
     * for a token tied to a user's login.
     */
    public static final String CLIENT_CREDENTIALS_GRANT_TYPE = "client_credentials";
    public static final String CLIENT_CREDENTIALS_GRANT_TYPE_PASSWORD = "password";
    public static final String CLIENT_CREDENTIALS_CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_CREDENTIALS_CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String CLIENT_CREDENTIALS_SCOPE = "AE_AeApiNet";


    /**
     * Only constants are declared here, so despite being a non-static inner class the values are
     * read as Constants.MessageTypes.NAME without any instance.
     */
    public class MessageTypes{
        public static final String OVERBID = "Overbid";

        public static final String NOT_LOGGED_IN = "NotLoggedIn";

        public static final String WINNER = "Winner";
        public static final String SEALED_BID_ACCEPTED = "SealedBidAccepted";

        public static final String UNDER_MINIMUM = "UnderMinimum";
        public static final String ABOVE_MAXIMUM_BID_FACTOR = "AboveMaximumBidFactor";

        public static final String CLOSED = "Closed";
        public static final String NOT_ALLOWED = "NotAllowed";
        public static final String REGISTRATION_REQUIRED = "RegistrationRequired";

        public static final String BID_PRICE_NOT_MATCH = "BidPriceNotMatch";
        public static final String BOUGHT_NOW_WINNER = "BoughtNowWinner";

        public static final String EQUAL_TO_CURRENT = "EqualToCurrent";
        public static final String EQUAL_TO_START_BID = "EqualToStartBid";
        public static final String NOT_IN_BID_RANGES = "NotInBidRanges";

        public static final String WINNER_BELOW_MINIMUM = "WinnerBelowMinimum";

    }


}
