/*
 * Talks to the music service: each public call names a method and its parameters, call wraps them
 * with the user's identity into one JSON request, post sends it inside a SOAP envelope and returns
 * the text of the result element, and call turns that JSON into a code, a record count and a list
 * of string maps. List calls go through rows, which throws on any code but 0, while the favourite
 * add and delete calls return the code instead. The endpoint fields are the only state, and every
 * call blocks on the network until it answers or times out.
 */
package com.syvovio.olmusicepg.util;

import android.content.Context;
import android.util.Xml;

import com.syvovio.olmusicepg.UserStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Client of the music service. Each call is a SOAP 1.1 request to the IPTV2 method whose one
 * string parameter carries the call as JSON, with the user's identity; IPTV2Result carries the
 * JSON answer. Every failure throws, so the caller reports its error.
 */
public class GetListFromHttp {

	private static final String REQUEST_PARAM = "request";
	private static final String RESULT_TAG = "IPTV2Result";

	private String namespace = "http://iptv.provider.example/music2";
	private String url = "http://music.provider.example/music/Service.asmx";
	private String methodName = "IPTV2";
	private String soapAction = "http://iptv.provider.example/music2/IPTV2";

	/**
	 * Used to build a UserStatus on every call, which supplies the identity fields of the request.
	 */
	private Context context;

	/**
	 * One call's answer: the rows of the requested block and the total count over all blocks.
	 */
	public static class ListFromHttp {
		public ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		public int recordCnt = 0;
	}

	public GetListFromHttp(Context context) {
		this.context = context;
	}

	/**
	 * Sets the endpoint fields back to the values they start with.
	 */
	public void initJujingSoap() {
		namespace = "http://iptv.provider.example/music2";
		url = "http://music.provider.example/music/Service.asmx";
		methodName = "IPTV2";
		soapAction = "http://iptv.provider.example/music2/IPTV2";
	}

	/**
	 * This and getJujingSingerList return only the rows and drop recordCnt.
	 */
	public ArrayList<Map<String, Object>> getCatalogList(String id, String level) {
		return rows("getCatalogList", "id", id, "level", level).list;
	}

	public ArrayList<Map<String, Object>> getJujingSingerList(String id, int page) {
		return rows("getSingerList", "id", id, "page", page).list;
	}

	public ListFromHttp getMp3ListByFree(int page, String classId) {
		return rows("getMp3ListByFree", "page", page, "classId", classId);
	}

	public ListFromHttp getMp3ListByMusicClass(int page, String classId) {
		return rows("getMp3ListByMusicClass", "page", page, "classId", classId);
	}

	public ListFromHttp getMp3ListByBoard(int page, String classId) {
		return rows("getMp3ListByBoard", "page", page, "classId", classId);
	}

	public ListFromHttp getMp3ListBySinger(int page, String singerId, String singerName, String imageUrl) {
		return rows("getMp3ListBySinger", "page", page, "singerId", singerId, "singerName", singerName,
				"imageUrl", imageUrl);
	}

	/**
	 * The fetched favourites also become PlayerListManager's favourite list, as a list of its own.
	 */
	public ListFromHttp getMp3ListByFavor() {
		// The favourite list is changed only after rows succeeds, so a failed fetch leaves it as
		// it was; afterwards it holds the same map objects as ret.list.
		ListFromHttp ret = rows("getMp3ListByFavor");
		PlayerListManager.getFavorList().clear();
		PlayerListManager.getFavorList().addAll(ret.list);
		return ret;
	}

	public ListFromHttp getSearchMediaList(String keyword, int page) {
		return rows("getSearchMediaList", "keyword", keyword, "page", page);
	}

	public int addMp3ToFavor(Map<String, Object> song) {
		// Unlike the list calls, a non-zero code is returned rather than thrown, though a network
		// or parse failure still throws.
		return call("addMp3ToFavor", "id", song.get("id")).code;
	}

	public int delMp3FromFavor(String id) {
		return call("delMp3FromFavor", "id", id).code;
	}

	private static class Answer extends ListFromHttp {
		int code;
	}

	/**
	 * A list call; any code but 0 is a failure.
	 */
	private Answer rows(String method, Object... args) {
		// Code 0 is success; for example an answer with code 3 to getMp3ListByFree throws
		// IllegalStateException("getMp3ListByFree answered 3").
		Answer answer = call(method, args);
		if (answer.code != 0) {
			throw new IllegalStateException(method + " answered " + answer.code);
		}
		return answer;
	}

	/**
	 * args are name, value pairs.
	 */
	private Answer call(String method, Object... args) {
		try {
			UserStatus user = new UserStatus(context);
			JSONObject params = new JSONObject();
			// args alternate name and value, so getCatalogList("7", "1") gives params
			// {"id":"7","level":"1"}; an odd count reads past the array and ends up as
			// IllegalStateException from the general catch.
			for (int i = 0; i < args.length; i += 2) {
				// A null value becomes JSONObject.NULL because putting a plain null would remove
				// the name from the object.
				params.put((String) args[i], args[i + 1] == null ? JSONObject.NULL : args[i + 1]);
			}
			JSONObject request = new JSONObject();
			request.put("method", method);
			request.put("params", params);
			request.put("userId", user.getUserID());
			request.put("userToken", user.getUserKeyToken());
			request.put("clientId", user.getClientID());

			JSONObject result = new JSONObject(post(request.toString()));
			Answer answer = new Answer();
			// code is required, and a missing one throws JSONException, reported as a bad answer;
			// recordCnt and list may be absent, giving 0 and no rows.
			answer.code = result.getInt("code");
			answer.recordCnt = result.optInt("recordCnt", 0);
			JSONArray rows = result.optJSONArray("list");
			for (int i = 0; rows != null && i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				Iterator<String> keys = row.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// Every value is stored as a string, numbers included, since getString coerces
					// them.
					map.put(key, row.getString(key));
				}
				answer.list.add(map);
			}
			return answer;
		} catch (JSONException e) {
			throw new IllegalStateException("Bad answer to " + method, e);
		} catch (Exception e) {
			throw new IllegalStateException(method + " failed", e);
		}
	}

	private String post(String json) throws Exception {
		// The JSON goes in as the escaped text of the request element, and the method element
		// carries the service namespace.
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + methodName + " xmlns=\"" + namespace + "\"><" + REQUEST_PARAM + ">" + escape(json)
				+ "</" + REQUEST_PARAM + "></" + methodName + "></soap:Body></soap:Envelope>";
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Both timeouts are 10 seconds, so a server that never answers fails the call instead
			// of blocking it forever.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// SOAP 1.1 expects the action as a quoted string in this header.
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status but 200 throws, so a SOAP fault sent with status 500 also ends as an
			// IOException, not as parsed JSON.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			return readResult(read(conn.getInputStream()));
		} finally {
			// disconnect runs on every path, whether the body was read or something threw.
			conn.disconnect();
		}
	}

	private static String readResult(String soap) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		// With namespaces on, getName gives the local name, so the result element matches whatever
		// prefix the answer uses.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new StringReader(soap));
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG && RESULT_TAG.equals(parser.getName())) {
				// nextText returns the element's text with XML entities already decoded, which is
				// the JSON answer.
				return parser.nextText();
			}
		}
		// Reached only when the whole answer was read without meeting the result element.
		throw new IOException("No " + RESULT_TAG + " in the answer");
	}

	private static String read(InputStream in) throws IOException {
		// The whole body is buffered and decoded once at the end, so a UTF-8 character split
		// across two 4096-byte reads stays whole.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private static String escape(String s) {
		// & is replaced first, since doing it after < would turn the &lt; just made into &amp;lt;;
		// for example a<b&c becomes a&lt;b&amp;c.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
