/*
 * Joins the parts of an android Address into one space-separated string in this order: feature
 * name, each address line, locality, admin area and country name. Any part that is blank or reads
 * "null" is skipped.
 */
package com.cyvotia.app654206.util;

import android.location.Address;

public final class AddressFormatter {

    /**
     * Return a single address string from an address object
     */
    public static final String formatAddress(Address address) {
        StringBuilder rawAddress = new StringBuilder();
        if (!StringUtil.isEmptyOrNull(address.getFeatureName())) {
            rawAddress.append(address.getFeatureName()).append(" ");
        }
        // The bound is inclusive because getMaxAddressLineIndex is the last index; it is -1 when
        // there are no lines, so the loop then runs zero times.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!StringUtil.isEmptyOrNull(address.getAddressLine(i))) {
                rawAddress.append(address.getAddressLine(i)).append(" ");
            }
        }
        if (!StringUtil.isEmptyOrNull(address.getLocality())) {
            rawAddress.append(address.getLocality()).append(" ");
        }
        if (!StringUtil.isEmptyOrNull(address.getAdminArea())) {
            rawAddress.append(address.getAdminArea()).append(" ");
        }
        if (!StringUtil.isEmptyOrNull(address.getCountryName())) {
            rawAddress.append(address.getCountryName()).append(" ");
        }
        // Each part adds a trailing space that trim removes; with no usable parts the result is
        // empty.
        return rawAddress.toString().trim();
    }

}
