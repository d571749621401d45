/*
 * Static display helpers: one hides empty or zero lot property values, the other turns a
 * two-letter country code into a flag emoji.
 */
package com.dradera.dradera.Utils.Helpers;

import com.dradera.dradera.Data.Models.LotProperty;

public class Formatter {
  public static String getFormattedLotPropertyValue(LotProperty property) {
    // Null, empty or exactly "0" becomes null so callers can treat the value as absent. "0.0" or "
    // 0" are returned unchanged.
    return property.getValue() == null
        || property.getValue().isEmpty()
        || property.getValue().equalsIgnoreCase("0")
        ? null
        : property.getValue();
  }


  public static String localeToEmoji(String countryCode) {
    String upperCaseCode = countryCode.toUpperCase();
    // Any code not exactly two characters long yields the X indicator twice.
    if (upperCaseCode.length() != 2) {
      char missing = 'X';
      int offset = missing - 'A' + 0x1F1E6;
      return new String(Character.toChars(offset))
          + new String(Character.toChars(offset));
    }
    char firstChar = upperCaseCode.toCharArray()[0];
    char secondChar = upperCaseCode.toCharArray()[1];
    int codePointA = getModifiedCodePoint(firstChar);
    int codePointB = getModifiedCodePoint(secondChar);

    return new String(Character.toChars(codePointA))
        + new String(Character.toChars(codePointB));
  }

  // Maps 'A'..'Z' to the regional indicator symbols used for flag emoji
  private static int getModifiedCodePoint(char letter) {
    // Example: 'N' is 13 past 'A', giving 0x1F1E6 + 13 = 0x1F1F3, so "NL" becomes U+1F1F3 followed
    // by U+1F1F1.
    int offsetFromUppercaseA = letter - 'A';
    return 0x1F1E6 + offsetFromUppercaseA;
  }
}
