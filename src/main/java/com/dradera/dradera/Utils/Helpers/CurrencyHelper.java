/*
 * Formats prices as currency strings. It picks a Locale from a currency code or symbol and formats
 * with that Locale's NumberFormat currency instance. A null or unrecognized symbol falls back to
 * US formatting.
 */
package com.dradera.dradera.Utils.Helpers;

import org.androidannotations.annotations.EBean;

import java.text.NumberFormat;
import java.util.Locale;

@EBean(scope = EBean.Scope.Singleton)
public class CurrencyHelper {

  public CurrencyHelper() {
  }

  /**
   * Any unlisted code falls to the default nl-NL, which gives euro formatting, unlike the symbol
   * overload below, which defaults to US.
   */
  private Locale getLocale(String currency) {
    Locale countryLocale;
    switch (currency) {
      case "USD":
        countryLocale = new Locale("en", "US");
        break;
      case "EUR":
        countryLocale = new Locale("nl", "NL");
        break;
      case "JPY":
        countryLocale = new Locale("ja", "JP");
        break;
      case "SEK":
        countryLocale = new Locale("sv", "SE");
        break;
      case "GBP":
        countryLocale = new Locale("en", "GB");
        break;
      case "PHL":
        countryLocale = new Locale("tl", "PH");
        break;
      default:
        countryLocale = new Locale("nl", "NL");
    }
    return countryLocale;
  }


  public String getConvertedValueString(double totalPrice){

    // Always formats as US dollars, for example 1234.5 becomes "$1,234.50".
    return NumberFormat.getCurrencyInstance(getLocale("USD")).format(totalPrice);

  }

  public String getConvertedValueString(double totalPrice, String symbol){
    NumberFormat format;
    if (symbol!=null) {
      switch (symbol) {
        case "$":
          format = NumberFormat.getCurrencyInstance(getLocale("USD"));
          break; //$
        case "€":
          format = NumberFormat.getCurrencyInstance(getLocale("EUR"));
          break; //€
        // The euro sign followed by a space is matched separately from the bare sign, but both
        // give the same format.
        case "€ ":
          format = NumberFormat.getCurrencyInstance(getLocale("EUR"));
          break;
        case "EUR":
          format = NumberFormat.getCurrencyInstance(getLocale("EUR"));
          break; //€
        // The code PHP and the peso sign both map to getLocale's PHL key, which selects tl-PH.
        case "PHP":
          format = NumberFormat.getCurrencyInstance(getLocale("PHL"));
          break;
        case "₱":
          format = NumberFormat.getCurrencyInstance(getLocale("PHL"));
          break;
        case "JPY":
          format = NumberFormat.getCurrencyInstance(getLocale("JPY"));
          break;
        case "USD":
          format = NumberFormat.getCurrencyInstance(getLocale("USD"));
          break; //$

        // Unmatched symbols fall back to US dollars, including GBP and SEK, even though getLocale
        // has cases for them.
        default:
          format = NumberFormat.getCurrencyInstance(getLocale("USD"));
      }
    }else{
      format = NumberFormat.getCurrencyInstance(getLocale("USD"));
    }
    return format.format(totalPrice);
  }

}
