/*
 * Fetches a map from country keys to lists of localized names, keeps it in memory, and reduces it
 * to a key-to-name map sorted by name. getCountries answers from the cache when it is present.
 * Otherwise it calls the client and fills the cache from a non-empty body. An empty body is routed
 * through onFailure, so the listener gets error(). filterCountryList keeps only the first
 * LanguageValue for each key.
 */
package com.dradera.dradera.Data.Services;

import com.dradera.dradera.Data.Models.LanguageValue;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

import timber.log.Timber;

@EBean(scope = EBean.Scope.Singleton)
public class CountryService extends ApiService {

    /**
     * Null until the first non-empty response arrives. Nothing here clears it, so later calls skip
     * the network for as long as the singleton lives.
     */
    HashMap<String, List<LanguageValue>> countryListMemoryCache;

    public void getCountries(FetchObjectListener<LinkedHashMap<String, String>> listener) {
        if (countryListMemoryCache != null) {
            listener.done(filterCountryList(countryListMemoryCache));
            return;
        }

        api(client -> client.getCountriesList().enqueue(new Callback<HashMap<String, List<LanguageValue>>>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<HashMap<String, List<LanguageValue>>> call, Response<HashMap<String, List<LanguageValue>>> response) {
                // When the body is null or empty the cache is left unset, so the next call tries
                // the network again.
                if (response.body() != null && !response.body().isEmpty()) {
                    countryListMemoryCache = response.body();
                    listener.done(filterCountryList(countryListMemoryCache));
                    Timber.i(response.message(), "Country list call succeeded");
                } else
                    onFailure(call, new Exception("Country list call successful, but body is empty."));
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<HashMap<String, List<LanguageValue>>> call, Throwable t) {
                Timber.e(t, "Country list call failed");
                listener.error();
            }
        }));
    }

    /**
     * Example: {"b": ["Alpha", "Other"], "a": ["Beta"]} becomes b→Alpha, a→Beta, ordered by name.
     * An entry is dropped when its key is null, its list is null or empty, or its first value is
     * null.
     */
    final LinkedHashMap<String, String> filterCountryList(HashMap<String, List<LanguageValue>> countryList) {
        HashMap<String, String> temporaryMap = new HashMap<>();
        for (Map.Entry<String, List<LanguageValue>> country : countryList.entrySet()) {
            if (country.getKey() != null) {
                List<LanguageValue> countryNames = country.getValue();
                if (countryNames != null && !countryNames.isEmpty() && countryNames.get(0).getValue() != null)
                    temporaryMap.put(country.getKey(), countryNames.get(0).getValue());
            }
        }

        List<Map.Entry<String, String>> list = new ArrayList<>(temporaryMap.entrySet());
        // String.compareTo is case-sensitive, so names that start with an uppercase letter sort
        // before names that start with a lowercase one.
        Collections.sort(list, (o1, o2) -> (o1.getValue()).compareTo(o2.getValue()));

        // A LinkedHashMap keeps the sorted insertion order for the caller.
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : list)
            result.put(entry.getKey(), entry.getValue());

        return result;
    }
}
