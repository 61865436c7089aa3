/*
 * Passenger name and phone for saving a passenger record.
 */
package com.car.client.domain.param;

public class PassengerParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	public String passengerName;
	public String passengerPhone;

}
