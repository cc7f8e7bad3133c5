/* Stand-in for the location SDK's Address: the address parts of a location result (null when unknown). */
package com.baidu.location;

public class Address {

    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;

    Address(String city, String district, String street, String streetNumber) {
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }
}
