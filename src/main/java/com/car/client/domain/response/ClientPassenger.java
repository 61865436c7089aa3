/*
 * One passenger entry as returned in passenger lists: an id with a name and a phone number.
 */
package com.car.client.domain.response;

import java.io.Serializable;

public class ClientPassenger implements Serializable {

    public static final String TAG = "ClientPassenger";
    private static final long serialVersionUID = 1L;
    public Integer id;
    public String passengerName;
    public String passengerPhone;
}
