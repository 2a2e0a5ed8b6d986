/*
 * Stand-in for the app's backend, which cannot be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver. Every API call is a form POST with the app's sign and, when logged in,
 * apptoken (Base64 of secret<<->>seconds); it answers {"success": true|false, "data": ...} with
 * the error text in data. Users, SMS codes, secrets, nicknames, product totals and articles are
 * kept in memory, seeded from seed.properties beside it. No SMS can be sent, so codes are printed
 * on the console. It also serves plain pages for the three web tabs and the articles.
 *
 * Run on its own: mvn -q test-compile exec:java (port of the ayocar.domain setting, else 8080).
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests go through handle: /api/ paths are parsed from the form body and passed to api, which
 * rejects any sign other than the MD5 hex of the fixed app key and then routes to the SMS,
 * register, reset-password and login handlers or, for the rest, to withUser. Codes are stored per
 * phone and type and removed once register, reset-password or code login accepts them. A login
 * maps a random 64-bit hex secret to the phone, and withUser and page accept a token only while
 * that secret is mapped, reading it from the MIME-Base64 text before the first "<<->>". Each
 * failure is built by ok and then has success set to false.
 */
public class StubServer {

	private static final String APP_KEY = "ayocar-android";
	private static final Gson GSON = new Gson();

	static class User {
		String password, nickname, total, img, point;
	}

	private final File dir;
	private final Map<String, User> users = new ConcurrentHashMap<>();
	private final Map<String, String> codes = new ConcurrentHashMap<>(); // phone/type -> code
	private final Map<String, String> secrets = new ConcurrentHashMap<>(); // secret -> phone
	private final Map<Integer, String> articles = new TreeMap<>();
	private final SecureRandom random = new SecureRandom();
	private final String sign;
	private final String newTotal, newImg;

	public static void main(String[] args) throws IOException {
		URI domain = URI.create(System.getProperty("ayocar.domain", "http://localhost:8080/"));
		start(domain.getPort(), new File("stubs/server"));
		System.out.println("stand-in server at " + domain + " (SMS codes are printed here)");
	}

	/** Starts a server on this machine's loopback at port, with the seed data in dir. */
	public static StubServer start(int port, File dir) throws IOException {
		StubServer server = new StubServer(dir);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", server::handle);
		http.start();
		return server;
	}

	private StubServer(File dir) throws IOException {
		this.dir = dir;
		Properties seed = new Properties();
		try (InputStream in = new java.io.FileInputStream(new File(dir, "seed.properties"))) {
			seed.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		newTotal = seed.getProperty("new.total");
		newImg = seed.getProperty("new.img");
		for (String key : seed.stringPropertyNames()) {
			String[] v = seed.getProperty(key).split(",");
			if (key.startsWith("user.")) {
				addUser(key.substring(5), v[0], v[1], v[2], v[3], v[4]);
			} else if (key.startsWith("article.")) {
				articles.put(Integer.parseInt(key.substring(8)), v[0]);
			}
		}
		sign = md5(APP_KEY);
	}

	public void addUser(String phone, String password, String nickname, String total, String img, String point) {
		User u = new User();
		u.password = password;
		u.nickname = nickname;
		u.total = total;
		u.img = img;
		u.point = point;
		users.put(phone, u);
	}

	/** The last code sent to phone for type (1 login, 2 registration, 3 reset), or null. */
	public String code(String phone, String type) {
		return codes.get(phone + "/" + type);
	}

	/** Logs phone in: the secret that its apptoken carries. */
	public String newSecret(String phone) {
		String secret = new BigInteger(64, random).toString(16);
		secrets.put(secret, phone);
		return secret;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/api/")) {
				reply(ex, 200, "application/json", GSON.toJson(api(path, form(ex))).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/images/") && !path.contains("..")) {
				File f = new File(dir, path.substring(8));
				if (f.isFile()) {
					reply(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
				} else {
					reply(ex, 404, "text/plain", new byte[0]);
				}
			} else {
				String page = page(path, query(ex.getRequestURI().getRawQuery()).get("trace"));
				reply(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
						(page == null ? "<h1>404</h1>" : page).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", new byte[0]);
		}
	}

	private Map<String, Object> api(String path, Map<String, String> f) {
		if (!sign.equals(f.get("sign"))) {
			return fail("签名错误");
		}
		String phone = f.getOrDefault("mobile", f.getOrDefault("username", "")).trim();
		switch (path) {
			case "/api/sms/send":
				return sendCode(phone, f.get("type"));
			case "/api/sms/verify":
				return codeMatches(phone, f.get("type"), f.get("code")) ? ok("验证成功") : fail("验证码错误");
			case "/api/member/register":
				return register(phone, f);
			case "/api/member/resetpwd":
				return resetPassword(phone, f);
			case "/api/member/login":
				return login(phone, f);
			default:
				return withUser(path, f);
		}
	}

	private Map<String, Object> sendCode(String phone, String type) {
		if (phone.isEmpty()) {
			return fail("请输入手机号码");
		}
		if ("2".equals(type) && users.containsKey(phone)) {
			return fail("该手机号已注册");
		}
		if (("1".equals(type) || "3".equals(type)) && !users.containsKey(phone)) {
			return fail("该手机号未注册");
		}
		if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
			return fail("验证码类型错误");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "/" + type, code);
		System.out.println("[SMS] " + phone + " type " + type + ": " + code);
		return ok("验证码已发送");
	}

	private boolean codeMatches(String phone, String type, String code) {
		return code != null && code.equals(codes.get(phone + "/" + type));
	}

	private Map<String, Object> register(String phone, Map<String, String> f) {
		if (users.containsKey(phone)) {
			return fail("该手机号已注册");
		}
		Map<String, Object> bad = checkCodeAndPasswords(phone, "2", f);
		if (bad != null) {
			return bad;
		}
		addUser(phone, f.get("password"), phone, newTotal, newImg, "0");
		return ok("注册成功");
	}

	private Map<String, Object> resetPassword(String phone, Map<String, String> f) {
		if (!users.containsKey(phone)) {
			return fail("该手机号未注册");
		}
		Map<String, Object> bad = checkCodeAndPasswords(phone, "3", f);
		if (bad != null) {
			return bad;
		}
		users.get(phone).password = f.get("password");
		return ok("密码已重置");
	}

	/** A failure for a wrong code or unequal passwords, else null; a good code is used up. */
	private Map<String, Object> checkCodeAndPasswords(String phone, String type, Map<String, String> f) {
		if (!codeMatches(phone, type, f.get("code"))) {
			return fail("验证码错误");
		}
		String password = f.getOrDefault("password", "");
		if (password.isEmpty() || !password.equals(f.get("pwdconfirm"))) {
			return fail("两次输入的密码不一致");
		}
		codes.remove(phone + "/" + type);
		return null;
	}

	private Map<String, Object> login(String phone, Map<String, String> f) {
		User u = users.get(phone);
		if ("local".equals(f.get("type"))) {
			if (u == null || !u.password.equals(f.get("password"))) {
				return fail("用户名或密码错误");
			}
		} else if ("code".equals(f.get("type"))) {
			if (!codeMatches(phone, "1", f.get("code"))) {
				return fail("验证码错误");
			}
			codes.remove(phone + "/1");
		} else {
			return fail("登录方式错误");
		}
		return ok(newSecret(phone));
	}

	/** The secret that a token carries. */
	private static String secretOf(String token) {
		try {
			return new String(Base64.getMimeDecoder().decode(token), StandardCharsets.UTF_8).split("<<->>")[0];
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	/** The phone that a token names while its secret is logged in, or null. */
	private String phoneOf(String token) {
		return secrets.get(secretOf(token));
	}

	private Map<String, Object> withUser(String path, Map<String, String> f) {
		String token = f.getOrDefault("apptoken", "");
		String phone = phoneOf(token);
		if (phone == null) {
			return fail("登录已失效，请重新登录");
		}
		User u = users.get(phone);
		switch (path) {
			case "/api/member/info":
				Map<String, Object> info = new LinkedHashMap<>();
				info.put("member_id", phone);
				info.put("mobile", phone);
				info.put("username", u.nickname);
				info.put("point", u.point);
				return ok(info);
			case "/api/member/logout":
				secrets.remove(secretOf(token));
				return ok("已退出登录");
			case "/api/member/name":
				String name = f.getOrDefault("username", "").trim();
				if (name.isEmpty()) {
					return fail("昵称不能为空");
				}
				u.nickname = name;
				return ok("修改成功");
			case "/api/goods/total":
				Map<String, Object> goods = new LinkedHashMap<>();
				goods.put("total", u.total);
				goods.put("img", u.img);
				return ok(goods);
			case "/api/article/list":
				List<Map<String, Object>> list = new ArrayList<>();
				for (Map.Entry<Integer, String> a : articles.entrySet()) {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("article_id", String.valueOf(a.getKey()));
					row.put("title", a.getValue());
					list.add(row);
				}
				return ok(list);
			default:
				return fail("未知接口");
		}
	}

	/** The tab pages and article pages; null for any other path. */
	private String page(String path, String trace) {
		String title;
		if (path.equals("/index.html")) {
			title = "首页";
		} else if (path.equals("/hot.html")) {
			title = "热门";
		} else if (path.equals("/category.html")) {
			title = "分类";
		} else if (path.matches("/article/show-\\d+\\.html")
				&& (title = articles.get(Integer.parseInt(path.replaceAll("\\D", "")))) != null) {
			return html(title, "<p>" + title + "</p><a href=\"/index.html\">首页</a>");
		} else {
			return null;
		}
		String phone = trace == null ? null : phoneOf(trace);
		String who = phone == null ? "<button onclick=\"ayocar.login()\">登录</button>"
				: "<p>欢迎，" + users.get(phone).nickname + "</p>";
		return html(title, who
				+ "<p><a href=\"/index.html\">首页</a> <a href=\"/hot.html\">热门</a> <a href=\"/category.html\">分类</a></p>"
				+ "<p><a href=\"/article/show-1.html\">" + articles.get(1) + "</a></p>"
				+ "<button onclick=\"ayocar.copy('" + title + "')\">复制</button>");
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + body + "</body></html>";
	}

	private static Map<String, Object> ok(Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("success", true);
		m.put("data", data);
		return m;
	}

	private static Map<String, Object> fail(String error) {
		Map<String, Object> m = ok(error);
		m.put("success", false);
		return m;
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(body);
		return query(body.toString(StandardCharsets.UTF_8));
	}

	private static Map<String, String> query(String text) {
		Map<String, String> m = new HashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String md5(String text) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
