package com.garlatro.xwt.widgt.addressselector;

/**
 * An entry the address selector can list.
 */
public interface CityInterface {
    String getCityName();
}
