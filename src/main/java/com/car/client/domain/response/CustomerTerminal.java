/*
 * One terminal entry: an id and a name, with longitude and latitude as boxed doubles that can be
 * null.
 */
package com.car.client.domain.response;

import java.io.Serializable;

public class CustomerTerminal implements Serializable {

	private static final long serialVersionUID = 1L;
	public Integer id;
	public String terminalName;
	public Double longitude;
	public Double latitude;
}
