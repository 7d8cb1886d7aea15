/*
 * Stand-in for the app's content server, which is not available here. It answers every endpoint
 * the app calls (see ../shared/SERVER-API.md), on 127.0.0.1 with the JDK's HTTP server. Content
 * (columns, articles, topics, ads, one ready account) comes from content.json beside this file;
 * users, verification codes, tokens, favourites and likes live in memory while it runs. It also
 * serves each article's page and one-colour placeholder pictures for the addresses it hands out.
 */
package com.ixlatia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentServer {

	/** The system property ContantVariable.BASE_URL is read from. */
	public static final String BASE_URL_PROPERTY = "baodian.baseUrl";

	private static ContentServer shared;

	private final HttpServer server;
	private final String root;
	private JSONObject content;
	private final Map<Integer, Integer> likes = new HashMap<Integer, Integer>();
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private final Map<String, Set<Integer>> favourites = new HashMap<String, Set<Integer>>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	private boolean silent;

	/**
	 * The one server of this process, started on first use; the app's address setting points at
	 * it, so it must be asked for before the app's classes are loaded.
	 */
	public static synchronized ContentServer shared() throws IOException {
		if (shared == null) {
			shared = new ContentServer();
			System.setProperty(BASE_URL_PROPERTY, shared.apiUrl());
		}
		return shared;
	}

	private ContentServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "content-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		reset();
	}

	/** The address the endpoint names are appended to. */
	public String apiUrl() {
		return root + "api/";
	}

	/** Back to the data file's content: no likes, codes, tokens or favourites, only its users. */
	public synchronized void reset() throws IOException {
		try (InputStream in = ContentServer.class.getResourceAsStream("content.json")) {
			content = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			likes.clear();
			users.clear();
			favourites.clear();
			tokens.clear();
			codes.clear();
			JSONArray list = content.getJSONArray("users");
			for (int i = 0; i < list.length(); i++) {
				JSONObject user = list.getJSONObject(i);
				users.put(user.getString("account"), user);
				favourites.put(user.getString("account"), new LinkedHashSet<Integer>());
			}
		} catch (Exception e) {
			throw new IOException("content.json", e);
		}
		silent = false;
	}

	/** While silent, every endpoint answers with an empty body, as a server that is down. */
	public synchronized void setSilent(boolean silent) {
		this.silent = silent;
	}

	/** Serves only the first COUNT ads of the data file, until the next reset. */
	public synchronized void keepAds(int count) {
		JSONArray ads = content.optJSONArray("ads");
		while (ads.length() > count) {
			ads.remove(ads.length() - 1);
		}
	}

	/** The verification code handed out for a number, or null. */
	public synchronized String codeFor(String account) {
		return codes.get(account);
	}

	/** The ids of an account's favourite articles, in the order they were added. */
	public synchronized Set<Integer> favouritesOf(String account) {
		return new LinkedHashSet<Integer>(favourites.get(account));
	}

	/** How many likes an article has been given here. */
	public synchronized int likesOf(int id) {
		return likes.containsKey(id) ? likes.get(id) : 0;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			if (path.startsWith("/pic/")) {
				body = picture(path);
				type = "image/png";
			} else if (path.startsWith("/page/")) {
				body = page(path).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String reply;
				synchronized (this) {
					reply = silent ? "" : answer(path.substring(path.lastIndexOf('/') + 1),
							query(exchange.getRequestURI().getRawQuery()),
							request.isEmpty() ? new JSONObject() : new JSONObject(request)).toString();
				}
				body = reply.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject answer(String endpoint, Map<String, String> query, JSONObject in) throws Exception {
		JSONObject out = new JSONObject().put("res_code", "0");
		String account = tokens.get(in.optString("token"));
		switch (endpoint) {
		case "RmReference_Home":
			JSONArray ads = new JSONArray();
			JSONArray adList = content.getJSONArray("ads");
			for (int i = 0; i < adList.length(); i++) {
				JSONArray ad = adList.getJSONArray(i);
				String jump = ad.getString(1);
				ads.put(new JSONObject().put("Id", ad.getInt(0)).put("PicUrl", root + "pic/ad-" + i + ".png")
						.put("JumpUrl", jump.isEmpty() ? "" : root + jump));
			}
			JSONArray columns = new JSONArray();
			JSONArray columnList = content.getJSONArray("columns");
			for (int i = 0; i < columnList.length(); i++) {
				int id = columnList.getJSONArray(i).getInt(0);
				columns.put(new JSONObject().put("Id", id).put("Name", columnList.getJSONArray(i).getString(1))
						.put("ArticleList", articles(columnArticles(id), 0, 3, null)));
			}
			return out.put("Advertise", ads).put("Columns", columns);
		case "RmReference_Article_List":
			return out.put("ArticleList", articles(columnArticles(Integer.parseInt(in.getString("id"))),
					in.getInt("begin"), in.getInt("limit"), null));
		case "RmReference_TopicList":
			JSONArray topics = new JSONArray();
			JSONArray topicList = content.getJSONArray("topics");
			int begin = Integer.parseInt(query.get("begin"));
			int end = Math.min(topicList.length(), begin + Integer.parseInt(query.get("limit")));
			for (int i = topicList.length() - 1 - begin; i > topicList.length() - 1 - end; i--) {
				JSONArray topic = topicList.getJSONArray(i);
				topics.put(new JSONObject().put("Id", topic.getInt(0)).put("PicUrl", root + "pic/topic-" + topic.getInt(0) + ".png")
						.put("Title", topic.getString(1)).put("Summary", topic.getString(2)).put("Version", topic.getString(3)));
			}
			return out.put("Topics", topics);
		case "RmReference_Topic_Detail_Without_Column":
			JSONArray topic = find(content.getJSONArray("topics"), in.getInt("id"));
			if (topic == null) {
				return fail("专题不存在");
			}
			List<JSONArray> picked = new ArrayList<JSONArray>();
			for (int i = 0; i < topic.getJSONArray(4).length(); i++) {
				picked.add(find(content.getJSONArray("articles"), topic.getJSONArray(4).getInt(i)));
			}
			return out.put("PicUrl", root + "pic/topic-" + topic.getInt(0) + ".png").put("ArticleList", articles(picked, 0, picked.size(), null));
		case "RmReference_Up":
			int id = Integer.parseInt(query.get("id"));
			if (find(content.getJSONArray("articles"), id) == null) {
				return fail("文章不存在");
			}
			likes.put(id, likesOf(id) + 1);
			return out;
		case "RmReference_Favorite":
			if (account == null || find(content.getJSONArray("articles"), in.getInt("id")) == null) {
				return fail("验证信息过期");
			}
			if ("1".equals(in.getString("favorite"))) {
				favourites.get(account).add(in.getInt("id"));
			} else {
				favourites.get(account).remove(in.getInt("id"));
			}
			return out;
		case "RmReference_Favorite_List":
			if (account == null) {
				return new JSONObject().put("res_code", "001").put("res_msg", "验证信息过期");
			}
			return out.put("ArticleList", favouriteArticles(account));
		case "RmReference_UserLogo":
			if (account == null) {
				return fail("验证信息过期");
			}
			JSONObject user = users.get(account);
			return out.put("User", new JSONObject().put("Account", account).put("NickName", user.getString("nickname"))
					.put("Logo", root + "pic/logo-" + account + ".png")).put("FavoriteList", favouriteArticles(account));
		case "User_Login":
			JSONObject known = users.get(in.optString("account"));
			if (known == null || !known.getString("password").equals(in.optString("code"))) {
				return fail("用户名或密码错误");
			}
			return out.put("token", newToken(known.getString("account"))).put("u_id", userId(known.getString("account")))
					.put("auth_code", UUID.randomUUID().toString());
		case "User_Validate":
			String mobile = in.getString("account");
			if (users.containsKey(mobile)) {
				return fail("该手机号已注册").put("Code", "");
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			codes.put(mobile, code);
			return out.put("res_msg", "验证码已发送").put("Code", code);
		case "User_Register":
			String newAccount = in.getString("account");
			if (users.containsKey(newAccount) || !in.optString("regcode").equals(codes.get(newAccount))) {
				return fail(users.containsKey(newAccount) ? "该手机号已注册" : "验证码错误").put("u_id", "").put("token", "");
			}
			codes.remove(newAccount);
			users.put(newAccount, new JSONObject().put("account", newAccount).put("password", in.getString("password"))
					.put("nickname", in.getString("nickname")));
			favourites.put(newAccount, new LinkedHashSet<Integer>());
			return out.put("res_msg", "注册成功").put("u_id", String.valueOf(userId(newAccount))).put("token", newToken(newAccount));
		default:
			return fail("未知的请求");
		}
	}

	private JSONObject fail(String message) throws Exception {
		return new JSONObject().put("res_code", "1").put("res_msg", message);
	}

	private String newToken(String account) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, account);
		return token;
	}

	private int userId(String account) {
		return new ArrayList<String>(users.keySet()).indexOf(account) + 1000;
	}

	/** A column's articles newest first; column 0 is every column. */
	private List<JSONArray> columnArticles(int columnId) throws Exception {
		List<JSONArray> list = new ArrayList<JSONArray>();
		JSONArray all = content.getJSONArray("articles");
		for (int i = all.length() - 1; i >= 0; i--) {
			if (columnId == 0 || all.getJSONArray(i).getInt(1) == columnId) {
				list.add(all.getJSONArray(i));
			}
		}
		return list;
	}

	private JSONArray favouriteArticles(String account) throws Exception {
		List<JSONArray> list = new ArrayList<JSONArray>();
		for (int id : favourites.get(account)) {
			list.add(find(content.getJSONArray("articles"), id));
		}
		return articles(list, 0, list.size(), account);
	}

	private JSONArray articles(List<JSONArray> list, int begin, int limit, String favouriteOf) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = begin; i < Math.min(list.size(), begin + limit); i++) {
			JSONArray a = list.get(i);
			int id = a.getInt(0);
			out.put(new JSONObject().put("Id", id).put("Title", a.getString(2)).put("Content", a.getString(3))
					.put("PicUrl", root + "pic/article-" + id + ".png").put("WapUrl", root + "page/article-" + id + ".html")
					.put("HasFavorite", favouriteOf == null ? 0 : 1).put("Up", likesOf(id)).put("View", 100 + id * 7));
		}
		return out;
	}

	private static JSONArray find(JSONArray rows, int id) throws Exception {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONArray(i).getInt(0) == id) {
				return rows.getJSONArray(i);
			}
		}
		return null;
	}

	private String page(String path) throws Exception {
		int id = Integer.parseInt(path.replaceAll("\\D", ""));
		JSONArray a = find(content.getJSONArray("articles"), id);
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.getString(2) + "</title></head><body><h3>"
				+ a.getString(2) + "</h3><p>" + a.getString(3) + "</p></body></html>";
	}

	/** A one-colour picture; the colour comes from the name, so pictures tell apart. */
	private static byte[] picture(String path) throws IOException {
		BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return map;
	}
}
