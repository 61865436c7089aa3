/*
 * Maps the passenger-list reply: the status block plus a list of ClientPassenger entries.
 */
package com.car.client.domain.response;

import java.util.ArrayList;
import java.util.List;

public class CustomerPassengerResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public CustomerPassengerResult.CustomerPassengerData data;

    public static class CustomerPassengerData implements BaseData {

        private static final long serialVersionUID = 1L;
        /**
         * Starts as an empty list, so a newly built data object reports no passengers instead of
         * null.
         */
        public List<ClientPassenger> passengers = new ArrayList<ClientPassenger>();
    }
}
