/*
 * One promotion entry from the promotion reply: a title, an image location and a target link.
 */
package com.car.client.domain.response;

import java.io.Serializable;

public class CustomerPromotion implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String promotionTitle;

	
	public String promotionImage;

	
	public String promotionUrl;
}
