package com.zaltefen.amaarherocustomer.model;

/**
 * Spinner entry type of the calculators' unused mCountryList field; nothing reads or fills it.
 */
public class CountryItem {
}
