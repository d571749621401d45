/*
 * Declares an empty class with no fields or methods.
 */
package com.dradera.dradera.Data.Models;

public class ListOfLots {
}
