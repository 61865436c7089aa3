/*
 * Describes an available client upgrade: a flag, a note, version text, a list of download sources
 * with URLs, and a force flag.
 */
package com.car.client.domain.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpgradeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int upgradeFlag;
	public String upgradeNote;
	public String nversion;
	
	/**
	 * Starts as an empty list, so a newly built instance has no download sources rather than null.
	 */
	public List<AddressInfo> upgradeAddress = new ArrayList<AddressInfo>();
	

	public static class AddressInfo implements Serializable{

		private static final long serialVersionUID = 1L;

		public String source;
		public String url;
		
	}
	
	public boolean force;
}
