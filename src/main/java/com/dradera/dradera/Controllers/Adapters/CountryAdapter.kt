/*
 * Backs the country list with a filtered copy of the code-to-name map. The constructor copies the
 * whole map into filteredCountryMap, and getItemCount and onBindViewHolder read only that copy, in
 * insertion order. getFilter rebuilds the copy from countryMap on a worker thread, swaps it in on
 * the UI thread, and then redraws every row. Each row is a plain white TextView that carries its
 * country code in its tag for the shared click listener.
 */
package com.dradera.dradera.Controllers.Adapters

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dradera.dradera.R
import com.dradera.dradera.Utils.Helpers.Formatter

class CountryAdapter(var countryMap: LinkedHashMap<String, String>,
                     var onClickListener: View.OnClickListener) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>(), Filterable {

    /**
     * Starts as a full copy so the list is complete before any search. It is a separate object
     * from countryMap, so clearing it leaves the source map intact.
     */
    private var filteredCountryMap = LinkedHashMap(countryMap)

    override fun getItemCount(): Int {
        return filteredCountryMap.size
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        // elementAt walks the key set up to position, so each bind takes time proportional to the
        // position.
        val key = filteredCountryMap.keys.elementAt(position)
        val name = filteredCountryMap[key]
        // Map.get is nullable by type, so an empty name is used as a fallback.
        holder.textView.text = getTitle(key, name ?: "")
        // The click listener reads this tag back as the selected country code.
        holder.textView.tag = key
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val textView = AppCompatTextView(parent.context)
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The dimension is already converted to pixels, so the size is set in PX to avoid scaling
        // it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.resources.getDimensionPixelSize(R.dimen.text_size_medium).toFloat())

        val padding = parent.resources.getDimensionPixelOffset(R.dimen.country_padding)
        textView.setPadding(padding, padding, padding, padding)
        textView.setTextColor(Color.WHITE)
        textView.setOnClickListener(onClickListener)
        return CountryViewHolder(textView)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // Matches the constraint against both the country name and the country code
                val filteredCountries = if (constraint.isNullOrEmpty()) {
                    // A null or empty query restores the full list in its original order.
                    LinkedHashMap(countryMap)
                } else {
                    // For {DE=Germany, FR=France}, the query "fr" keeps FR through its code, and
                    // "man" keeps DE through its name. The result keeps countryMap's order.
                    LinkedHashMap(countryMap.asSequence().filter { it.value.contains(constraint, ignoreCase = true) || it.key.contains(constraint, ignoreCase = true) }.associateBy({ it.key }, { it.value }))
                }

                val filterResults = FilterResults()
                filterResults.values = filteredCountries
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                filteredCountryMap.clear()
                // performFiltering always stores a LinkedHashMap in values, so this cast holds for
                // results produced by this filter.
                filteredCountryMap = results?.values as LinkedHashMap<String, String>
                notifyDataSetChanged()
            }
        }
    }

    private fun getTitle(countryCode: String, countryName: String): String {
        // Two spaces separate the value from Formatter.localeToEmoji and the name, for example
        // that value + "  " + "France".
        return String.format("%s  %s", Formatter.localeToEmoji(countryCode), countryName)
    }

    class CountryViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
