/*
 * A plain holder pairing a country's name with its code.
 */
package org.zalratra.adappmobile.utils;

public class Country {
    public String name;
    public String code;
}
