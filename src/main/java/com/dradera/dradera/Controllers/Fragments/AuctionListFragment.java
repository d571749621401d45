/*
 * Lists auctions under three tabs (active, upcoming and closed) and has a search box that opens a
 * search screen. afterviews fetches all auctions and sorts each into one of three lists by
 * comparing its UTC start and end with now. setVisibleStatusTab then shows the remembered tab, or
 * a non-empty one if that tab shows nothing. setVisibleStatusTab is where the tab indicators, the
 * list handed to showAuctions, the search box visibility and visibleStatusTab are all set. Closed
 * auctions appear only for a user id above zero; other users see the login-required layout
 * instead. Tapping an auction block opens its category screen.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.dradera.Controllers.Activities.LoginActivity_;
import com.dradera.dradera.Controllers.Activities.MenuActivity;
import com.dradera.dradera.Controllers.Adapters.AuctionAdapter;
import com.dradera.dradera.Controllers.Fragments.Interfaces.AuctionItem;
import com.dradera.dradera.Data.Models.Auction;
import com.dradera.dradera.Data.Services.AuctionService;
import com.dradera.dradera.Data.Services.AuthService;
import com.dradera.dradera.Data.Services.LotService;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.analytics.AnalyticsScreen;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@EFragment (R.layout.fragment_auction_list)
public class AuctionListFragment
    extends BaseFragment
    implements AuctionItem
{

    @Bean
    LotService mLotService;

    @Bean
    AuctionService mAuctionService;

    @Bean
    AuthService mAuthService;

    @ViewById
    RecyclerView rvAuctions;

    @ViewById
    TextView tvActive;

    @ViewById
    TextView tvUpcoming;

    @ViewById
    TextView tvClosed;

    @ViewById
    TextView tvEmpty;

    @ViewById
    EditText etSearch;

    @ViewById
    View layoutLoginRequired;

    @ViewById
    NestedScrollView nsvScroll;

    // Text submitted with the IME Done action; set only in that handler.
    private String mSearchTerm;

    private AuctionAdapter mAuctionAdapter;

    // Each successful fetch replaces the three lists with new ones. They are handed to
    // showAuctions as they are, and it sorts them in place.
    private List<Auction> mAuctionsActive = new ArrayList<>();

    private List<Auction> mAuctionsUpcoming = new ArrayList<>();

    private List<Auction> mAuctionsClosed = new ArrayList<>();

    // Tab applied by the last setVisibleStatusTab call; it starts at ACTIVE and is reapplied after
    // each fetch.
    private AuctionStatus visibleStatusTab = AuctionStatus.ACTIVE;

    public enum AuctionStatus
    {
        ACTIVE("active"),
        UPCOMING("upcoming"),
        CLOSED("closed");

        /**
         * Lowercase label for each status, held in a public field separate from the enum's own
         * name().
         */
        public String name;

        AuctionStatus(String name) {this.name = name;}
    }

    @AfterInject
    protected void afterInject()
    {
        mAuctionAdapter = new AuctionAdapter();
    }

    @SuppressWarnings("Convert2MethodRef")
    @AfterViews
    protected void afterviews()
    {
        rvAuctions.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAuctionAdapter.bindToRecyclerView(rvAuctions);

        startLoading();
        mAuctionService.getAuctions(new FetchObjectListener<List<Auction>>()
        {
            @Override
            public void done(List<Auction> auctions)
            {
                stopLoading();
                // A null result leaves the lists and the display unchanged; loading has already
                // been stopped.
                if (auctions != null)
                {
                    mAuctionsActive = new ArrayList<>();
                    mAuctionsUpcoming = new ArrayList<>();
                    mAuctionsClosed = new ArrayList<>();

                    Date now = Calendar.getInstance().getTime();

                    Date dateStart = new Date();
                    Date dateEnd = new Date();
                    // The pattern carries no offset, so with the zone set to UTC each string is
                    // read as a UTC time before it is compared with the current instant.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    df.setTimeZone(TimeZone.getTimeZone("UTC"));

                    for (Auction auction: auctions)
                    {
                        try
                        {
                            // dates are given in UTC
                            dateStart = df.parse(auction.getDateStart());
                            dateEnd = df.parse(auction.getDateEnd());
                        }
                        catch (ParseException e)
                        {
                            // On a parse failure dateStart and dateEnd keep their earlier values:
                            // the previous auction's dates, or the time of creation for the first.
                            // The auction is still sorted into a list using them.
                            e.printStackTrace();
                        }

                        // Date.compareTo yields -1, 0 or 1, so the product is at least 0 when
                        // start ≤ now ≤ end. With start 10:00, end 12:00 and now 11:00,
                        // (-1)*(-1)=1, so the auction is active. At 09:00, 1*(-1)=-1, and at
                        // 13:00, (-1)*1=-1. A start after now combined with an end before now also
                        // gives 1.
                        int type = dateStart.compareTo(now) * now.compareTo(dateEnd);
                        if (type >= 0)
                        {
                            mAuctionsActive.add(auction);
                        }
                        else
                        {
                            // Outside the window, a start still ahead means upcoming and anything
                            // else means closed: in the example, 09:00 is upcoming and 13:00 is
                            // closed.
                            if (now.before(dateStart))
                            {
                                mAuctionsUpcoming.add(auction);
                            }
                            else
                            {
                                mAuctionsClosed.add(auction);
                            }
                        }
                    }

                    // Reapplies the remembered tab to the freshly filled lists.
                    setVisibleStatusTab(visibleStatusTab);

                    // Only when the shown tab left the adapter empty: picks active if it has
                    // items, else upcoming, else closed, even when closed is empty too.
                    if (mAuctionAdapter.getItemCount() == 0)
                    {
                        if (mAuctionsActive.isEmpty())
                        {
                            if (mAuctionsUpcoming.isEmpty())
                            {
                                setVisibleStatusTab(AuctionStatus.CLOSED);
                            }
                            else
                            {
                                setVisibleStatusTab(AuctionStatus.UPCOMING);
                            }
                        }
                        else
                        {
                            setVisibleStatusTab(AuctionStatus.ACTIVE);
                        }
                    }
                }
            }

            @Override
            public void error()
            {
                stopLoading();
            }
        });

        // Only block taps navigate, and the auction's name becomes the category screen's subtitle.
        mAuctionAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            if (view.getId() == R.id.clBlock)
            {
                Auction auction = (Auction) adapter.getItem(position);

                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null)
                {
                    AuctionCategoryFragment fragment = AuctionCategoryFragment_.builder().auction(auction).name(auction.getName()).build();
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.content_area, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            }
        });

        etSearch.clearFocus();
        etSearch.setOnEditorActionListener((v, actionId, event) ->
        {
            boolean handled = false;
            // Only the Done action is handled; other actions return false so default IME handling
            // proceeds.
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                etSearch.clearFocus();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                // The text is passed to the search screen as it stands, including when it is
                // empty.
                mSearchTerm = etSearch.getText().toString();

                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null)
                {
                    SearchListFragment fragment = SearchListFragment_.builder().searchTerm(mSearchTerm).build();
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.content_area, fragment)
                            .addToBackStack(null)
                            .commit();
                }
                handled = true;
            }
            return handled;
        });
    }

    @Click
    void switchToActiveType()
    {
        setVisibleStatusTab(AuctionStatus.ACTIVE);
    }

    @Click
    void switchToUpcomingType()
    {
        setVisibleStatusTab(AuctionStatus.UPCOMING);
    }

    @Click
    void switchToClosedType()
    {
        setVisibleStatusTab(AuctionStatus.CLOSED);
    }

    @SuppressWarnings({"ConstantConditions"})
    @Click
    void goToProfile()
    {
        // Switches the host to its profile section and then starts the login activity; the cast
        // requires the host to be a MenuActivity.
        if (getActivity() != null)
        {
            ((MenuActivity)getActivity()).switchToProfile();
            LoginActivity_.intent(getActivity()).start();
        }
    }

    @UiThread
    protected void showAuctions(List<Auction> auctions, AuctionStatus status)
    {
        // Returns early only when the fragment is neither visible nor added.
        if (!isVisible() && !isAdded())
        {
            return;
        }

        if (auctions != null && auctions.size() > 0)
        {
            if (tvEmpty != null && tvEmpty.getVisibility() != View.GONE)
            {
                tvEmpty.setVisibility(View.GONE);
            }

            // Sorts the given list in place, which reorders the tab's list field itself. Upcoming
            // auctions go by start time, the others by end time, earliest first in both cases.
            Collections.sort(auctions, (auction, auction1) ->
            {
                // A new UTC formatter is built for every comparison, matching the parsing used
                // when the auctions were sorted into tabs.
                DateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                date.setTimeZone(TimeZone.getTimeZone("UTC"));
                try
                {
                    if (status != AuctionStatus.UPCOMING)
                    {
                        Date date1 = date.parse(auction.getDateEnd());
                        Date date2 = date.parse(auction1.getDateEnd());
                        return date1.compareTo(date2);
                    }

                    Date date1 = date.parse(auction.getDateStart());
                    Date date2 = date.parse(auction1.getDateStart());
                    return date1.compareTo(date2);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                    // An unparseable date makes the comparator report the first auction as the
                    // greater one.
                    return 1;
                }
            });

            mAuctionAdapter.replaceData(auctions);
        }
        else
        {
            mAuctionAdapter.replaceData(new ArrayList<>());
            // Removes leftover row views along with emptying the adapter before the empty label is
            // shown.
            rvAuctions.removeAllViews();

            if (tvEmpty != null && tvEmpty.getVisibility() != View.VISIBLE)
            {
                tvEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected AnalyticsScreen getAnalyticsScreen()
    {
        return AnalyticsScreen.AUCTION_LIST;
    }

    @UiThread
    protected void setLoginRequired()
    {
        // Shows the login prompt in place of both the list and the empty label. The next
        // setVisibleStatusTab call hides it again.
        tvEmpty.setVisibility(View.GONE);
        layoutLoginRequired.setVisibility(View.VISIBLE);
        rvAuctions.setVisibility(View.GONE);
    }

    private void setVisibleStatusTab(AuctionStatus status)
    {
        // Every tab switch first undoes setLoginRequired by hiding the prompt and showing the
        // list.
        layoutLoginRequired.setVisibility(View.GONE);
        rvAuctions.setVisibility(View.VISIBLE);

        switch (status)
        {
            case ACTIVE:
                setTabActive(tvUpcoming, false);
                setTabActive(tvClosed, false);
                setTabActive(tvActive, true);
                showAuctions(mAuctionsActive, AuctionStatus.ACTIVE);
                etSearch.setVisibility(View.VISIBLE);
                break;
            case UPCOMING:
                setTabActive(tvUpcoming, true);
                setTabActive(tvClosed, false);
                setTabActive(tvActive, false);
                showAuctions(mAuctionsUpcoming, AuctionStatus.UPCOMING);
                hideSearchBox();
                break;
            case CLOSED:
                setTabActive(tvUpcoming, false);
                setTabActive(tvActive, false);
                setTabActive(tvClosed, true);
                // A user id above zero counts as logged in. Otherwise the closed tab is cleared
                // and the login prompt is shown.
                if (mAuthService.getUserId() > 0)
                {
                    showAuctions(mAuctionsClosed, AuctionStatus.CLOSED);
                }
                else
                {
                    showAuctions(new ArrayList<>(), AuctionStatus.CLOSED);
                    setLoginRequired();
                }
                hideSearchBox();
                break;
        }
        // Recorded after the switch so that the next fetch reapplies this tab.
        visibleStatusTab = status;
    }

    private void hideSearchBox()
    {
        // Hides the soft keyboard before making the search box invisible; INVISIBLE keeps its
        // space in the layout.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        etSearch.setVisibility(View.INVISIBLE);
    }

    private void setTabActive(TextView tv, boolean isActive)
    {
        if (isActive)
        {
            // The active tab gets tab_selector drawn below its text at intrinsic size; an inactive
            // tab has all compound drawables removed.
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, this.getResources().getDrawable(R.drawable.tab_selector, tv.getContext().getTheme()));
        }
        else
        {
            tv.setCompoundDrawables(null, null, null, null);
        }

    }
}
