/*
 * Stand-in for the booking backend (part of the stand-in server in stubs/server): the state and
 * the answer of every *.do path. Requests and replies are the JSON of the client's param and
 * result classes; bstatus.code 0 is success, any other code carries the message in des.
 */
package com.car.stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Backend {
	/** Index = serviceId: 1 airport transfer, 2 on demand, 3 half day, 4 full day. */
	static final String[] TIERS = { null, "airport", "subscribe", "semidiurnal", "oneday" };
	static final String[] SERVICES = { null, "接送机", "随叫随到", "半日租", "日租" };
	static final Set<String> USER_PATHS = new HashSet<String>(Arrays.asList("getBalance.do",
			"getUnInvoiceMoney.do", "invoice.do", "submitTextOrder.do", "submitVoiceOrder.do",
			"evalOrder.do", "wait30s.do", "orderList.do", "orderDetail.do", "cancelOrder.do",
			"downOrderVoice.do", "getPreAuthMoney.do", "balancePay.do", "upmpPreAuthorization.do",
			"upmpChargePre.do", "aliPayChargePre.do"));
	static final long SESSION_MS = 30L * 24 * 3600 * 1000;
	static final double GEO_RADIUS_KM = 3;

	static class User {
		int id;
		String phone, token;
		long balance, invoiced, expire; // money in fen
		Order current; // the order last polled (evalOrder, wait30s) or opened (orderDetail)
	}

	static class Driver {
		String name, phone, car, color, licence, years;
		int category, order; // order: the order it serves, 0 when none
		boolean off;         // set by a test: not taking orders
	}

	static class Place {
		String name, address, city;
		double lat, lng;
	}

	static class Order {
		int id, userId, serviceId, bookType, status, km, minutes;
		JSONObject category;
		String orderNo, from, to, name, phone, bookTime, createTime, voice, ext;
		Double lat, lng;
		long price, paid; // fen
		Driver driver;
	}

	/** A payment handed to a gateway: a top-up (order null) or an order's pre-authorisation. */
	static class Charge {
		User user;
		Order order;
		long amount;
	}

	final JSONObject categories;
	final List<Place> places = new ArrayList<Place>();
	final List<Driver> drivers = new ArrayList<Driver>();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
	final Map<String, Charge> charges = new HashMap<String, Charge>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final String aboutRegister, aboutPay, publicKey;
	final SecureRandom random = new SecureRandom();
	String base = "", lastTn;
	int latestCode, nextUser = 1, nextOrder = 1001;
	String latestName, latestNote;
	boolean force;

	Backend(File dir) throws IOException {
		categories = JSON.parseObject(read(new File(dir, "categories.json")));
		for (String[] r : tsv(new File(dir, "places.tsv"))) {
			Place p = new Place();
			p.name = r[0];
			p.address = r[1];
			p.lat = Double.parseDouble(r[2]);
			p.lng = Double.parseDouble(r[3]);
			p.city = r[4];
			places.add(p);
		}
		for (String[] r : tsv(new File(dir, "drivers.tsv"))) {
			Driver d = new Driver();
			d.name = r[0];
			d.category = Integer.parseInt(r[1]);
			d.phone = r[2];
			d.car = r[3];
			d.color = r[4];
			d.licence = r[5];
			d.years = r[6];
			drivers.add(d);
		}
		File seed = new File(dir, "users.tsv");
		if (seed.exists())
			for (String[] r : tsv(seed))
				user(r[0]).balance = Math.round(Double.parseDouble(r[1]) * 100);
		aboutRegister = readIfAny(new File(dir, "about_register.html"));
		aboutPay = readIfAny(new File(dir, "about_pay.html"));
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			publicKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPublic().getEncoded());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The reply to path (e.g. "getCategories.do") for the request q; null for an unknown path. */
	synchronized JSONObject answer(String path, JSONObject q) {
		switch (path) {
		case "checkVersion.do": return checkVersion(q);
		case "getCategories.do": return categories(q);
		case "getVerificationCode.do": return smsCode(q);
		case "customerLogin.do": return login(q);
		case "reverseAddress.do": return reverse(q);
		case "getSearchResultByKeyWord.do": return search(q);
		case "getFloatPrice.do": return floatPrice(q);
		case "showPriceInfo.do": return priceInfo(q);
		case "aboutRegister.do": return about(aboutRegister);
		case "aboutPay.do": return about(aboutPay);
		}
		if (!USER_PATHS.contains(path))
			return null;
		JSONObject c = q.getJSONObject("cparam");
		Integer uid = c == null ? null : c.getInteger("userId");
		String token = c == null ? null : c.getString("loginIdentifier");
		if (uid == null || token == null || token.isEmpty())
			return fail(2, "请先登录");
		User u = null;
		for (User x : users.values())
			if (x.id == uid && token.equals(x.token) && x.expire > now())
				u = x;
		if (u == null)
			return fail(2, "登录已失效，请重新登录");
		switch (path) {
		case "getBalance.do": return ok(o("balance", yuan(u.balance)));
		case "getUnInvoiceMoney.do": return ok(o("sum", yuan(uninvoiced(u))));
		case "invoice.do": return invoice(u, q);
		case "submitTextOrder.do": return submit(u, q, 0);
		case "submitVoiceOrder.do": return submit(u, q, 1);
		case "evalOrder.do": return eval(u, q, q.getIntValue("lastFlag") == 1);
		case "wait30s.do": return eval(u, q, false);
		case "orderList.do": return orderList(u, q);
		case "orderDetail.do": return detail(u, q);
		case "cancelOrder.do": return cancel(u, q);
		case "downOrderVoice.do": return voice(u, q);
		case "getPreAuthMoney.do": return preAuthMoney(u);
		case "balancePay.do": return balancePay(u, q);
		case "upmpPreAuthorization.do": return upmpOrder(u, q);
		case "upmpChargePre.do": return charge(u, q.getInteger("payPrice"), false);
		default: return charge(u, q.getInteger("payPrice"), true); // aliPayChargePre.do
		}
	}

	// ---- version, categories, about ----

	private JSONObject checkVersion(JSONObject q) {
		JSONObject c = q.getJSONObject("cparam");
		int code = c == null ? 0 : c.getIntValue("versionCode");
		boolean newer = code < latestCode;
		JSONArray addresses = new JSONArray();
		if (newer)
			addresses.add(o("source", "本站下载", "url", base + downloadPath()));
		return ok(o("upgradeInfo", o("upgradeFlag", newer ? 1 : 0, "nversion", latestName,
				"upgradeNote", newer ? latestNote : "已是最新版本", "force", newer && force,
				"upgradeAddress", addresses)));
	}

	String downloadPath() {
		return "/download/car-" + latestName + ".apk";
	}

	private JSONObject categories(JSONObject q) {
		JSONArray list = new JSONArray();
		JSONArray src = categories.getJSONArray(q.getString("cityCode"));
		if (src == null) // MainActivity reads data.categorys before the code
			return fail(1, "该城市暂未开通服务", o("categorys", list));
		for (int i = 0; i < src.size(); i++) {
			JSONObject c = src.getJSONObject(i).clone();
			c.put("imgUrl", base + "/img/" + c.getString("imgUrl"));
			c.put("imgUrl2", base + "/img/" + c.getString("imgUrl2"));
			list.add(c);
		}
		return ok(o("categorys", list));
	}

	private JSONObject about(String text) {
		return text == null ? fail(1, "暂无内容") : ok(text);
	}

	// ---- login and account ----

	private JSONObject smsCode(JSONObject q) {
		String phone = phone(q.getString("phone"));
		if (phone == null)
			return fail(1, "请输入正确的11位手机号码");
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("[SMS] verification code for " + phone + ": " + code);
		return ok(null);
	}

	private JSONObject login(JSONObject q) {
		String phone = phone(q.getString("phone"));
		if (phone == null)
			return fail(1, "请输入正确的11位手机号码");
		String code = q.getString("code");
		if (code == null || !code.equals(smsCodes.get(phone)))
			return fail(1, "验证码错误，请重新输入");
		smsCodes.remove(phone);
		User u = user(phone);
		u.token = UUID.randomUUID().toString().replace("-", "");
		u.expire = now() + SESSION_MS;
		return ok(o("userId", u.id, "loginIdentifier", u.token, "phone", u.phone, "balance",
				yuan(u.balance), "isActive", 1, "expireTime", String.valueOf(u.expire)));
	}

	User user(String phone) {
		User u = users.get(phone);
		if (u == null) {
			u = new User();
			u.id = nextUser++;
			u.phone = phone;
			users.put(phone, u);
		}
		return u;
	}

	long uninvoiced(User u) {
		long paid = 0;
		for (Order o : orders.values())
			if (o.userId == u.id)
				paid += o.paid;
		return Math.max(0, paid - u.invoiced);
	}

	private JSONObject invoice(User u, JSONObject q) {
		Integer sum = q.getInteger("sumMoney");
		if (blank(q.getString("invoiceContent")) || blank(q.getString("invoiceTitle"))
				|| blank(q.getString("invoiceAddress")))
			return fail(1, "请填写发票内容、抬头和邮寄地址");
		if (sum == null || sum <= 0)
			return fail(1, "没有可开发票的金额");
		if (sum * 100L > uninvoiced(u))
			return fail(1, "开票金额超过未开发票金额" + yuan(uninvoiced(u)) + "元");
		u.invoiced += sum * 100L;
		return ok(null, "发票申请已提交，将寄往" + q.getString("invoiceAddress"));
	}

	// ---- places and prices ----

	private JSONObject reverse(JSONObject q) {
		Double lat = q.getDouble("lat"), lng = q.getDouble("lng");
		if (lat == null || lng == null || lat == 0 || lng == 0)
			return fail(1, "位置获取失败");
		Place p = nearest(lat, lng);
		return p == null ? ok(new JSONObject(), "附近没有可识别的地址")
				: ok(address(p, !Integer.valueOf(0).equals(q.getInteger("isNeedLatLng"))));
	}

	Place nearest(double lat, double lng) {
		Place best = null;
		for (Place p : places)
			if (km(lat, lng, p.lat, p.lng) <= GEO_RADIUS_KM
					&& (best == null || km(lat, lng, p.lat, p.lng) < km(lat, lng, best.lat, best.lng)))
				best = p;
		return best;
	}

	private JSONObject search(JSONObject q) {
		final String key = q.getString("keyWord"), city = q.getString("cityCode");
		if (blank(key))
			return fail(1, "请输入搜索关键字");
		final Double lat = q.getDouble("lat"), lng = q.getDouble("lng");
		List<Place> found = new ArrayList<Place>();
		for (Place p : places)
			if ((city == null || city.equals(p.city)) && (p.name.contains(key.trim()) || p.address.contains(key.trim())))
				found.add(p);
		if (found.isEmpty())
			return fail(1, "没有找到与“" + key + "”相关的地址");
		if (lat != null && lng != null)
			found.sort((a, b) -> Double.compare(km(lat, lng, a.lat, a.lng), km(lat, lng, b.lat, b.lng)));
		JSONArray list = new JSONArray();
		for (Place p : found.subList(0, Math.min(10, found.size())))
			list.add(address(p, !Integer.valueOf(0).equals(q.getInteger("isNeedLatLng"))));
		return ok(o("addresses", list));
	}

	private static JSONObject address(Place p, boolean withLatLng) {
		JSONObject a = o("name", p.name, "address", p.address);
		if (withLatLng) {
			a.put("lat", p.lat);
			a.put("lng", p.lng);
		}
		return a;
	}

	private JSONObject floatPrice(JSONObject q) {
		JSONObject tier = tier(q.getString("cityCode"), q.getInteger("categoryId"), q.getInteger("serviceId"));
		if (tier == null)
			return fail(1, "该车型或服务暂不可用");
		Double fLat = q.getDouble("fromLatitude"), fLng = q.getDouble("fromLongitude");
		Double tLat = q.getDouble("toLatitude"), tLng = q.getDouble("toLongitude");
		if (fLat == null || fLng == null || tLat == null || tLng == null || fLat == 0 || tLat == 0)
			return fail(1, "请先选择上车地点和目的地");
		int km = roadKm(fLat, fLng, tLat, tLng);
		return ok(o("startingPrice", price(tier, km, km * 2), "time", km * 2));
	}

	/** Road distance estimated from the straight line; 30 km/h gives 2 minutes a kilometre. */
	static int roadKm(double lat1, double lng1, double lat2, double lng2) {
		return (int) Math.ceil(km(lat1, lng1, lat2, lng2) * 1.3);
	}

	/**
	 * A tier with an included distance or time charges its starting price plus the extra
	 * kilometres and half hours; one without (on demand) charges the kilometres and half hours,
	 * at least its starting price (the minimum).
	 */
	static int price(JSONObject t, int km, int minutes) {
		int d0 = t.getIntValue("distanceOfStartingPrice"), t0 = t.getIntValue("timeOfStartingPrice");
		int start = t.getIntValue("startingPrice");
		int extra = Math.max(0, km - d0) * t.getIntValue("priceByDistance")
				+ (Math.max(0, minutes - t0) + 29) / 30 * t.getIntValue("priceByTime");
		return Math.max(start, (d0 > 0 || t0 > 0 ? start : 0) + extra);
	}

	JSONObject category(String city, Integer id) {
		JSONArray list = categories.getJSONArray(city);
		if (list != null && id != null)
			for (int i = 0; i < list.size(); i++)
				if (id.equals(list.getJSONObject(i).getInteger("id")))
					return list.getJSONObject(i);
		return null;
	}

	private JSONObject tier(String city, Integer categoryId, Integer serviceId) {
		JSONObject c = category(city, categoryId);
		return c == null || serviceId == null || serviceId < 1 || serviceId > 4 ? null
				: c.getJSONObject(TIERS[serviceId]);
	}

	private JSONObject priceInfo(JSONObject q) {
		JSONArray list = categories.getJSONArray(q.getString("cityCode"));
		if (list == null)
			return fail(1, "该城市暂未开通服务");
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			JSONObject c = list.getJSONObject(i);
			s.append(c.getString("name")).append("（").append(c.getString("desc")).append("，")
					.append(c.getIntValue("num")).append("座）\n");
			for (int sv : new int[] { 3, 4, 1, 2 }) { // 半日租, 日租, 接送机, 随叫随到
				JSONObject t = c.getJSONObject(TIERS[sv]);
				s.append("  ").append(SERVICES[sv]).append("：");
				if (t.getIntValue("distanceOfStartingPrice") > 0)
					s.append("起步价").append(t.getIntValue("startingPrice")).append("元，含")
							.append(t.getIntValue("distanceOfStartingPrice")).append("公里、")
							.append(t.getIntValue("timeOfStartingPrice")).append("分钟；超出");
				s.append("每公里").append(t.getIntValue("priceByDistance")).append("元，每半小时")
						.append(t.getIntValue("priceByTime")).append("元");
				if (t.getIntValue("distanceOfStartingPrice") == 0)
					s.append("，最低消费").append(t.getIntValue("startingPrice")).append("元");
				s.append("\n");
			}
		}
		return ok(s.toString().trim());
	}

	// ---- orders and dispatch ----

	private JSONObject submit(User u, JSONObject q, int bookType) {
		String city = q.getString("cityCode");
		Integer serviceId = q.getInteger("serviceId");
		JSONObject cat = category(city, q.getInteger("carCategoryId"));
		JSONObject tier = tier(city, q.getInteger("carCategoryId"), serviceId);
		if (cat == null || tier == null)
			return fail(1, "该车型或服务暂不可用");
		if (blank(q.getString("customerName")) || phone(q.getString("customerPhone")) == null)
			return fail(1, "请输入正确的乘车人与11位手机号码");
		Order o = new Order();
		o.lat = q.getDouble("fromLatitude");
		o.lng = q.getDouble("fromLongitude");
		o.from = q.getString("fromAddress");
		if (bookType == 1) {
			o.voice = q.getString("recordFileBase64Content");
			o.ext = blank(q.getString("extension")) ? "amr" : q.getString("extension");
			if (blank(o.voice))
				return fail(1, "没有收到录音");
			if (o.lat == null || o.lng == null || o.lat == 0 || o.lng == 0)
				return fail(1, "位置获取失败");
			Place p = blank(o.from) ? nearest(o.lat, o.lng) : null;
			if (p != null)
				o.from = p.name;
		} else if (blank(o.from) || blank(q.getString("bookTime"))) {
			return fail(1, "请填写上车地点和预约时间");
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date now = new Date();
		o.id = nextOrder++;
		o.orderNo = new SimpleDateFormat("yyMMddHHmmss").format(now) + o.id;
		o.userId = u.id;
		o.serviceId = serviceId;
		o.bookType = bookType;
		o.category = cat;
		o.to = q.getString("toAddress");
		o.name = q.getString("customerName");
		o.phone = q.getString("customerPhone");
		o.createTime = f.format(now);
		o.bookTime = blank(q.getString("bookTime")) ? o.createTime : q.getString("bookTime");
		int estimate = tier.getIntValue("startingPrice");
		for (Place p : places) // a known destination gives a distance estimate
			if (o.lat != null && o.lng != null && o.lat != 0 && (p.address.equals(o.to) || p.name.equals(o.to))) {
				int km = roadKm(o.lat, o.lng, p.lat, p.lng);
				estimate = price(tier, km, km * 2);
			}
		o.price = estimate * 100L;
		orders.put(o.id, o);
		int free = 0;
		for (Driver d : drivers)
			if (d.category == cat.getIntValue("id") && free(d))
				free++;
		return ok(o("id", o.id, "driverNum", free));
	}

	static boolean free(Driver d) {
		return !d.off && d.order == 0;
	}

	Order own(User u, Integer id) {
		Order o = id == null ? null : orders.get(id);
		return o != null && o.userId == u.id ? o : null;
	}

	/**
	 * A waiting order gets a free driver of its category (status 2). When none is free, a free
	 * driver of the next higher category answers with his category (the app offers it as a free
	 * upgrade); the last query (lastFlag 1) gives an order still waiting to him (status 2, at the
	 * price booked), or marks it not taken (1) when no driver of its category or above is free.
	 */
	private JSONObject eval(User u, JSONObject q, boolean last) {
		Order o = own(u, q.getInteger("id"));
		if (o == null)
			return fail(1, "订单不存在");
		u.current = o;
		int cat = o.category.getIntValue("id");
		Driver offer = null;
		if (o.status == 0) {
			for (Driver d : drivers)
				if (d.category == cat && free(d) && o.driver == null) {
					o.driver = d;
					d.order = o.id;
					o.status = 2;
				}
			for (Driver d : drivers) // the smallest upgrade on offer
				if (o.driver == null && d.category > cat && free(d) && (offer == null || d.category < offer.category))
					offer = d;
			if (o.driver == null && last && offer != null) { // the free upgrade
				o.driver = offer;
				offer.order = o.id;
				o.status = 2;
			} else if (o.driver == null && last)
				o.status = 1;
		}
		Driver d = o.driver != null && o.status != 4 ? o.driver : offer;
		JSONObject data = o("hasDriverReceiving", d != null, "bstatus", o.status);
		if (d != null)
			data.putAll(o("driverName", d.name, "carTypeName", d.car, "carColor", d.color, "carLicense",
					d.licence, "driveAge", d.years, "carCategoryName",
					d.category == cat ? o.category.getString("name") : categoryName(d.category)));
		return ok(data);
	}

	private String categoryName(int id) {
		for (String city : categories.keySet()) {
			JSONObject c = category(city, id);
			if (c != null)
				return c.getString("name");
		}
		return "";
	}

	private JSONObject orderList(User u, JSONObject q) {
		List<Order> mine = new ArrayList<Order>();
		for (Order o : orders.values())
			if (o.userId == u.id)
				mine.add(0, o);
		int size = Math.max(1, q.getIntValue("pageSize")), page = Math.max(1, q.getIntValue("pageNo"));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
			Order o = mine.get(i);
			list.add(o("id", o.id, "orderNo", o.orderNo, "orderStatusCode", o.status, "bookType",
					o.bookType, "bookTime", o.bookTime, "createTime", o.createTime, "fromAddress",
					o.from, "toAddress", o.to, "payMoney", (int) (o.price / 100), "serviceTypeName",
					SERVICES[o.serviceId]));
		}
		return ok(o("totalNum", mine.size(), "orders", list));
	}

	private JSONObject detail(User u, JSONObject q) {
		Order o = own(u, q.getInteger("orderId"));
		if (o == null)
			return fail(1, "订单不存在");
		u.current = o;
		JSONObject d = o("id", o.id, "orderNo", o.orderNo, "statusCode", o.status, "bookType",
				String.valueOf(o.bookType), "serviceTypeName", SERVICES[o.serviceId], "carCategoryName",
				o.category.getString("name"), "fromAddress", o.from, "toAddress", o.to, "bookTime",
				o.bookTime, "createTime", o.createTime, "customerName", o.name, "customerPhone", o.phone,
				"orderPrice", yuan(o.price));
		if (o.paid > 0)
			d.put("payPrice", yuan(o.paid));
		if (o.status == 12) {
			d.put("kilometers", String.valueOf(o.km));
			d.put("driveTime", String.valueOf(o.minutes));
		}
		if (o.driver != null)
			d.putAll(o("driverName", o.driver.name, "driverPhone", o.driver.phone, "carLicense",
					o.driver.licence, "carTypeName", o.driver.car, "color", o.driver.color));
		JSONArray actions = new JSONArray();
		if (o.driver != null && (o.status == 2 || o.status == 7))
			actions.add(o("actId", 0, "menu", "呼叫司机", "paramJsonStr", o("phone", o.driver.phone).toJSONString()));
		if (o.status == 2)
			actions.add(o("actId", 2, "menu", "立即支付", "paramJsonStr",
					o("orderId", o.id, "orderNo", o.orderNo, "payMoney", (int) (o.price / 100)).toJSONString()));
		if (o.status <= 2 || o.status == 7)
			actions.add(o("actId", 1, "menu", "取消订单", "paramJsonStr", o("orderId", o.id).toJSONString()));
		d.put("actions", actions);
		return ok(d);
	}

	private JSONObject cancel(User u, JSONObject q) {
		JSONObject p;
		try {
			p = JSON.parseObject(q.getString("jsonParam"));
		} catch (RuntimeException e) {
			p = null;
		}
		Order o = p == null ? null : own(u, p.getInteger("orderId"));
		if (o == null)
			return fail(1, "订单不存在");
		if (o.status > 2 && o.status != 7)
			return fail(1, "订单当前状态不能取消");
		o.status = 4;
		release(o);
		String des = "订单已取消";
		if (o.paid > 0) {
			des += "，已退还" + yuan(o.paid) + "元到账户余额";
			u.balance += o.paid;
			o.paid = 0;
		}
		return ok(null, des);
	}

	static void release(Order o) {
		if (o.driver != null && o.driver.order == o.id)
			o.driver.order = 0;
	}

	private JSONObject voice(User u, JSONObject q) {
		Order o = own(u, q.getInteger("orderId"));
		if (o == null)
			return fail(1, "订单不存在");
		return o.voice == null ? fail(1, "该订单没有语音") : ok(o("id", o.id, "content", o.voice, "ext", o.ext));
	}

	// ---- payments ----

	/** The amount due on the user's current order when it awaits payment, else on the newest that does. */
	private JSONObject preAuthMoney(User u) {
		Order due = null;
		for (Order o : orders.values())
			if (o.userId == u.id && o.status == 2)
				due = o;
		if (u.current != null && u.current.status == 2)
			due = u.current;
		return due == null ? fail(1, "没有待支付的订单") : ok(o("money", yuan(due.price)));
	}

	private JSONObject balancePay(User u, JSONObject q) {
		Order o = own(u, q.getInteger("id"));
		if (o == null)
			return fail(1, "订单不存在");
		if (o.status != 2)
			return fail(1, "该订单当前不需要支付");
		if (u.balance < o.price)
			return fail(1, "余额不足：需支付" + yuan(o.price) + "元，当前余额" + yuan(u.balance) + "元");
		u.balance -= o.price;
		paid(o);
		return ok(o("money", (int) (o.price / 100), "balance", yuan(u.balance)), "付款成功");
	}

	static void paid(Order o) {
		o.paid = o.price;
		o.status = 7;
	}

	private JSONObject upmpOrder(User u, JSONObject q) {
		Order o = own(u, q.getInteger("id"));
		if (o == null)
			return fail(1, "订单不存在");
		if (o.status != 2)
			return fail(1, "该订单当前不需要支付");
		return ok(o("tn", newCharge(u, o, o.price)));
	}

	/** A top-up: UnionPay's amount comes in fen, Alipay's in yuan. */
	private JSONObject charge(User u, Integer amount, boolean alipay) {
		if (amount == null || amount <= 0)
			return fail(1, "请输入正确的充值金额");
		long fen = alipay ? amount * 100L : amount;
		String no = newCharge(u, null, fen);
		if (!alipay)
			return ok(o("tn", no));
		return ok(o("payUrl", "partner=\"stand-in\"&out_trade_no=\"" + no + "\"&subject=\"账户充值\"&body=\""
				+ u.phone + "\"&total_fee=\"" + yuan(fen) + "\"", "publicKey", publicKey));
	}

	private String newCharge(User u, Order o, long amount) {
		Charge c = new Charge();
		c.user = u;
		c.order = o;
		c.amount = amount;
		StringBuilder tn = new StringBuilder(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		for (int i = 0; i < 7; i++)
			tn.append(random.nextInt(10));
		charges.put(tn.toString(), c);
		return lastTn = tn.toString();
	}

	/** The gateway's notice that the payment tn went through. */
	synchronized boolean settle(String tn) {
		Charge c = charges.remove(tn);
		if (c == null || c.order != null && c.order.status != 2)
			return false;
		if (c.order != null)
			paid(c.order);
		else
			c.user.balance += c.amount;
		return true;
	}

	// ---- helpers ----

	static JSONObject ok(Object data) {
		return ok(data, "操作成功");
	}

	static JSONObject ok(Object data, String des) {
		JSONObject r = o("bstatus", o("code", 0, "des", des));
		if (data != null)
			r.put("data", data);
		return r;
	}

	static JSONObject fail(int code, String des) {
		return fail(code, des, null);
	}

	static JSONObject fail(int code, String des, Object data) {
		JSONObject r = o("bstatus", o("code", code, "des", des));
		if (data != null)
			r.put("data", data);
		return r;
	}

	static JSONObject o(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null)
				o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** Fen as yuan text: "0", "330", "12.50". */
	static String yuan(long fen) {
		return fen % 100 == 0 ? String.valueOf(fen / 100) : String.format("%d.%02d", fen / 100, fen % 100);
	}

	/** The 11-digit mobile number in s (spaces, dashes and +86 dropped), or null. */
	static String phone(String s) {
		if (s == null)
			return null;
		s = s.replaceAll("[\\s-]", "");
		if (s.startsWith("+86"))
			s = s.substring(3);
		return s.matches("1\\d{10}") ? s : null;
	}

	/**
	 * The wall clock through Date, which Robolectric leaves alone (it redirects the tests' own
	 * System.currentTimeMillis() calls to its fake clock), so expireTime matches the app's Calendar.
	 */
	static long now() {
		return new Date().getTime();
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	static String readIfAny(File f) throws IOException {
		return f.exists() ? read(f) : null;
	}

	/** Rows of a tab-separated file after its header line. */
	static List<String[]> tsv(File f) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		String[] lines = read(f).split("\r?\n");
		for (int i = 1; i < lines.length; i++)
			if (!lines[i].trim().isEmpty())
				rows.add(lines[i].split("\t"));
		return rows;
	}
}
