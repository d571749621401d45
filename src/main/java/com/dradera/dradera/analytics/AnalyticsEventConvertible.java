/*
 * Contract for anything trackable as an analytics event: a name plus string parameters, with Keys
 * holding the shared parameter key names.
 */
package com.dradera.dradera.analytics;

import java.util.Map;

public interface AnalyticsEventConvertible {

    String getName();

    Map<String, String> getParameters();

    interface Keys {
        String LOT_ID = "lot_id";
        String BID_RESULT = "bid_result";
        String USER_BID_AMOUNT = "user_bid_amount";
        String NEXT_BID_AMOUNT = "next_bid_amount";
        String AUCTION_ID = "auction_id";
        String LOT_TYPE = "lot_type";
        String LOT_TITLE = "lot_title";
        String BID_TYPE = "bid_type";
    }
}
