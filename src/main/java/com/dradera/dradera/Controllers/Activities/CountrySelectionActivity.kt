/*
 * Shows a searchable list of countries fetched through CountryService_ and returns the one the
 * user taps to the activity that started it. After the layout is injected, afterViews starts the
 * fetch. On success, the map is wrapped in a CountryAdapter that both the list and the search box
 * use. On failure, a toast is shown and the screen closes. The search field has no effect until
 * that adapter exists, and the row the user taps supplies the result extra.
 */
package com.dradera.dradera.Controllers.Activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.dradera.dradera.Controllers.Adapters.CountryAdapter
import com.dradera.dradera.Data.Services.CountryService_
import com.dradera.dradera.R
import com.dradera.dradera.Utils.Listeners.FetchObjectListener
import com.dradera.dradera.analytics.AnalyticsScreen
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById

/**
 * The class is open so AndroidAnnotations can generate the subclass that injects the layout and
 * the recyclerView field.
 */
@EActivity(R.layout.activity_country_selection)
open class CountrySelectionActivity : BaseActivity() {
    @ViewById
    lateinit var recyclerView: RecyclerView
    /**
     * Holds the full map from the fetch, keyed by country code. It stays uninitialised until done
     * runs, so reading it earlier throws.
     */
    private lateinit var countries: LinkedHashMap<String, String>
    /**
     * Stays null until the fetch succeeds. The search listener uses a safe call on it, so queries
     * typed before then are ignored.
     */
    private var adapter: CountryAdapter? = null

    override fun getAnalyticsScreen(): AnalyticsScreen {
        return AnalyticsScreen.COUNTRY_SELECTION
    }

    /**
     * Selection, fetch errors and the up button all end here, so each of these exits plays the
     * bottom-out animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.nothing, R.anim.bottom_out)
    }

    @AfterViews
    fun afterViews() {
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // The loading state stays visible until done runs. The error path never calls stopLoading
        // because it closes the activity instead.
        startLoading()
        CountryService_.getInstance_(this).getCountries(object : FetchObjectListener<LinkedHashMap<String, String>> {
            override fun done(countryMap: LinkedHashMap<String, String>) {
                this@CountrySelectionActivity.countries = countryMap
                // CountryAdapter builds every row as a TextView, so the cast in this listener
                // matches the views it receives.
                val adapter = CountryAdapter(countryMap, View.OnClickListener { view -> onItemClicked(view as TextView) })
                applyCountryAdapter(adapter)
                this@CountrySelectionActivity.stopLoading()
            }

            override fun error() {
                Toast.makeText(this@CountrySelectionActivity, R.string.country_selection_error, Toast.LENGTH_LONG).show()
                finish()
            }
        })
    }

    fun applyCountryAdapter(countryAdapter: CountryAdapter) {
        this@CountrySelectionActivity.adapter = countryAdapter
        this@CountrySelectionActivity.recyclerView.adapter = countryAdapter
        // Adds a divider line between consecutive rows of the vertical list.
        val itemDecorator = DividerItemDecoration(this@CountrySelectionActivity, DividerItemDecoration.VERTICAL)
        // Opaque white, matching the white row text.
        itemDecorator.setDrawable(ColorDrawable(Color.WHITE))
        this@CountrySelectionActivity.recyclerView.addItemDecoration(itemDecorator)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Treats the up arrow like back. No result is set on this path, so the caller receives
            // RESULT_CANCELED.
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.country_selection, menu)

        val searchItem = menu?.findItem(R.id.search)
        val searchView = searchItem?.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Filtering runs asynchronously and replaces the adapter's rows when it finishes.
                // Returning false keeps the SearchView's default handling.
                adapter?.filter?.filter(newText)
                return false
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    // Returns the tapped country code (stored in the view's tag) to the caller
    internal fun onItemClicked(v: TextView) {
        val data = Intent()
        // The caller reads the code under this key. The tag is the map key set in
        // onBindViewHolder, so a row bound from key "FR" returns "FR".
        data.putExtra("countrySelectionKey", v.tag.toString())
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
