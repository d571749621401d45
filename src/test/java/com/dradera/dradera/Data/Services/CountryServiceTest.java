/*
 * Checks that CountryService.filterCountryList turns a language-tagged country map into code to
 * display name. Entries with an empty list, a null list, a value-less first entry or a null key
 * must be dropped, and the rest must come out sorted by name.
 */
package com.dradera.dradera.Data.Services;

import static org.junit.Assert.assertEquals;

import com.dradera.dradera.Data.Models.LanguageValue;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryServiceTest {

    /**
     * The /settings/countries answer becomes code -> first name, sorted by name; entries without
     * a usable name are skipped.
     */
    @Test
    public void filterCountryListSkipsUnnamedTakesFirstValueAndSortsByName() throws Exception {
        // NL has two languages and only its first value, Nederland, is expected. XX (empty list),
        // YY (null list) and ZZ (an entry without Value) are all expected to vanish.
        HashMap<String, List<LanguageValue>> countries = new ObjectMapper().readValue(
                "{\"NL\": [{\"Language\": \"nl\", \"Value\": \"Nederland\"}, {\"Language\": \"en\", \"Value\": \"Netherlands\"}],"
                        + " \"BE\": [{\"Language\": \"nl\", \"Value\": \"België\"}],"
                        + " \"DE\": [{\"Language\": \"nl\", \"Value\": \"Duitsland\"}],"
                        + " \"XX\": [], \"YY\": null, \"ZZ\": [{\"Language\": \"nl\"}]}",
                new TypeReference<HashMap<String, List<LanguageValue>>>() {});
        // A null key shares DE's list, yet the expected output holds DE only once, so an entry
        // with a null code must be dropped too.
        countries.put(null, countries.get("DE"));

        CountryService service = CountryService_.getInstance_(RuntimeEnvironment.getApplication());

        // Copying the entry set into a list keeps its iteration order, so the string checks the
        // sort by name: België, Duitsland, Nederland.
        assertEquals("[BE=België, DE=Duitsland, NL=Nederland]",
                new ArrayList<>(service.filterCountryList(countries).entrySet()).toString());
    }
}
