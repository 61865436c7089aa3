/*
 * Holds one place from a server reply: a display name, the address text, and latitude and
 * longitude, passed between screens through Java serialization.
 */
package com.car.client.domain.response;

import java.io.Serializable;

public class Address implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String TAG = Address.class.getSimpleName();
	
	public String name;
	public String address;
	public Double lat;
	public Double lng;
	


	/**
	 * Hashes and compares by name only, so two places with the same name but different coordinates
	 * are equal, and a null name matches only another null name.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Address other = (Address) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
	
	
}
