package com.car.client.domain.response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityResult extends BaseResult{

	private static final long serialVersionUID = 1L;
	/*
{
  "bstatus": {
    "des": "操作成功",
    "code": 100
  },
  "data": {
    "cities": [
      {
        "lng": 116.382122,
        "isActive": true,
        "lat": 39.914014,
        "dName": "北京市",
        "dCode": "010"
      },
      {
        "lng": 106.433385,
        "isActive": true,
        "lat": 29.514971,
        "dName": "重庆",
        "dCode": "023"
      }
    ]
  }
}
	 */
	public CityData data;
	public static class CityData implements BaseData{

		private static final long serialVersionUID = 1L;
		
		/**
		 * Each city stays a raw map, so callers cast values themselves; an absent key leaves this
		 * list empty.
		 */
		public List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
	}
	
	
}
