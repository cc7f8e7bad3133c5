/*
 * Callback that asks for a customer list to be refreshed for a given type.
 */
package com.calsalia.channelp.trainee.recordlist.adapter;

public interface CustomerListCallback {

    boolean refreshCustomerList(int customerType);
}
