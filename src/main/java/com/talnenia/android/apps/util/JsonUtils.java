/*
 * Turns server JSON text into the app's entity objects, and one object back into JSON. Most list
 * parsers read a top-level array, map fixed keys of each element into an entity and append it to a
 * new list. A JSONException is printed and the items gathered before it are returned, so a list
 * can be partial or empty. Single-object parsers return null on failure, and string parsers return
 * "". The home-list parser also writes its hit count into static fields of two screen classes, and
 * order parsing relies on two private helpers that default missing keys.
 */
package com.talnenia.android.apps.util;

import com.talnenia.android.apps.entity.ChangeUrl;
import com.talnenia.android.apps.entity.ComInfo;
import com.talnenia.android.apps.entity.GroupOn;
import com.talnenia.android.apps.entity.GroupOnClass;
import com.talnenia.android.apps.entity.GroupOnCom;
import com.talnenia.android.apps.entity.GroupOnHotWord;
import com.talnenia.android.apps.entity.GroupOnRegion;
import com.talnenia.android.apps.entity.IndexGallery;
import com.talnenia.android.apps.entity.Order;
import com.talnenia.android.apps.entity.OrderStatusCount;
import com.talnenia.android.apps.entity.PayKey;
import com.talnenia.android.apps.entity.Push;
import com.talnenia.android.apps.entity.ServiceFee;
import com.talnenia.android.apps.entity.UserInfo;
import com.talnenia.android.apps.entity.Version;
import com.talnenia.android.apps.ui.ActGroupList;
import com.talnenia.android.apps.ui.ActRoundMapList;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * 助手接口 解析用户信息
	 * 
	 * @param json
	 * @return json格式 的UserInfo
	 */
	public static UserInfo paparseUserInfoFromJson(String json) {
		// Stays null if the text is not a JSON object or any of the thirteen keys is absent, so
		// callers get null rather than a partly filled user.
		UserInfo us = null;
		try {
			JSONObject obj = new JSONObject(json);
			us = new UserInfo(obj.getString("id"),
					obj.getString("nickname"),
					obj.getString("email"),
					obj.getString("passwd"),
					obj.getString("name"),
					obj.getString("address"),
					obj.getString("mobile"),
					obj.getString("alipay"),
					obj.getString("score"),
					obj.getString("consume"),
					obj.getString("cityid"),
					obj.getString("keys"),
					obj.getString("save"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return us;

	}
	/**
	 * 新浪登录返回的json  解析用户id
	 * @param json
	 * @return
	 */
	public static String sinaWeiboJson(String json) {
		JSONObject obj;
		// Returned unchanged when parsing fails or "id" is absent, so a caller cannot tell a
		// failure from an empty id.
		String uid="";
		try {
			obj = new JSONObject(json);
			uid=obj.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return uid;

	}
	
	/**
	 * 第一次广告有返回内容
	 * @param json
	 * @return
	 */
	public static String pushAdJson(String json) {
		JSONObject obj;
		// Empty string signals that the text was unparsable or had no "content" key.
		String name="";
		try {
			obj = new JSONObject(json);
			name=obj.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return name;

	}

	/**
	 * 腾讯登录返回的json  解析出openid
	 * @param json
	 * @return
	 */
	public static String qqWeiboJson(String json) {
		JSONObject obj;
		// Empty string signals that the text was unparsable or had no "openid" key.
		String openid="";
		try {
			obj = new JSONObject(json);
			openid=obj.getString("openid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return openid;

	}

	/**
	 * 助手接口 解析服务费接口
	 * @param json
	 * @return
	 */
	public static ServiceFee prepartServiceFee(String json) {
		ServiceFee serviceFee = new ServiceFee();
		JSONObject obj;
		try {
			// Only the first array element is read; an empty array throws here and the method
			// returns null.
			obj = new JSONArray(json).getJSONObject(0);
			serviceFee.setAliplug(obj.getDouble("aliplug"));
			serviceFee.setAliwap(obj.getDouble("aliwap"));
			serviceFee.setUnipay(obj.getDouble("unipay"));
			serviceFee.setUnipayMin(obj.getDouble("unipay_min"));
		} catch (JSONException e) {
			e.printStackTrace();
			// Nulled so that a failure after some setters ran does not hand back a half-filled fee
			// object.
			serviceFee=null;
		}
		return serviceFee;
		
	}
	
	/**
	 * 首页解析
	 * @param jsonData
	 * @return
	 */
	public static List<GroupOn> paparseGroupOnFromJson(String jsonData) {
		List<GroupOn> returnList = new ArrayList<GroupOn>();
		JSONObject obj1;
		JSONObject obj;
		try {
			// Element 0 is a header holding the total hit count, and deals start at index 1; e.g.
			// [{"SearchResults":25},{deal},{deal}] yields two GroupOn items and sets both dataSize
			// fields to 25.
			JSONArray arr = new JSONArray(jsonData);
			obj1 = arr.getJSONObject(0);
			int dataSize = obj1.getInt("SearchResults");
			// A zero count leaves both screens' previous dataSize in place, so an empty page does
			// not overwrite an earlier total.
			if (dataSize != 0) {
				ActGroupList.dataSize = dataSize;
				ActRoundMapList.dataSize = dataSize;
			}

			for (int i = 1; i < arr.length(); i++) {
				// Per-item try: a deal missing any of the thirty keys is skipped and the loop goes
				// on, unlike the other list parsers, which stop at the first bad element.
				try {
				obj = arr.getJSONObject(i);
				GroupOn groupOn = new GroupOn(obj.getString("comid"),
						obj.getString("classcode"),
						obj.getString("largeimg"),
						obj.getString("smallimg"),
						obj.getString("percentage"),
						obj.getString("classname"),
						obj.getString("offline"),
						obj.getString("cityid"),
						obj.getString("discount"),
						obj.getString("id"),
						obj.getString("comname"),
						obj.getString("price"),	
						obj.getString("address"),
						obj.getString("mediumimg"),
						obj.getString("targeturl"),
						obj.getString("name"),
						obj.getString("orders"),
						obj.getString("longitude"),	
						obj.getString("latitude"),
						obj.getString("cityname"),	
						obj.getString("shortname"),
						obj.getString("seller"),
						obj.getString("phone"), 
						obj.getString("topcode"),
						obj.getString("sort"),
						obj.getString("detail"),
						obj.getString("tips"),
						obj.getString("identifier"),
						obj.getString("endtime"),
						obj.getString("post"));
				// Records whose id reads as 0 are left out of the result.
				if (groupOn.getId() != 0) {
					returnList.add(groupOn);
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			// Reached when the input is not an array or the header lacks "SearchResults"; the list
			// is then returned empty.
			e.printStackTrace();
		}
		if (returnList == null) {
			returnList = null;
		}
		return returnList;
	}

	/**
	 * 商圈接口
	 * @param jsonData
	 * @return
	 */
	public static List<GroupOnClass> paparseGroupOnClassFromJson(String jsonData) {
		List<GroupOnClass> returnList = new ArrayList<GroupOnClass>();
		JSONObject obj;
		try {
			JSONArray arr = new JSONArray(jsonData);
			for (int i = 0; i < arr.length(); i++) {
				// Each element needs id, fullcode and sort as numbers plus a name; the first
				// element lacking one ends the loop, keeping earlier elements.
				obj = arr.getJSONObject(i);
				GroupOnClass xc = new GroupOnClass(obj.getLong("id"),
						obj.getLong("fullcode"), 
						obj.getLong("sort"), 
						obj.getString("name"));
				
				returnList.add(xc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (returnList == null) {
			returnList = null;
		}
		return returnList;
	}
	
	/**
	 * 分类筛选接口
	 * @param jsonData
	 * @return
	 */
	public static List<GroupOnClass> paparseGroupOnOtherClassFromJson(String jsonData) {
		List<GroupOnClass> returnList = new ArrayList<GroupOnClass>();
		JSONObject obj;
		try {
			JSONArray arr = new JSONArray(jsonData);
			for (int i = 0; i < arr.length(); i++) {
				// Reads the same four keys as paparseGroupOnClassFromJson, serving as a separate
				// entry point for the category filter response.
				obj = arr.getJSONObject(i);
				GroupOnClass xc = new GroupOnClass(obj.getLong("id"),
						obj.getLong("fullcode"), 
						obj.getLong("sort"), 
						obj.getString("name"));
				
				returnList.add(xc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (returnList == null) {
			returnList = null;
		}
		return returnList;
	}
	
	/**
	 * 公司信息接口
	 * @param jsonData
	 * @return
	 */
	public static List<GroupOnCom> paparseGroupOnComFromJson(String jsonData) {
		List<GroupOnCom> returnList = new ArrayList<GroupOnCom>();
		JSONObject obj;
		try {
			JSONArray arr = new JSONArray(jsonData);
			for (int i = 0; i < arr.length(); i++) {
				obj = arr.getJSONObject(i);
				// Three-key company form with a logo; paparseGroupOnOtherComFromJson uses the
				// two-argument constructor without it.
				GroupOnCom xc = new GroupOnCom(obj.getLong("id"),
						obj.getString("name"),
						obj.getString("logo"));
				
				returnList.add(xc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (returnList == null) {
			returnList = null;
		}
		return returnList;
	}
	
	/**
	 * 地图 商家商圈分类 地址串联接口
	 * @param jsonData
	 * @return
	 */
	public static List<GroupOnRegion> paparseGroupOnRegionFromJson(String jsonData) {
		List<GroupOnRegion> returnList = new ArrayList<GroupOnRegion>();
		JSONObject obj;
		try {
			JSONArray arr = new JSONArray(jsonData);
			for (int i = 0; i < arr.length(); i++) {
				obj = arr.getJSONObject(i);
				// Longitude and latitude are kept as the strings received.
				GroupOnRegion gr = new GroupOnRegion(obj.getString("district"),
						obj.getString("region"),
						obj.getString("longitude"),
						obj.getString("latitude"));
				returnList.add(gr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (returnList == null) {
			returnList = null;
		}
		return returnList;
	}
	
	/**
	 * 公司信息接口
	 * @param jsonData
	 * @return
	 */
	public static List<GroupOnCom> paparseGroupOnOtherComFromJson(String jsonData) {
		List<GroupOnCom> returnList = new ArrayList<GroupOnCom>();
		JSONObject obj;
		try {
			JSONArray arr = new JSONArray(jsonData);
			for (int i = 0; i < arr.length(); i++) {
				obj = arr.getJSONObject(i);
				// Company entries here carry only id and name.
				GroupOnCom xc = new GroupOnCom(obj.getLong("id"),
						obj.getString("name"));
				
				returnList.add(xc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (returnList == null) {
			returnList = null;
		}
		return returnList;
	}
	
	/**
	 * 热词接口
	 * @param jsonData
	 * @return
	 */
	public static List<GroupOnHotWord> paparseGroupOnHotWordFromJson(String jsonData) {
		List<GroupOnHotWord> returnList = new ArrayList<GroupOnHotWord>();
		JSONObject obj;
		try {
			JSONArray arr = new JSONArray(jsonData);
			for (int i = 0; i < arr.length(); i++) {
				obj = arr.getJSONObject(i);
				// Each hot word keeps its sort value and name as strings.
				GroupOnHotWord hotWord = new GroupOnHotWord(
						obj.getString("sort"),
						obj.getString("name")
						);
				returnList.add(hotWord);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (returnList == null) {
			returnList = null;
		}
		return returnList;
	}
	
	
	
	/**
	 * 广告表接口
	 * @param jsonData
	 * @return
	 */
	public static List<IndexGallery> paparseIndexGalleryFromJson(String jsonData) {
		List<IndexGallery> returnList = new ArrayList<IndexGallery>();
		JSONObject obj;
		try {
			JSONArray arr = new JSONArray(jsonData);
			for (int i = 0; i < arr.length(); i++) {
				obj = arr.getJSONObject(i);
				// "type" must be numeric; the other four values are read as strings.
				IndexGallery ig = new IndexGallery(obj.getInt("type"),
						obj.getString("id"), obj.getString("pic"),
						obj.getString("url"), obj.getString("name"));
				returnList.add(ig);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (returnList == null) {
			returnList = null;
		}
		return returnList;
	}

	/**
	 * 获取关于我们接口
	 * 
	 * @param jsonData
	 * @return
	 */
	public static ComInfo paparseAbtouProduct(String jsonData) {
		ComInfo ci = null;
		JSONObject obj;
		try {
			// Only the first array element is used; an empty or malformed array leaves the result
			// null.
			obj = new JSONArray(jsonData).getJSONObject(0);

			ci = new ComInfo(obj.getString("logo"), obj.getString("servicetel"),
					obj.getString("iscooperation"), 
					obj.getString("partner"), obj.getString("seller"),
					obj.getString("rsaprivate"), obj.getString("rsapublic"),
					obj.getString("type"), obj.getString("goodurl"),
					obj.getString("postfee"), obj.getString("praise"),
					obj.getString("aftersale"), obj.getString("safepay")
					);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ci;
	}
	/**
	 * 订单接口
	 * 
	 * @param jsonData
	 * @return
	 */
	public static List<Order> paparseOrderFromJson(String jsonData) {
		// The raw response is written to standard output before parsing.
		System.out.println(jsonData);
		List<Order> returnList = new ArrayList<Order>();
		JSONObject obj;
		try {
			JSONArray arr = new JSONArray(jsonData);
			for (int i = 0; i < arr.length(); i++) {
				obj = arr.getJSONObject(i);

				// Fields go through the helpers, so a missing or malformed key gives "" or 0
				// instead of aborting; only a non-object element or invalid array stops the loop,
				// and the catch covers any Exception.
				Order order = new Order();
				// id and status are the only numeric fields, both defaulting to 0 when absent.
				order.setId(getIntByJSONObject(obj, "id"));
				order.setUserid(getStringByJSONObject(obj,"userid"));
				order.setOrderid(getStringByJSONObject(obj, "orderid"));
				order.setComname(getStringByJSONObject(obj, "comname"));
				order.setComid(getStringByJSONObject(obj, "comid"));
				order.setProname(getStringByJSONObject(obj, "proname"));
				order.setProid(getStringByJSONObject(obj, "proid"));
				order.setStatus(getIntByJSONObject(obj, "status"));
				order.setCount(getStringByJSONObject(obj, "count"));
				order.setFee(getStringByJSONObject(obj, "fee"));
				order.setInserttime(getStringByJSONObject(obj, "inserttime"));
				order.setOpertime(getStringByJSONObject(obj, "opertime"));
				order.setService(getStringByJSONObject(obj, "service"));
				order.setBuyer(getStringByJSONObject(obj, "buyer"));
				order.setAddress(getStringByJSONObject(obj, "address"));
				order.setAlipayres(getStringByJSONObject(obj, "alipayres"));
				order.setNote(getStringByJSONObject(obj, "note"));
				order.setTel(getStringByJSONObject(obj, "tel"));
				order.setPostcode(getStringByJSONObject(obj, "postcode"));
				order.setPostfee(getStringByJSONObject(obj, "postfee"));
				order.setOfflinetime(getStringByJSONObject(obj, "offlinetime"));
				order.setResult(getStringByJSONObject(obj, "result"));
				order.setEndtime(getStringByJSONObject(obj, "endtime"));
				order.setReserve(getStringByJSONObject(obj, "reserve"));
				order.setPayback(getStringByJSONObject(obj, "payback"));
				returnList.add(order);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (returnList == null) {
			returnList = null;
		}
		return returnList;
	}
	
	/**
	 * 订单状态Count
	 * @param jsonData
	 * @return
	 */
	public static List<OrderStatusCount> paparseOrderStatusCount(String jsonData) {
		List<OrderStatusCount> returnList = new ArrayList<OrderStatusCount>();
		JSONObject obj;
		try {
			JSONArray arr = new JSONArray(jsonData);
			for (int i = 0; i < arr.length(); i++) {
				obj = arr.getJSONObject(i);
				
				OrderStatusCount statusCount = new OrderStatusCount();
				// Both values must be numeric; one bad element ends the loop with the counts read
				// so far.
				statusCount.setStatus(obj.getInt("status"));
				statusCount.setCount(obj.getInt("count"));
				returnList.add(statusCount);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (returnList == null) {
			returnList = null;
		}
		return returnList;
	}
	
	
	/**
	 * 推广接口
	 * 
	 * @param jsonData
	 * @return
	 */
	public static List<Push> paparsePushRequestFromJson(String jsonData) {
		List<Push> returnList = new ArrayList<Push>();
		JSONObject obj;
		try {
			JSONArray arr = new JSONArray(jsonData);
			for (int i = 0; i < arr.length(); i++) {
				obj = arr.getJSONObject(i);
				// type is read as an int and boxed for the Push constructor; url and content are
				// strings.
				Push push = new Push(Integer.valueOf(obj.getInt("type")), obj
						.getString("url"), obj.getString("content"));
				returnList.add(push);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (returnList == null) {
			returnList = null;
		}
		return returnList;
	}

	/**
	 * 版本更新
	 * @param jsonData
	 * @return
	 */
	public static List<Version> paparseVersionFromJson(String jsonData) {
		List<Version> returnList = new ArrayList<Version>();
		JSONObject obj;
		try {
			JSONArray arr = new JSONArray(jsonData);
			for (int i = 0; i < arr.length(); i++) {
				obj = arr.getJSONObject(i);
				// "v" must be numeric and is paired with the download url.
				Version version = new Version(obj.getInt("v"), obj
						.getString("url"));
				returnList.add(version);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (returnList == null) {
			returnList = null;
		}
		return returnList;
	}
	
	
	/**
	 * PayKey接口
	 * 
	 * @param jsonData
	 * @return
	 */
	public static List<PayKey> paparsePayKeyFromJson(String jsonData) {
		List<PayKey> returnList = new ArrayList<PayKey>();
		JSONObject obj;
		try {
			JSONArray arr = new JSONArray(jsonData);
			for (int i = 0; i < arr.length(); i++) {
				obj = arr.getJSONObject(i);
				PayKey payKey = new PayKey(obj.getString("partner"), obj
						.getString("seller"), obj.getString("rsa_private"), obj
						.getString("rsa_alipay_public"));
				returnList.add(payKey);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty result becomes null, so an empty array, invalid text or a failure on the first
		// element all return null and callers must check for it.
		if (returnList == null||returnList.size()==0) {
			returnList = null;
		}
		return returnList;
	}

	/**
	 * 解析Object为json串
	 */
	public static String objectToJson(Object object) {
		// Builds a flat JSON object from the declared fields of the runtime class only, not
		// inherited ones, quoting every value as a string; e.g. fields id=5 and name=null give
		// {"id":"5","name":""}.
		StringBuffer sBuffer = new StringBuffer();
		Class<?> classType = object.getClass();
		Field[] fields = classType.getDeclaredFields();
		// A class with no declared fields yields an empty string, not "{}".
		if (fields != null && fields.length > 0) {
			sBuffer.append("{");
			for (int i = 0; i < fields.length; i++) {
				// Field names are written as-is, and only values are escaped through
				// JSONObject.quote.
				sBuffer.append("\"" + fields[i].getName() + "\":");
				try {
					// get is called twice, once for the null test and once for the value, and a
					// null becomes the empty string.
					sBuffer
							.append(JSONObject.quote(fields[i].get(object) == null ? ""
									: String.valueOf(fields[i].get(object))));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				// Commas separate entries, with none after the last field.
				if (i != fields.length - 1) {
					sBuffer.append(",");
				}
			}
			sBuffer.append("}");
		}
		return sBuffer.toString();
	}
	
	/**
	 * 
	 * 解析出comID
	 * @param jsonData
	 * @return
	 */
	public static List<String> paparseComIdFromJson(String jsonData) {
		List<String> returnList = new ArrayList<String>();
		try {
			JSONArray arr = new JSONArray(jsonData);
			for (int i = 0; i < arr.length(); i++) {
				// Only "comid" is taken from each element; the first element lacking it ends the
				// loop.
				String comId = arr.getJSONObject(i).getString("comid");
				returnList.add(comId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// As with pay keys, an empty result is returned as null.
		if (returnList == null||returnList.size()==0) {
			returnList = null;
		}
		return returnList;
	}
		
	/**
	 * Reads the key as text and URL-decodes it as GBK, e.g. "a+b%20c" becomes "a b c"; a missing
	 * key or bad escape yields "".
	 */
	private static String getStringByJSONObject(JSONObject obj, String name){
		String urlCode="GBK";
		String s="";
		try {
			s=URLDecoder.decode(obj.getString(name),urlCode);
		} catch (Exception e) {
			
		}
		return s;
	}
	
	/**
	 * Returns 0 when the key is missing or not numeric, so an absent value and a real 0 look the
	 * same to callers.
	 */
	private static int getIntByJSONObject(JSONObject obj, String name){
		int i=0;
		try {
			i=obj.getInt(name);
		} catch (JSONException e) {
			
		}
		return i;
	}

	/**
	 * 解析type和url列表
	 * 
	 * @param json
	 * @return ChangeUrl列表
	 */
	public static List<ChangeUrl>  paparseChangeUrlFromJson(String json) {
		List<ChangeUrl> returnList = new ArrayList<ChangeUrl>();
		JSONObject obj;
		try {
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				obj = arr.getJSONObject(i);
				// type and url are both kept as strings; the first element missing either ends the
				// loop.
				ChangeUrl changeUrl = new ChangeUrl(obj.getString("type"),
						obj.getString("url")
						);
				returnList.add(changeUrl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (returnList == null) {
			returnList = null;
		}
		return returnList;

	}
	

}
