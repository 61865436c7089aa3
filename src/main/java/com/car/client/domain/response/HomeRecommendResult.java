/*
 * Maps the home recommendation reply and caches its list on the device. saveHistory writes the
 * list as JSON under one preference key, loadHistory parses it back, and clearHistory removes the
 * key. A list saved from one reply can therefore be read back later.
 */
package com.car.client.domain.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.car.client.utils.DataUtils;
import com.car.client.utils.QArrays;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeRecommendResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	
	
	public HomeRecommendData data;
	
	public static class HomeRecommendData implements BaseData{
	    
		private static final long serialVersionUID = 1L;
		
		
		public List<HomeRecommendItem> recList;
		
		//save historical recommend list
		public void saveHistory(){
			// A null or empty list is stored as an empty string, which loadHistory treats as no
			// history.
			String data = "";
			if(!QArrays.isEmpty(this.recList)){
				data = JSON.toJSONString(this.recList);
			}
			DataUtils.putPreferences("HomeRecommendHistory", data);
		}
		
		//clear historical list
		public static void clearHistory(){
			DataUtils.removePreferences("HomeRecommendHistory");
		}
		
		public static List<HomeRecommendItem> loadHistory(){
			String list = DataUtils.getPreferences("HomeRecommendHistory", "");
			if(!TextUtils.isEmpty(list)){
				return JSON.parseArray(list, HomeRecommendItem.class);
			}
			// When nothing is stored, it returns a new empty list rather than null.
			return new ArrayList<HomeRecommendResult.HomeRecommendItem>(0);
		}
	}
	
	public static class HomeRecommendItem implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public static final String TAG = HomeRecommendItem.class.getSimpleName();	
		
		public String imgUrl;
		
		public String targetUrl;
		
	}
}
