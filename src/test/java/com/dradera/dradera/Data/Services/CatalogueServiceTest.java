/*
 * Loads catalogue data through the app's services the way the screens do and checks it against the
 * backend's known content. That content covers auctions 11 to 14 with their statuses and dates,
 * the category tree of auction 12, the lots of category 102, title search, one lot's bids, images
 * and properties, the country list and the more links. Result.get() fails a test on any error, so
 * each expected success must come through the done path.
 */
package com.dradera.dradera.Data.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradera.dradera.Data.Models.Auction;
import com.dradera.dradera.Data.Models.Bid;
import com.dradera.dradera.Data.Models.Category;
import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Models.More;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;

/** Auctions, categories, lots, search, countries and the "more" links, as the screens load them. */
public class CatalogueServiceTest extends BackendTest {

    /**
     * Reduces lots to their ids in list order, so a whole result is compared in one assertion and
     * its order is checked too.
     */
    private static List<Integer> ids(List<Lot> lots) {
        List<Integer> ids = new ArrayList<>();
        for (Lot lot : lots) ids.add(lot.getId());
        return ids;
    }

    @Test
    public void auctionListCarriesStatusAndUtcDates() throws Exception {
        Result<List<Auction>> result = new Result<>();
        AuctionService_.getInstance_(context).getAuctions(result);
        // Auctions are keyed by id, so the checks do not depend on list order.
        Map<Integer, Auction> auctions = new HashMap<>();
        for (Auction auction : result.get()) auctions.put(auction.getId(), auction);

        assertEquals("online", auctions.get(12).getStatus());
        assertEquals("closed", auctions.get(11).getStatus());
        assertEquals("under_construction", auctions.get(14).getStatus());
        // The dates carry no zone and are read as UTC. Auction 12 has started and not yet ended,
        // while auction 13 starts later than now.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date now = new Date();
        assertTrue(utc.parse(auctions.get(12).getDateStart()).before(now));
        assertTrue(utc.parse(auctions.get(12).getDateEnd()).after(now));
        assertTrue(utc.parse(auctions.get(13).getDateStart()).after(now));
    }

    @Test
    public void oneAuctionHasCategoriesWithSubCategoriesAndCounts() {
        Result<Auction> result = new Result<>();
        AuctionService_.getInstance_(context).getAuctionsSingle(12, result);
        Auction auction = result.get();

        // Auction 12 reports 5 lots. Its first category, "Red wine", has subcategories 101 and 102
        // in that order, and 102 has 2 lots, both of them open.
        assertEquals(5, auction.getTotalLots());
        Category red = auction.getCategories().get(0);
        assertEquals("Red wine", red.getName().get(0).getValue());
        List<Category> subCategories = red.getSubCategories();
        assertEquals(Arrays.asList(101, 102), Arrays.asList(subCategories.get(0).getId(), subCategories.get(1).getId()));
        assertEquals(2, subCategories.get(1).getLots());
        assertEquals(2, subCategories.get(1).getOpenLots());

        // An unknown auction id ends on the error path, not as done with an empty result.
        Result<Auction> unknown = new Result<>();
        AuctionService_.getInstance_(context).getAuctionsSingle(999, unknown);
        assertTrue(unknown.await().failed);
    }

    @Test
    public void lotsOfACategoryAreThatCategorysLots() {
        Result<List<Lot>> result = new Result<>();
        // The arguments are auction 12 and category 102; only lots 5003 and 5004 come back, in
        // that order.
        LotService_.getInstance_(context).getLots(12, 102, result);

        assertEquals(Arrays.asList(5003, 5004), ids(result.get()));
    }

    @Test
    public void searchFindsLotsByTitleAndReportsNoHitsAsError() {
        Result<List<Lot>> result = new Result<>();
        // The lowercase query "margaux" finds only lot 5001, titled "Château Margaux 2005". A
        // query with no hits is reported as an error, not as an empty list.
        LotService_.getInstance_(context).searchLots("margaux", result);
        assertEquals(Arrays.asList(5001), ids(result.get()));

        Result<List<Lot>> none = new Result<>();
        LotService_.getInstance_(context).searchLots("no such wine", none);
        assertTrue(none.await().failed);
    }

    @Test
    public void oneLotHasItsBidsImagesAndProperties() {
        Result<List<Lot>> result = new Result<>();
        LotService_.getInstance_(context).getSingleLot(5001, result);
        // getSingleLot delivers a list, and the lot is its first element. Titles and auction
        // titles are lists of values, the first bid comes from the current bidder, and each image
        // carries a uID.
        Lot lot = result.get().get(0);

        assertEquals("Château Margaux 2005", lot.getTitle().get(0).getValue());
        assertEquals("Spring Wine Auction", lot.getAuctionTitles().get(0).getValue());
        Bid bid = lot.getBids().get(0);
        assertEquals(lot.getCurrentBidderId(), bid.getBidderId());
        assertNotNull(bid.getBidDate());
        assertEquals("img-5001-a", lot.getImages().get(0).getuID());
        assertEquals("Vintage", lot.getProperties().get(0).getTitle());
        assertEquals("2005", lot.getProperties().get(0).getValue());
    }

    @Test
    public void countriesArriveByCodeWithTheirNames() {
        // Countries come keyed by code, six in all, and each maps to its English name.
        Result<LinkedHashMap<String, String>> result = new Result<>();
        CountryService_.getInstance_(context).getCountries(result);
        LinkedHashMap<String, String> countries = result.get();

        assertEquals(6, countries.size());
        assertEquals("Netherlands", countries.get("NL"));
    }

    @Test
    public void moreLinksHaveLabelsAndAddresses() {
        Result<List<More>> result = new Result<>();
        MoreService_.getInstance_(context).getMore(result);
        // The first more link pairs its label with the address that the more tab opens.
        More first = result.get().get(0);

        assertEquals("Terms and conditions", first.getValue());
        assertEquals("https://www.example.com/terms", first.getUri());
    }
}
