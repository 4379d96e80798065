// Stand-in for the app's backend: the service ids of the request bus and what each does to the store.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.stream.Collectors;

import static backend.Store.copy;
import static backend.Store.d;
import static backend.Store.s;
import static backend.Store.set;

/**
 * One handler per service id. Keys are read as strings whatever JSON type the app sends; unknown keys
 * are ignored. Every answer carries ANS_COMM_DATA as an array; failures give MSG_CODE "1" and the
 * MSG_TEXT the app shows.
 */
final class Services {
	interface H {
		JsonArray run(Req r);
	}

	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String msg) {
			super(msg);
		}
	}

	/** the REQ_COMM_DATA of one request */
	static final class Req {
		final JsonObject d;

		Req(JsonObject d) {
			this.d = d;
		}

		String s(String k) {
			return Store.s(d, k).trim();
		}

		boolean has(String k) {
			return d.has(k) && !d.get(k).isJsonNull();
		}

		/** the first of these keys that has a value */
		String any(String... ks) {
			for (String k : ks)
				if (!s(k).isEmpty()) return s(k);
			return "";
		}

		int i(String k, int def) {
			String v = s(k);
			return v.isEmpty() ? def : (int) d(v);
		}
	}

	private final Store db;
	private final String base;
	private final Map<String, H> ids = new HashMap<>();
	private final Map<String, String[]> sms = new HashMap<>();
	private final Random random = new Random();

	Services(Store db, String base) {
		this.db = db;
		this.base = base;
		config();
		account();
		social();
		venues();
		orders();
		clubs();
		meetups();
		games();
		health();
		themes();
		lucky();
		teachers();
	}

	private void on(String csv, H h) {
		for (String id : csv.split(","))
			ids.put(id.trim(), h);
	}

	synchronized String bus(JsonObject env) {
		String id;
		JsonObject data;
		try {
			JsonObject q = env.getAsJsonArray("REQUESTS").get(0).getAsJsonObject();
			id = s(q.getAsJsonObject("REQ_MSG_HDR"), "SERVICE_ID");
			JsonElement e = q.get("REQ_COMM_DATA");
			if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
			data = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
			// a body that the app wrapped twice in the envelope
			while (data.has("REQUESTS"))
				data = data.getAsJsonArray("REQUESTS").get(0).getAsJsonObject().getAsJsonObject("REQ_COMM_DATA");
		} catch (RuntimeException e) {
			return answer("-1", "请求格式错误", new JsonArray());
		}
		H h = ids.get(id);
		if (h == null) return answer("-1", "未知的服务号:" + id, new JsonArray());
		try {
			return answer("0", "", h.run(new Req(data)));
		} catch (Fail f) {
			return answer("1", f.getMessage(), new JsonArray());
		}
	}

	private static String answer(String code, String text, JsonArray data) {
		JsonObject hdr = set(new JsonObject(), "MSG_CODE", code, "MSG_TEXT", text, "SESSION_ID", "");
		JsonObject ans = new JsonObject();
		ans.add("ANS_MSG_HDR", hdr);
		ans.add("ANS_COMM_DATA", data);
		JsonArray answers = new JsonArray();
		answers.add(ans);
		JsonObject root = new JsonObject();
		root.add("ANSWERS", answers);
		return root.toString();
	}

	String smsCode(String mobile) {
		synchronized (this) {
			String[] c = sms.get(mobile);
			return c == null ? null : c[0];
		}
	}

	// ---------------------------------------------------------------- generic list / one / write

	/**
	 * Filters rows by the request: spec is "reqKey[:field][op]" items; op "" equal (numbers compared as
	 * numbers), "!" equal, "~" contains, "@" same region or a region inside it, "*" one of a comma list.
	 * An empty value means any, and so does "0" except for "!".
	 */
	static List<JsonObject> filter(List<JsonObject> rows, Req r, String spec) {
		List<JsonObject> out = new ArrayList<>(rows);
		if (spec.isEmpty()) return out;
		for (String item : spec.split(",")) {
			char op = item.charAt(item.length() - 1);
			if ("!~@*".indexOf(op) >= 0) item = item.substring(0, item.length() - 1);
			else op = '=';
			String[] kf = item.split(":");
			String v = r.s(kf[0]);
			String field = kf.length > 1 ? kf[1] : kf[0];
			if (v.isEmpty() || (op != '!' && v.equals("0"))) continue;
			final char o = op;
			out.removeIf(row -> !match(o, v, s(row, field)));
		}
		return out;
	}

	static boolean match(char op, String want, String have) {
		switch (op) {
		case '~':
			return have.contains(want);
		case '@':
			String a = region(want), b = region(have);
			return !b.isEmpty() && (b.startsWith(a) || a.startsWith(b));
		case '*':
			for (String x : have.split("[,|]"))
				for (String w : want.split(","))
					if (same(w.trim(), x.trim())) return true;
			return false;
		default:
			return same(want, have);
		}
	}

	static boolean same(String a, String b) {
		if (a.equals(b)) return true;
		try {
			return Double.parseDouble(a) == Double.parseDouble(b);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 430100 -> 4301, 430102 -> 430102 */
	static String region(String code) {
		String c = code.trim();
		while (c.length() > 2 && c.endsWith("00"))
			c = c.substring(0, c.length() - 2);
		return c;
	}

	/** one page of rows (pageno from 1, pagecount), typed for the app; each row gets rowcount */
	static JsonArray page(Req r, List<JsonObject> rows, String table, Function<JsonObject, JsonObject> map) {
		int size = r.i("pagecount", 0), no = Math.max(1, r.i("pageno", 1));
		int from = size > 0 ? (no - 1) * size : 0, to = size > 0 ? Math.min(rows.size(), from + size) : rows.size();
		JsonArray a = new JsonArray();
		for (int i = from; i < to; i++) {
			JsonObject row = map == null ? copy(rows.get(i)) : map.apply(copy(rows.get(i)));
			row.addProperty("rowcount", String.valueOf(rows.size()));
			a.add(Store.typed(table, row));
		}
		return a;
	}

	private H list(String table, String spec) {
		return r -> page(r, filter(db.t(table), r, spec), table, null);
	}

	private H list(String table, String spec, Comparator<JsonObject> order, Function<JsonObject, JsonObject> map) {
		return r -> {
			List<JsonObject> rows = filter(db.t(table), r, spec);
			if (order != null) rows.sort(order);
			return page(r, rows, table, map);
		};
	}

	static Comparator<JsonObject> desc(String field) {
		return (a, b) -> s(b, field).compareTo(s(a, field));
	}

	static JsonArray one(String table, JsonObject row) {
		JsonArray a = new JsonArray();
		if (row != null) a.add(Store.typed(table, row));
		return a;
	}

	static JsonArray ok(String... fv) {
		JsonArray a = new JsonArray();
		a.add(set(new JsonObject(), fv));
		return a;
	}

	/** a new row of the request's values for these keys */
	static JsonObject from(Req r, String keys) {
		JsonObject row = new JsonObject();
		for (String k : keys.split(","))
			row.addProperty(k, r.s(k));
		return row;
	}

	private JsonObject need(JsonObject row, String msg) {
		if (row == null) throw new Fail(msg);
		return row;
	}

	// ---------------------------------------------------------------- small helpers

	static String fmt(String pattern, Calendar c) {
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	static String now() {
		return fmt("yyyyMMddHHmmss", Calendar.getInstance());
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return fmt("yyyyMMdd", c);
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String newId(String prefix) {
		return prefix + db.nextId();
	}

	private JsonObject user(String custId) {
		return need(db.find("users", "cust_id", custId), "用户不存在");
	}

	/** name and photo of a user, for joined rows (gender and age only where the row has none) */
	private JsonObject person(JsonObject row, String custId) {
		JsonObject u = db.find("users", "cust_id", custId);
		for (String k : new String[] { "gender", "sex", "age" })
			if (!row.has(k)) row.addProperty(k, s(u, k.equals("sex") ? "gender" : k));
		return set(row, "name", s(u, "name"), "photokey", s(u, "photokey"), "cust_name", s(u, "name"));
	}

	/** the user's asset row of a type (1 RMB, 14 points), made when missing */
	private JsonObject asset(String custId, String type) {
		for (JsonObject a : db.where("assets", "cust_id", custId))
			if (same(type, s(a, "assets_type"))) return a;
		String code = newId("A");
		return db.insert("assets", set(new JsonObject(), "cust_id", custId, "assets_type", type, "assets_code", code,
				"security_account_code", "S" + custId, "fundavl", amount(type, 0), "assets_state", "0"));
	}

	private void book(String custId, String type, String digest, double amount) {
		JsonObject a = asset(custId, type);
		double bal = d(s(a, "fundavl")) + amount;
		a.addProperty("fundavl", amount(type, bal));
		db.insert("translog", set(new JsonObject(), "cust_id", custId, "assets_type", type, "digest_name", digest,
				"trade_amt", amount(type, amount), "end_bal", s(a, "fundavl"), "trans_datetime", now()));
	}

	/** points (type 14) are whole numbers, the other assets are money */
	static String amount(String type, double v) {
		return "14".equals(type) ? String.valueOf((long) v) : money(v);
	}

	// ---------------------------------------------------------------- dictionaries, regions, config, ads

	private void config() {
		on("6001204", list("dicts", "category_en,category,category_name:category"));
		on("6001304", list("params", "param_code,param_name_en"));
		on("6002603", list("versions", "platform_type", desc("version_num"), null));
		on("6001004", list("adverts", "region_code@,adv_type,adv_position,delflag"));
		on("6002004", list("regions", "region_code:parent_code!"));
		on("6002003", r -> page(r, filter(db.where("regions", "level", "2"), r, "region_code@"), "regions", null));
		on("6002804", list("news", "news_title~,region_code@,status", desc("add_datetime"), null));
	}

	// ---------------------------------------------------------------- account, login, register, profile

	private JsonObject userOut(JsonObject u, boolean arrays) {
		String id = s(u, "cust_id");
		JsonObject o = copy(u);
		o.remove("password");
		List<String> clubs = new ArrayList<>(), shops = new ArrayList<>();
		for (JsonObject m : db.where("members", "cust_id", id))
			clubs.add(s(db.find("clubs", "id", s(m, "corp_id")), "name"));
		for (JsonObject c : db.where("mycards", "cust_id", id))
			shops.add(s(c, "shop_name"));
		JsonObject rmb = asset(id, "1");
		JsonObject accounts = new JsonObject();
		for (JsonObject a : accountRows(id))
			accounts.add(s(a, "assets_type"), a);
		set(o, "fans_count", String.valueOf(db.count("follows", "lover_cust_id", id)),
				"follow_count", String.valueOf(db.count("follows", "cust_id", id)),
				"message_noread_count", String.valueOf(db.count("notices", "cust_id", id, "messageflag", "1")),
				"comment_noread_count", "0", "order_evaluate_wait_count", String.valueOf(evaluateWait(id)),
				"fundbal", s(rmb, "fundavl"), "issign", day(0).equals(s(u, "sign_date")) ? "1" : "0",
				"totalpoints", s(asset(id, "14"), "fundavl"));
		if (arrays) {
			o.add("sports_type", strings(s(u, "sports_type").isEmpty() ? List.of() : List.of(s(u, "sports_type").split(","))));
			o.add("corporation_name", strings(clubs));
			o.add("shop_name", strings(shops));
			o.add("accounts", accounts);
			o.add("assets", Store.typed("assets", rmb));
		} else {
			set(o, "corporation_name", String.join(",", clubs), "shop_name", String.join(",", shops));
		}
		return Store.typed("users", o);
	}

	static JsonArray strings(List<String> l) {
		JsonArray a = new JsonArray();
		for (String v : l) a.add(v);
		return a;
	}

	/** one row per asset type: the sum of the usable rows */
	private List<JsonObject> accountRows(String custId) {
		asset(custId, "1");
		Map<String, JsonObject> byType = new LinkedHashMap<>();
		for (JsonObject a : db.where("assets", "cust_id", custId)) {
			String type = String.valueOf((int) d(s(a, "assets_type")));
			JsonObject acc = byType.computeIfAbsent(type, k -> set(new JsonObject(), "assets_type", k, "fundavl", amount(k, 0),
					"security_account_code", s(a, "security_account_code"), "assets_code", s(a, "assets_code")));
			if ("0".equals(s(a, "assets_state"))) {
				double sum = d(s(acc, "fundavl")) + d(s(a, "fundavl"));
				acc.addProperty("fundavl", amount(type, sum));
			}
		}
		return new ArrayList<>(byType.values());
	}

	/** the orders the app offers 评价 on: done (state 3) venue orders waiting for a rating */
	private int evaluateWait(String custId) {
		return db.count("orders", "cust_id", custId, "tradetype", "7", "evaluate", "2", "orderstate", "3");
	}

	private boolean passwordOk(JsonObject u, String sent) {
		String pw = s(u, "password");
		// LoginActivity, LoginRegActivity, MainActivity send md5(md5(pwd)+"12345678"); LoginBindPhoneActivity
		// sends md5(pwd+"PASSWORD_SALT") with the pwd that the bind answer gave back.
		return sent.equalsIgnoreCase(md5(pw + "12345678")) || sent.equalsIgnoreCase(md5(pw + "PASSWORD_SALT"));
	}

	private void checkSms(Req r) {
		String[] c = sms.get(r.s("mobileno"));
		if (c == null || !c[0].equals(r.any("datas", "code", "checkcode")) || (!r.s("checktoken").isEmpty() && !c[1].equals(r.s("checktoken"))))
			throw new Fail("验证码错误");
		if (now().compareTo(c[2]) > 0) throw new Fail("验证码已过期");
	}

	/** a new user with an invite code of its own (promotekey); inviter is the code typed at registration */
	private JsonObject newUser(String mobile, String pwd, String name, String region, String inviter) {
		String id = newId("C");
		JsonObject u = db.insert("users", set(new JsonObject(), "cust_id", id, "mobile", mobile, "password", pwd,
				"name", name, "nikename", name, "gender", "1", "birthday", "", "age", "", "region_code", region,
				"region_name", s(db.find("regions", "region_code", region), "regionname"), "photokey", "",
				"backgroundphoto", "", "autograph", "", "sports_type", "", "promotekey", "QS" + id.substring(1), "open_agentid", inviter,
				"cust_opendate", day(0), "cust_type", "1", "cust_status", "1", "cust_level", "1"));
		asset(id, "1");
		asset(id, "14");
		return u;
	}

	private void account() {
		H login = r -> {
			JsonObject u = db.find("users", "mobile", r.s("usr_code"));
			if (u == null || !passwordOk(u, r.s("trade_pwd"))) throw new Fail("用户名或密码错误");
			if (!r.s("thirdphotokey").isEmpty() && s(u, "photokey").isEmpty()) u.addProperty("photokey", r.s("thirdphotokey"));
			set(u, "last_datetime", now(), "login_total_ct", String.valueOf((int) d(s(u, "login_total_ct")) + 1),
					"login_result", "1", "session", newId("SS"), "session_vaild_dt", day(1) + "000000");
			JsonArray a = new JsonArray();
			a.add(userOut(u, true));
			return a;
		};
		on("82101003", login);
		on("7001205", r -> { // SMS code: datatype 1 register, 2 find password, 4 bind phone
			String mobile = r.s("mobileno"), type = r.s("datatype");
			if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确手机号");
			boolean exists = db.find("users", "mobile", mobile) != null;
			if ("1".equals(type) && exists) throw new Fail("该手机号已注册");
			if ("2".equals(type) && !exists) throw new Fail("该手机号尚未注册");
			if ("4".equals(type) && db.find("tokens", "tokendata", r.s("tokendata")) == null) throw new Fail("令牌无效");
			String code = String.format("%06d", random.nextInt(1000000));
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MINUTE, 10);
			String[] v = { code, md5(mobile + code + System.nanoTime()), fmt("yyyyMMddHHmmss", c) };
			sms.put(mobile, v);
			System.out.println("[backend] SMS code for " + mobile + ": " + code);
			return ok("datavalid", v[2], "checktoken", v[1], "flag", exists ? "1" : "0");
		});
		on("7001206", r -> { // register: trade_pwd is md5(password) as the app sends it
			checkSms(r);
			if (db.find("users", "mobile", r.s("mobileno")) != null) throw new Fail("该手机号已注册");
			if (r.s("trade_pwd").isEmpty()) throw new Fail("请输入密码");
			String region = r.s("region_code").isEmpty() ? "430100" : r.s("region_code");
			JsonObject u = newUser(r.s("mobileno"), r.s("trade_pwd"), r.s("name").isEmpty() ? r.s("mobileno") : r.s("name"), region, r.s("promotekey"));
			sms.remove(r.s("mobileno"));
			return ok("cust_id", s(u, "cust_id"));
		});
		on("7001208", r -> { // reset password: pwd is md5(new password)
			checkSms(r);
			JsonObject u = need(db.find("users", "mobile", r.s("mobileno")), "该手机号尚未注册");
			u.addProperty("password", r.s("pwd"));
			sms.remove(r.s("mobileno"));
			return ok("cust_id", s(u, "cust_id"));
		});
		on("7001303", r -> {
			JsonObject u = user(r.s("cust_id"));
			JsonObject o = userOut(u, false);
			set(o, "mylover", String.valueOf(db.count("follows", "cust_id", s(u, "cust_id"))),
					"myfollowers", String.valueOf(db.count("follows", "lover_cust_id", s(u, "cust_id"))));
			JsonArray a = new JsonArray();
			a.add(o);
			return a;
		});
		on("7001304", r -> { // profile update: only the keys sent
			JsonObject u = user(r.s("cust_id"));
			for (String k : "name,gender,birthday,autograph,region_code,photokey,backgroundphoto".split(","))
				if (r.has(k)) u.addProperty(k, r.s(k));
			if (r.has("region_code")) u.addProperty("region_name", s(db.find("regions", "region_code", r.s("region_code")), "regionname"));
			if (r.s("birthday").length() >= 4)
				u.addProperty("age", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - (int) d(r.s("birthday").substring(0, 4))));
			return ok("cust_id", s(u, "cust_id"));
		});
		on("7101601", r -> ok("cust_id", s(set(user(r.s("cust_id")), "sports_type", r.s("sports")), "cust_id")));
		on("7001308", r -> ok("cust_id", s(set(user(r.s("cust_id")), "push_android_deviceid", r.s("push_android_deviceid"),
				"push_android_userid", r.s("push_android_userid")), "cust_id")));
		on("7102001", r -> { // daily sign-in
			JsonObject u = user(r.s("cust_id"));
			if (day(0).equals(s(u, "sign_date"))) throw new Fail("今天已经签到过了");
			int days = day(-1).equals(s(u, "sign_date")) ? (int) d(s(u, "continue_days")) + 1 : 1;
			int points = Math.min(days, 7) * 5;
			set(u, "sign_date", day(0), "continue_days", String.valueOf(days), "earn_point", String.valueOf(points));
			book(s(u, "cust_id"), "14", "签到积分", points);
			return ok("earn_point", String.valueOf(points), "continue_days", String.valueOf(days),
					"point_tomorrow", String.valueOf(Math.min(days + 1, 7) * 5));
		});
		on("8601108", r -> ok("order_evaluate_wait_count", String.valueOf(evaluateWait(r.s("cust_id")))));
		// third-party accounts (OrderApi): token, bind phone, bind info, bind, unbind
		on("7001201", r -> ok("tokendata", s(db.insert("tokens", set(new JsonObject(), "tokendata", md5("t" + db.nextId()))), "tokendata")));
		on("7001202", r -> {
			String mobile = r.any("mobileno", "phone", "mobile");
			r.d.addProperty("mobileno", mobile);
			checkSms(r);
			String pwd = r.s("pwd").matches("[0-9a-fA-F]{32}") ? r.s("pwd") : md5(r.s("pwd"));
			JsonObject u = db.find("users", "mobile", mobile);
			if (u == null) u = newUser(mobile, pwd, r.s("third_nikename").isEmpty() ? mobile : r.s("third_nikename"), "430100", "");
			bindThird(u, r.s("accounttype"), r.s("thirdaccount"), r.s("third_nikename"));
			sms.remove(mobile);
			return ok("pwd", s(u, "password"), "cust_id", s(u, "cust_id"));
		});
		on("7001222", r -> one("users", pick(user(r.s("cust_id")), "cust_id,qq,qq_nikename,weibo,weibo_nikename,weixin,weixin_nikename,weixinapp,weixinapp_nikename")));
		on("7001203", r -> {
			JsonObject u = user(r.s("cust_id"));
			String openid = r.any("openid", "thirdaccount", "userid", "user_id");
			for (JsonObject o : db.t("users"))
				for (String f : new String[] { "qq", "weibo", "weixin", "weixinapp" })
					if (!openid.isEmpty() && openid.equals(s(o, f)) && o != u) throw new Fail("该账号已绑定其他用户");
			bindThird(u, r.any("accounttype", "type", "third_type"), openid, r.any("nikename", "third_nikename", "username", "user_name"));
			return ok("cust_id", s(u, "cust_id"));
		});
		on("7001302", r -> {
			JsonObject u = user(r.s("cust_id"));
			String f = thirdField(r.any("accounttype", "type", "third_type"));
			if (s(u, f).isEmpty()) throw new Fail("该账号未绑定");
			set(u, f, "", f + "_nikename", "");
			return ok("cust_id", s(u, "cust_id"));
		});
	}

	/** third account type: 2 QQ, 3 Weibo, 4 WeChat (also 1/5 as the bind screens name them), kept where MyBindThirdActivity reads it */
	static String thirdField(String type) {
		switch (type) {
		case "1":
		case "2":
			return "qq";
		case "3":
			return "weibo";
		case "4":
		case "5":
		case "6":
			return "weixinapp";
		default:
			return "weixin";
		}
	}

	private void bindThird(JsonObject u, String type, String openid, String nick) {
		if (openid.isEmpty()) return;
		String f = thirdField(type);
		set(u, f, openid, f + "_nikename", nick);
	}

	static JsonObject pick(JsonObject row, String fields) {
		JsonObject o = new JsonObject();
		for (String f : fields.split(","))
			o.addProperty(f, s(row, f));
		return o;
	}

	// ---------------------------------------------------------------- follows, trends, likes, comments, notices

	private void social() {
		on("7101101", r -> {
			if (r.has("corp_id") && !r.has("lover_cust_id")) { // my role in a club (4: not a member)
				JsonObject m = db.find("members", "corp_id", r.s("corp_id"), "cust_id", r.s("cust_id"));
				return ok("member_type", m == null ? "4" : s(m, "member_type"), "corp_id", r.s("corp_id"));
			}
			user(r.s("lover_cust_id"));
			if (r.s("cust_id").equals(r.s("lover_cust_id"))) throw new Fail("不能关注自己");
			if (db.find("follows", "cust_id", r.s("cust_id"), "lover_cust_id", r.s("lover_cust_id")) != null) throw new Fail("已经关注过了");
			db.insert("follows", set(from(r, "cust_id,lover_cust_id"), "follow_time", now()));
			return ok("cust_id", r.s("cust_id"), "lover_cust_id", r.s("lover_cust_id"));
		});
		on("7101102", r -> {
			if (db.delete("follows", f -> r.s("cust_id").equals(s(f, "cust_id")) && r.s("lover_cust_id").equals(s(f, "lover_cust_id"))) == 0)
				throw new Fail("尚未关注");
			return ok("cust_id", r.s("cust_id"), "lover_cust_id", r.s("lover_cust_id"));
		});
		on("7101105", r -> ok("fans", db.find("follows", "cust_id", r.s("cust_id_a"), "lover_cust_id", r.s("cust_id_b")) == null ? "0" : "1"));
		on("7101103", r -> { // followertype 1: whom I follow; 2: my fans
			boolean fans = "2".equals(r.s("followertype"));
			List<JsonObject> rows = db.where("follows", fans ? "lover_cust_id" : "cust_id", r.s("cust_id"));
			rows.sort(desc("follow_time"));
			return page(r, rows, "follows", f -> {
				String other = fans ? s(f, "cust_id") : s(f, "lover_cust_id");
				return person(set(new JsonObject(), "cust_id", fans ? r.s("cust_id") : other, "follower_cust_id", fans ? other : r.s("cust_id"),
						"follow_time", s(f, "follow_time")), other);
			});
		});
		on("7101802", list("trends", "id!,cust_id!", desc("add_datetime"), t -> {
			List<JsonObject> cs = db.where("comments", "objtype", "7", "objid", s(t, "id"));
			return set(person(t, s(t, "cust_id")), "comment_num", String.valueOf(cs.size()),
					"comment_content", cs.isEmpty() ? "" : s(cs.get(cs.size() - 1), "content"));
		}));
		on("7101801", r -> {
			user(r.s("cust_id"));
			if (r.s("content").isEmpty() && r.s("photo_url").isEmpty()) throw new Fail("内容不能为空");
			JsonObject t = db.insert("trends", set(from(r, "cust_id,content"), "id", newId("T"), "fileurls", r.s("photo_url"),
					"add_datetime", now(), "agree_num", "0", "comment_num", "0"));
			return ok("id", s(t, "id"));
		});
		on("7101001", r -> { // like: agreetype 4 meetup, 7 trend
			if (db.find("likes", "cust_id", r.s("cust_id"), "agreetype", r.s("agreetype"), "agreeid", r.s("agreeid")) != null)
				throw new Fail("已经赞过了");
			db.insert("likes", set(from(r, "cust_id,agreetype,agreeid,remark"), "agreetime", r.s("agreetime").isEmpty() ? now() : r.s("agreetime")));
			JsonObject target = "7".equals(r.s("agreetype")) ? db.find("trends", "id", r.s("agreeid"))
					: "4".equals(r.s("agreetype")) ? db.find("yyd", "id", r.s("agreeid")) : null;
			String f = "7".equals(r.s("agreetype")) ? "agree_num" : "agrees";
			if (target != null) target.addProperty(f, String.valueOf((int) d(s(target, f)) + 1));
			return ok("agreeid", r.s("agreeid"));
		});
		on("7101401", r -> { // comment: objtype 1 venue, 2 teacher, 4 meetup, 5 club post, 7 trend
			JsonObject u = user(r.s("cust_id"));
			if (r.s("content").isEmpty()) throw new Fail("评论内容不能为空");
			JsonObject c = db.insert("comments", set(from(r, "cust_id,objtype,objid,content,orderid"), "id", newId("M"),
					"score", r.s("score").isEmpty() ? "0" : r.s("score"), "fileurls", r.s("photo_url"), "comment_time", now(), "reply", ""));
			if (!r.s("orderid").isEmpty()) {
				JsonObject o = need(db.find("orders", "id", r.s("orderid"), "cust_id", s(u, "cust_id")), "订单不存在");
				set(o, "evaluate", "1", "orderstate", "3");
			}
			if ("4".equals(r.s("objtype"))) {
				JsonObject y = db.find("yyd", "id", r.s("objid"));
				if (y != null) y.addProperty("comments", String.valueOf((int) d(s(y, "comments")) + 1));
			} else if ("1".equals(r.s("objtype"))) {
				JsonObject v = venueOf(r.s("objid"));
				if (v != null) v.addProperty("reviewcnt", String.valueOf((int) d(s(v, "reviewcnt")) + 1));
			}
			return ok("id", s(c, "id"));
		});
		on("7101403", r -> {
			JsonObject v = "1".equals(r.s("objtype")) ? venueOf(r.s("objid")) : null;
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : db.where("comments", "objtype", r.s("objtype")))
				if (r.s("objid").equals(s(c, "objid")) || (v != null && (s(v, "cust_id").equals(s(c, "objid")) || s(v, "shop_code").equals(s(c, "objid")))))
					rows.add(c);
			rows.sort(desc("comment_time"));
			return page(r, rows, "comments", c -> person(c, s(c, "cust_id")));
		});
		on("7101404", list("comments", "cust_id!", desc("comment_time"), null));
		on("6001601", list("notices", "cust_id!", desc("addtime"), null));
		on("6001602", r -> { // read
			JsonObject n = need(db.find("notices", "id", r.s("id")), "消息不存在");
			n.addProperty("messageflag", "2");
			return ok("id", r.s("id"));
		});
		on("6001603", r -> { // clear
			int n = db.delete("notices", x -> r.s("cust_id").equals(s(x, "cust_id")));
			return n == 0 ? new JsonArray() : ok("cust_id", r.s("cust_id"), "count", String.valueOf(n));
		});
		on("7002103", list("files", "filetype,object_id!"));
		on("7102002", r -> { // share record (OrderApi.recordShare / reportShare)
			db.insert("shares", set(from(r, "cust_id,objtype,objid"), "id", newId("H"), "share_time", now()));
			return ok("objid", r.s("objid"));
		});
	}

	// ---------------------------------------------------------------- venues, sessions, favourites, member cards

	private JsonObject venueOf(String idOrCode) {
		for (JsonObject v : db.t("venues"))
			if (!idOrCode.isEmpty() && (idOrCode.equals(s(v, "id")) || idOrCode.equals(s(v, "cust_id")) || idOrCode.equals(s(v, "shop_code"))))
				return v;
		return null;
	}

	/** degrees, whether given plainly or times 10^6 */
	static double deg(String v) {
		double x = d(v);
		return Math.abs(x) > 1000 ? x / 1e6 : x;
	}

	static long meters(double lat1, double lng1, double lat2, double lng2) {
		double p = Math.PI / 180, a = Math.sin((lat2 - lat1) * p / 2), b = Math.sin((lng2 - lng1) * p / 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * p) * Math.cos(lat2 * p) * b * b)));
	}

	/** venue lists: filters, distance from lng/lat within radius, orderby 1 distance 2 score 3/4 price, priceby */
	private H venueList() {
		return r -> {
			List<JsonObject> rows = new ArrayList<>();
			boolean here = d(r.s("lat")) != 0 && d(r.s("lng")) != 0;
			for (JsonObject v : filter(db.t("venues"), r, "region_code@,sports_type:cateids*,large_venues,ishot,support_detect,isfree,textname:shop_name~,name:shop_name~,keyword:shop_name~")) {
				JsonObject o = copy(v);
				if (here && d(s(v, "lat")) != 0) {
					long m = meters(deg(r.s("lat")), deg(r.s("lng")), deg(s(v, "lat")), deg(s(v, "lng")));
					if (r.i("radius", 0) > 0 && m > r.i("radius", 0)) continue;
					o.addProperty("distance", String.valueOf(m));
				}
				rows.add(o);
			}
			int by = r.i("orderby", 0), price = r.i("priceby", 0);
			Comparator<JsonObject> c = null;
			if (by == 1) c = Comparator.comparingDouble(v -> d(s(v, "distance")));
			else if (by == 2) c = Comparator.comparingDouble(v -> -d(s(v, "shop_score")));
			else if (by == 3 || price == 2) c = Comparator.comparingDouble(v -> d(s(v, "chargefee")));
			else if (by == 4 || price == 3) c = Comparator.comparingDouble(v -> -d(s(v, "chargefee")));
			else if (price == 1) c = Comparator.comparing(v -> "1".equals(s(v, "isfree")) ? 0 : 1);
			if (c != null) rows.sort(c);
			return page(r, rows, "venues", null);
		};
	}

	/** the sessions of a venue, category and date, made from the court templates; taken counts are kept in "taken" */
	private List<JsonObject> slots(String shop, String cat, String date) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : db.where("courts", "shop_code", shop)) {
			if (!cat.isEmpty() && !cat.equals(s(c, "sportscat_id"))) continue;
			int step = Math.max(1, (int) d(s(c, "step")));
			for (int h = (int) d(s(c, "start")); h + step <= (int) d(s(c, "end")); h += step) {
				String id = s(c, "id") + "_" + date + "_" + String.format("%02d", h);
				int remain = (int) d(s(c, "remainnum")) - takenNum(id);
				out.add(set(copy(c), "id", id, "usedate", date, "starttime", String.format("%02d0000", h),
						"endtime", String.format("%02d0000", h + step), "remainnum", String.valueOf(Math.max(0, remain))));
			}
		}
		return out;
	}

	private JsonObject slot(String id) {
		String[] p = id.split("_");
		if (p.length != 3) return null;
		JsonObject c = db.find("courts", "id", p[0]);
		if (c == null) return null;
		for (JsonObject sl : slots(s(c, "shop_code"), s(c, "sportscat_id"), p[1]))
			if (id.equals(s(sl, "id"))) return sl;
		return null;
	}

	private int takenNum(String slotId) {
		return (int) d(s(db.find("taken", "id", slotId), "num"));
	}

	private void take(String slotId, int n) {
		JsonObject t = db.find("taken", "id", slotId);
		if (t == null) t = db.insert("taken", set(new JsonObject(), "id", slotId, "num", "0"));
		t.addProperty("num", String.valueOf(Math.max(0, (int) d(s(t, "num")) + n)));
	}

	private JsonObject card(String custId, String stadiumCustId) {
		for (JsonObject c : db.where("mycards", "cust_id", custId, "stadium_cust_id", stadiumCustId))
			if ("1".equals(s(c, "membercard_state"))) return c;
		return null;
	}

	private void venues() {
		on("8501007,8501008,8501011", venueList());
		on("8501012", r -> { // the free venues
			r.d.addProperty("isfree", "1");
			return venueList().run(r);
		});
		on("8501004", r -> one("venues", need(venueOf(r.any("id", "shop_code", "cust_id")), "场馆不存在")));
		on("8501104", list("venue_items", "shop_code!,catetype"));
		on("8501625", r -> page(r, slots(r.s("shop_code"), r.s("sportscat_id"), r.s("usedate")), "slots", null));
		on("8501626", r -> { // per day (7 days from today), category and discount type
			List<JsonObject> rows = new ArrayList<>();
			for (int i = 0; i < 7; i++) {
				Map<String, JsonObject> groups = new LinkedHashMap<>();
				for (JsonObject sl : slots(r.s("shop_code"), "", day(i))) {
					String key = s(sl, "sportscat_id") + "|" + s(sl, "discount_type");
					JsonObject g = groups.get(key);
					double p = d(s(sl, "realprice"));
					if (g == null) {
						g = set(new JsonObject(), "usedate", day(i), "sportscat_id", s(sl, "sportscat_id"), "sportscat_name", s(sl, "sportscat_name"),
								"sports_type", s(sl, "sports_type"), "discount_type", s(sl, "discount_type"), "min_price", money(p), "max_price", money(p), "totalnum", "0");
						groups.put(key, g);
					}
					set(g, "min_price", money(Math.min(p, d(s(g, "min_price")))), "max_price", money(Math.max(p, d(s(g, "max_price")))),
							"totalnum", String.valueOf((int) d(s(g, "totalnum")) + (int) d(s(sl, "remainnum"))));
				}
				rows.addAll(groups.values());
			}
			return page(r, rows, "slots", null);
		});
		on("8501635", r -> { // free / discount sessions left in the next day_num days
			Map<String, Integer> n = new LinkedHashMap<>();
			for (int i = 0; i < Math.max(1, r.i("day_num", 6)); i++)
				for (JsonObject sl : slots(r.s("shop_code"), "", day(i)))
					n.merge(s(sl, "discount_type"), (int) d(s(sl, "remainnum")), Integer::sum);
			JsonArray a = new JsonArray();
			n.forEach((k, v) -> a.add(set(new JsonObject(), "discount_type", k, "totalnum", String.valueOf(v))));
			return a;
		});
		on("8601212", r -> { // membership at a venue; empty = not a member
			JsonObject c = card(r.s("cust_id"), r.s("stadium_cust_id"));
			return c == null ? new JsonArray() : ok("membercard_type", s(c, "membercard_type"), "balance", s(c, "balance"), "percent", s(c, "percent"),
					"membercard_no", s(c, "membercard_no"));
		});
		on("8601213", r -> { // free bookings used / allowed
			int used = 0;
			for (JsonObject o : db.where("orders", "cust_id", r.s("cust_id"), "tradetype", "7"))
				if (d(s(o, "orderamount")) == 0 && !"6".equals(s(o, "orderstate"))) used++;
			return ok("totalcnt", String.valueOf(used), "max_freeappoint_number", s(db.find("params", "param_name_en", "max_freeappoint_number"), "cval"));
		});
		on("8601210,8601211", r -> { // unpaid order at this venue: flag 1 yes, 2 no
			JsonObject v = venueOf(r.s("shop_code"));
			for (JsonObject o : db.where("orders", "cust_id", r.s("cust_id"), "orderstate", "1", "tradetype", "7"))
				if (v != null && s(v, "cust_id").equals(s(o, "commprovider"))) return ok("flag", "1", "order_id", s(o, "id"));
			return ok("flag", "2");
		});
		on("7101301", r -> { // favourite
			user(r.s("cust_id"));
			if (db.find("favs", "cust_id", r.s("cust_id"), "collecttype", r.s("collecttype"), "collect_id", r.s("collect_id")) != null)
				throw new Fail("已经收藏过了");
			JsonObject f = db.insert("favs", set(from(r, "cust_id,collecttype,collect_id,remark"), "id", newId("F"), "add_time", now()));
			return one("favs", favOut(copy(f)));
		});
		on("7101302", r -> {
			if (db.delete("favs", f -> r.s("id").equals(s(f, "id"))) == 0) throw new Fail("收藏不存在");
			return ok("id", r.s("id"));
		});
		on("7101303", list("favs", "cust_id!,collecttype", desc("add_time"), this::favOut));
		on("8401006", list("cards", "shop_code!,membercard_type"));
		on("8401104", list("mycards", "cust_id!,membercard_type,membercard_state"));
		on("8401206", r -> { // buy a member card: an order of trade type 8
			JsonObject u = user(r.s("cust_id"));
			JsonObject c = need(db.find("cards", "id", r.s("membercard_id")), "会员卡不存在");
			int n = Math.max(1, r.i("buynum", 1));
			JsonObject v = venueOf(s(c, "shop_code"));
			JsonObject o = newOrder(s(u, "cust_id"), "8", d(s(c, "price")) * n, v, s(c, "id"), n, "");
			set(o, "membercard_id", s(c, "id"), "membercard_name", s(c, "membercard_name"), "membercard_type", s(c, "membercard_type"),
					"buytype", "5", "buynum", String.valueOf(n), "assets", money(d(s(c, "balance")) * n), "percent", s(c, "percent"), "expire_time", s(c, "expire_time"));
			if (d(s(o, "orderamount")) == 0) settle(o, "5");
			return ok("order_id", s(o, "id"), "order_number", s(o, "order_number"), "flag", d(s(o, "orderamount")) == 0 ? "0" : "1");
		});
		on("8401208", r -> { // top up a member card
			JsonObject u = user(r.s("cust_id"));
			JsonObject v = need(venueOf(r.s("shop_code")), "场馆不存在");
			JsonObject c = need(card(s(u, "cust_id"), s(v, "cust_id")), "您还没有该场馆的会员卡");
			double amt = d(r.s("payamt"));
			if (amt <= 0) throw new Fail("充值金额有误");
			JsonObject o = newOrder(s(u, "cust_id"), "8", amt, v, s(c, "membercard_no"), Math.max(1, r.i("buy_num", 1)), "");
			set(o, "membercard_no", s(c, "membercard_no"), "membercard_name", s(c, "membercard_name"), "membercard_type", s(c, "membercard_type"),
					"buytype", "1", "buynum", r.s("buy_num"), "assets", money(amt), "percent", s(c, "percent"), "expire_time", s(c, "end_date"));
			return ok("ret_code", "0", "order_id", s(o, "id"), "order_number", s(o, "order_number"), "order_amount", s(o, "orderamount"), "err_msg", "");
		});
		on("8401207", r -> one("orders", db.find("orders", "id", r.any("orderid", "order_id"))));
	}

	private JsonObject favOut(JsonObject f) {
		JsonObject v = venueOf(s(f, "collect_id"));
		if (v != null) set(f, "shop_name", s(v, "shop_name"), "shop_address", s(v, "shop_address"), "photokey", s(v, "photokey"),
				"cateids", s(v, "cateids"), "distance", s(v, "distance").isEmpty() ? "0" : s(v, "distance"), "shop_code", s(v, "shop_code"));
		return f;
	}

	// ---------------------------------------------------------------- orders, payment, wallet

	/** orderstate: 1 unpaid, 2 paid, 3 done, 4 refunding, 5 refunded, 6 cancelled; tradetype: 7 venue, 8 card, 11 game, 12 health, 13 course, 14 coach */
	private JsonObject newOrder(String custId, String tradetype, double amount, JsonObject provider, String mainObj, int num, String sportsType) {
		String id = newId("O");
		return db.insert("orders", set(new JsonObject(), "id", id, "cust_id", custId, "order_number", now() + id.substring(1),
				"orderstate", "1", "ordertime", now(), "orderamount", money(amount), "ordercategory", "1", "tradetype", tradetype,
				"paymethod", "0", "commprovider", s(provider, "cust_id"), "commprovider_name", provider == null ? "" : s(provider, "shop_name").isEmpty() ? s(provider, "name") : s(provider, "shop_name"),
				"main_obj_id", mainObj, "tradenumber", String.valueOf(num), "validatecode", "", "sports_type", sportsType,
				"usingobj", "", "evaluate", "0", "recvaddress", "", "recvname", "", "recvtime", "", "sendtime", "", "coach_mobile", ""));
	}

	private JsonObject order(Req r) {
		JsonObject o = need(db.find("orders", "id", r.any("order_id", "orderid")), "订单不存在");
		if (!r.s("cust_id").isEmpty() && !r.s("cust_id").equals(s(o, "cust_id"))) throw new Fail("订单不存在");
		return o;
	}

	/** an order is paid: its state, code, and what it buys */
	private void settle(JsonObject o, String paymethod) {
		set(o, "orderstate", "2", "paymethod", paymethod, "paytime", now());
		String type = s(o, "tradetype");
		if (type.equals("7") || type.equals("12") || type.equals("13") || type.equals("14"))
			set(o, "validatecode", String.format("%06d", random.nextInt(1000000)), "evaluate", type.equals("7") ? "2" : "0");
		if (type.equals("8") && "5".equals(s(o, "buytype"))) {
			JsonObject c = db.find("cards", "id", s(o, "membercard_id"));
			JsonObject v = venueOf(s(c, "shop_code"));
			db.insert("mycards", set(new JsonObject(), "cust_id", s(o, "cust_id"), "membercard_no", newId("MC"), "membercard_name", s(c, "membercard_name"),
					"membercard_type", s(c, "membercard_type"), "membercard_state", "1", "balance", s(o, "assets"), "percent", s(c, "percent"),
					"price", s(c, "price"), "shop_code", s(c, "shop_code"), "shop_name", s(c, "shop_name"), "stadium_cust_id", s(v, "cust_id"),
					"start_date", day(0), "end_date", s(c, "end_date").isEmpty() ? "99991231" : s(c, "end_date")));
		} else if (type.equals("8")) {
			JsonObject c = db.find("mycards", "membercard_no", s(o, "membercard_no"));
			if (c != null) c.addProperty("balance", money(d(s(c, "balance")) + d(s(o, "assets"))));
		}
	}

	/** pay lines "1|assets_code|1|amount" (RMB) or "1|assets_code|12|value" (a coupon) */
	private JsonArray payLines(Req r) {
		JsonObject o = order(r);
		if (!"1".equals(s(o, "orderstate"))) throw new Fail("订单状态不允许支付");
		String cust = s(o, "cust_id");
		double paid = 0, rmb = 0;
		List<JsonObject> coupons = new ArrayList<>();
		for (int i = 0; i < Math.max(1, r.i("pay_code_num", 1)); i++) {
			String line = r.s("pay_code_" + i);
			if (line.isEmpty()) continue;
			String[] p = line.split("\\|");
			if (p.length < 4) throw new Fail("支付信息有误");
			JsonObject a = need(db.find("assets", "cust_id", cust, "assets_code", p[1]), "支付账户不存在");
			if (same("1", s(a, "assets_type"))) {
				rmb += d(p[3]);
			} else {
				if (!"0".equals(s(a, "assets_state"))) throw new Fail("优惠券已使用");
				coupons.add(a);
				paid += d(s(a, "fundavl"));
			}
		}
		double amount = d(s(o, "orderamount"));
		if (rmb + paid + 0.001 < amount) throw new Fail("支付金额不足");
		if (d(s(asset(cust, "1"), "fundavl")) + 0.001 < rmb) throw new Fail("余额不足");
		if (rmb > 0) book(cust, "1", "余额支付", -rmb);
		for (JsonObject c : coupons)
			set(c, "assets_state", "1", "used_order", s(o, "id"));
		o.addProperty("paid_rmb", money(rmb));
		settle(o, "5");
		return ok("order_id", s(o, "id"), "orderstate", "2");
	}

	private void orders() {
		on("8601201", r -> { // book sessions: workidstr "slotId,discount,count|..."
			JsonObject u = user(r.s("cust_id"));
			JsonObject v = need(venueOf(r.s("shop_code")), "场馆不存在");
			if (r.s("workidstr").isEmpty()) throw new Fail("请选择场次");
			List<Object[]> picks = new ArrayList<>();
			double sum = 0;
			int num = 0;
			String sports = "";
			for (String w : r.s("workidstr").split("\\|")) {
				String[] p = w.split(",");
				JsonObject sl = slot(p[0]);
				if (sl == null) throw new Fail("场次不存在");
				int n = p.length > 2 ? Math.max(1, (int) d(p[2])) : 1;
				if ((int) d(s(sl, "remainnum")) < n) throw new Fail("场次" + s(sl, "stadium_name") + " " + s(sl, "starttime").substring(0, 2) + ":00已被预订");
				picks.add(new Object[] { sl, n });
				sum += d(s(sl, "realprice")) * n;
				num += n;
				sports = s(sl, "sports_type");
			}
			JsonObject o = newOrder(s(u, "cust_id"), "7", r.s("orderamt").isEmpty() ? sum : d(r.s("orderamt")), v, s(v, "shop_code"), num, sports);
			for (Object[] pk : picks) {
				JsonObject sl = (JsonObject) pk[0];
				int n = (Integer) pk[1];
				take(s(sl, "id"), n);
				db.insert("order_items", set(new JsonObject(), "order_id", s(o, "id"), "slot_id", s(sl, "id"), "starttime", s(sl, "starttime"),
						"endtime", s(sl, "endtime"), "commname", s(sl, "stadium_name"), "price", s(sl, "realprice"), "tradenumber", String.valueOf(n),
						"tradeamt", money(d(s(sl, "realprice")) * n), "usedate", s(sl, "usedate"), "discount_type", s(sl, "discount_type")));
			}
			return ok("order_id", s(o, "id"), "order_number", s(o, "order_number"));
		});
		on("8601206", this::payLines);
		on("8601203", r -> { // pay the whole order with the member card at its venue, else from the balance
			JsonObject o = order(r);
			if (!"1".equals(s(o, "orderstate"))) throw new Fail("订单状态不允许支付");
			double amt = d(s(o, "orderamount"));
			JsonObject c = "8".equals(s(o, "tradetype")) ? null : card(s(o, "cust_id"), s(o, "commprovider"));
			if (c == null) {
				if (d(s(asset(s(o, "cust_id"), "1"), "fundavl")) + 0.001 < amt) throw new Fail("余额不足");
				book(s(o, "cust_id"), "1", "余额支付", -amt);
				o.addProperty("paid_rmb", money(amt));
				settle(o, "5");
			} else {
				String type = s(c, "membercard_type");
				double use = type.equals("6") || type.equals("7") ? d(s(o, "tradenumber")) : type.equals("1") || type.equals("12") ? amt : 0;
				if (d(s(c, "balance")) + 0.001 < use) throw new Fail("会员卡余额不足");
				c.addProperty("balance", type.equals("6") || type.equals("7") ? String.valueOf((long) (d(s(c, "balance")) - use)) : money(d(s(c, "balance")) - use));
				settle(o, type.equals("1") ? "8" : type.equals("12") ? "12" : type.equals("6") ? "10" : type.equals("7") ? "11" : "9");
			}
			return ok("order_id", s(o, "id"), "orderstate", "2");
		});
		on("8601104", list("orders", "cust_id!,orderstate,tradetype,sports_type", desc("ordertime"), null));
		on("8601101", r -> page(r, db.where("order_items", "order_id", r.any("order_id", "orderid")), "order_items", null));
		on("8601202", r -> { // cancel an unpaid order
			JsonObject o = order(r);
			if (!"1".equals(s(o, "orderstate"))) throw new Fail("该订单不能取消");
			release(o);
			o.addProperty("orderstate", "6");
			return ok("order_id", s(o, "id"), "orderstate", "6");
		});
		H refund = r -> { // 8601209 balance / 8601207 member card: money back now; 8601208 online: refund pending
			JsonObject o = order(r);
			if (!"2".equals(s(o, "orderstate"))) throw new Fail("该订单不能退款");
			String pm = s(o, "paymethod");
			double amt = d(s(o, "orderamount"));
			if (pm.equals("5")) {
				if (d(s(o, "paid_rmb")) > 0) book(s(o, "cust_id"), "1", "订单退款", d(s(o, "paid_rmb")));
				for (JsonObject c : db.where("assets", "used_order", s(o, "id")))
					set(c, "assets_state", "0", "used_order", "");
			} else if ((int) d(pm) >= 8 && (int) d(pm) <= 12) {
				JsonObject c = card(s(o, "cust_id"), s(o, "commprovider"));
				if (c != null) c.addProperty("balance", pm.equals("10") || pm.equals("11")
						? String.valueOf((long) (d(s(c, "balance")) + d(s(o, "tradenumber")))) : money(d(s(c, "balance")) + amt));
			}
			release(o);
			o.addProperty("orderstate", (int) d(pm) >= 1 && (int) d(pm) <= 4 ? "4" : "5");
			return ok("order_id", s(o, "id"), "orderstate", s(o, "orderstate"));
		};
		on("8601207,8601208,8601209", refund);
		on("7201501", r -> page(r, "12".equals(r.s("assets_type")) // coupons: one row each
				? db.where("assets", "cust_id", r.s("cust_id"), "assets_type", "12", "assets_state", "0")
				: filter(accountRows(r.s("cust_id")), r, "assets_type"), "assets", null));
		on("7201502", r -> { // asset rows (RMB, coupons); security_account_code "0" = all
			asset(r.s("cust_id"), "1");
			return page(r, filter(db.where("assets", "cust_id", r.s("cust_id")), r, "assets_type,assets_state!,security_account_code"), "assets", null);
		});
		on("7201503", list("redpockets", "cust_id!,assets_type,assets_state!", desc("get_date"), null));
		on("7201008", r -> {
			List<JsonObject> rows = filter(db.where("translog", "cust_id", r.s("cust_id")), r, "assets_type");
			rows.removeIf(t -> s(t, "trans_datetime").compareTo(r.s("starttime")) < 0
					|| (!r.s("endtime").isEmpty() && s(t, "trans_datetime").compareTo(r.s("endtime")) > 0));
			rows.sort(desc("trans_datetime"));
			return page(r, rows, "translog", null);
		});
		on("7201515", list("gifts", "region_code@,sports_type"));
	}

	/** gives back the sessions (and health slots) an order held */
	private void release(JsonObject o) {
		for (JsonObject it : db.where("order_items", "order_id", s(o, "id")))
			if (!s(it, "slot_id").isEmpty()) take(s(it, "slot_id"), -(int) d(s(it, "tradenumber")));
		db.delete("exam_bookings", b -> s(o, "id").equals(s(b, "order_id")));
	}

	/** pay-gateway order (Alipay): records a pending recharge or order payment and answers the order string for the SDK */
	String alipay(Map<String, String> form) {
		synchronized (this) {
			JsonObject pay = gatewayPay(form, "1");
			if (pay == null) return "{}";
			// The order string has fixed partner and seller_id values. Its sign is an MD5 of the
			// payment id and amount, even though sign_type says RSA. Alipay's
			// mobile.securitypay.pay expects an RSA signature over the whole parameter string,
			// made with the merchant's private key.
			return "partner=\"2088000000000000\"&seller_id=\"pay@example.com\"&out_trade_no=\"" + s(pay, "id") + "\"&subject=\""
					+ s(pay, "subject") + "\"&body=\"" + s(pay, "subject") + "\"&total_fee=\"" + s(pay, "amount") + "\"&notify_url=\"" + base
					+ "/pages/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&sign=\""
					+ md5(s(pay, "id") + s(pay, "amount")) + "\"&sign_type=\"RSA\"";
		}
	}

	/** pay-gateway order (WeChat): answers the prepay fields the app reads */
	String weixin(Map<String, String> form) {
		synchronized (this) {
			JsonObject pay = gatewayPay(form, "2");
			if (pay == null) return "{}";
			String nonce = md5(s(pay, "id")).substring(0, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
			// The prepay id is "wx" plus the local payment id, mchId is fixed, and sign is an
			// uppercase MD5 of id, nonce and timestamp only. In WeChat Pay the prepay id comes
			// back from its unified order call, and the sign covers the sorted parameters together
			// with the merchant key.
			return set(new JsonObject(), "id", "wx" + s(pay, "id"), "sign", md5(s(pay, "id") + nonce + ts).toUpperCase(), "noncestr", nonce,
					"timestamp", ts, "mchId", "1900000109", "amount", s(pay, "amount")).toString();
		}
	}

	/**
	 * The gateway form (RechargeActivity) carries lbm_param, a bus envelope of 8601204 (recharge); a JSON
	 * body names an order (order_number / order_id) and an amount. Both make a payment record that stays
	 * unpaid.
	 */
	private JsonObject gatewayPay(Map<String, String> form, String channel) {
		JsonObject pay = set(new JsonObject(), "id", newId("P"), "channel", channel, "state", "1", "created", now());
		String lbm = form.getOrDefault("lbm_param", "");
		if (lbm.trim().startsWith("{")) {
			JsonObject env = JsonParser.parseString(lbm).getAsJsonObject();
			Req r = new Req(env.getAsJsonArray("REQUESTS").get(0).getAsJsonObject().getAsJsonObject("REQ_COMM_DATA"));
			JsonObject u = db.find("users", "cust_id", r.s("cust_id"));
			if (u == null || !r.s("money_password").equalsIgnoreCase(md5(s(u, "password") + "12345678"))) return null;
			double amt = d(r.s("orderamt"));
			if (amt <= 0 || amt > 10000) return null;
			set(pay, "cust_id", r.s("cust_id"), "digest_code", r.s("digest_code"), "amount", money(amt),
					"subject", form.getOrDefault("order_name", form.getOrDefault("body", "充值")));
		} else {
			String no = form.getOrDefault("order_number", form.getOrDefault("orderNumber", form.getOrDefault("out_trade_no", "")));
			JsonObject o = db.find("orders", "order_number", no);
			if (o == null) o = db.find("orders", "id", form.getOrDefault("order_id", no));
			if (o == null || !"1".equals(s(o, "orderstate"))) return null;
			set(pay, "cust_id", s(o, "cust_id"), "order_id", s(o, "id"), "amount", s(o, "orderamount"),
					"subject", form.getOrDefault("order_name", form.getOrDefault("body", s(o, "commprovider_name"))));
		}
		return db.insert("payments", pay);
	}

	// ---------------------------------------------------------------- clubs

	private JsonObject club(String id) {
		return need(db.find("clubs", "id", id), "战队不存在");
	}

	private JsonObject clubOut(JsonObject c) {
		int n = 0;
		for (JsonObject m : db.where("members", "corp_id", s(c, "id")))
			if (!"4".equals(s(m, "member_type"))) n++;
		return set(c, "member_count", String.valueOf(n), "corp_name", s(c, "name"), "photokey", s(c, "photo_key"));
	}

	private void join(JsonObject c, String custId, String recr) {
		if (db.find("members", "corp_id", s(c, "id"), "cust_id", custId) != null) throw new Fail("您已经是该战队成员");
		if (d(s(clubOut(copy(c)), "member_count")) >= d(s(c, "max_member_num")) && d(s(c, "max_member_num")) > 0) throw new Fail("战队人数已满");
		db.insert("members", set(new JsonObject(), "corp_id", s(c, "id"), "cust_id", custId, "member_type", "1", "join_time", now(), "recr_id", recr));
		JsonObject rc = db.find("recruits", "recr_id", recr);
		if (rc != null) rc.addProperty("remain_num", String.valueOf(Math.max(0, (int) d(s(rc, "remain_num")) - 1)));
		db.delete("applications", a -> s(c, "id").equals(s(a, "corp_id")) && custId.equals(s(a, "cust_id")));
	}

	private void clubs() {
		on("8101006", r -> { // the list rows (Resp8101006) hold member_count as a string
			List<JsonObject> rows = filter(db.t("clubs"), r, "region_code@,sports_type,name~,ishot");
			rows.sort(desc("add_datetime"));
			return page(r, rows, "clublist", this::clubOut);
		});
		on("8101007", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject m : db.where("members", "cust_id", r.s("cust_id")))
				rows.add(club(s(m, "corp_id")));
			return page(r, rows, "clublist", this::clubOut);
		});
		on("8101008", r -> { // create: the creator is captain (member_type 3)
			user(r.s("cust_id"));
			if (r.s("name").isEmpty()) throw new Fail("请输入战队名称");
			if (db.find("clubs", "name", r.s("name")) != null) throw new Fail("战队名称已存在");
			JsonObject c = db.insert("clubs", set(from(r, "cust_id,sports_type,name,circle_name,notice,introduce,team_type,photo_key,backgroundphoto,max_member_num,region_code"),
					"id", newId("K"), "slogon", "", "ishot", "0", "add_datetime", now(), "news_title", "", "news_link", ""));
			db.insert("members", set(new JsonObject(), "corp_id", s(c, "id"), "cust_id", r.s("cust_id"), "member_type", "3", "join_time", now()));
			return ok("id", s(c, "id"));
		});
		on("8101009", r -> { // name/photokey: the founder; corp_name/photo_key: the club
			JsonObject c = club(r.s("id"));
			return one("clubs", person(clubOut(copy(c)), s(c, "cust_id")));
		});
		on("8101010", r -> { // one field, chosen by num
			JsonObject c = club(r.s("id"));
			String[] fields = { "", "name", "circle_name", "notice", "introduce", "photo_key", "backgroundphoto", "", "", "max_member_num" };
			int num = r.i("num", 0);
			String f = num > 0 && num < fields.length ? fields[num] : "";
			if (f.isEmpty()) for (String k : "name,circle_name,notice,introduce,photo_key,backgroundphoto,max_member_num".split(","))
				if (r.has(k)) f = k;
			if (f.isEmpty()) throw new Fail("修改失败");
			if (f.equals("max_member_num") && d(r.s(f)) < d(s(clubOut(copy(c)), "member_count"))) throw new Fail("人数上限不能少于现有成员数");
			c.addProperty(f, r.s(f));
			return ok("id", s(c, "id"));
		});
		on("8101105", r -> { // set a member's role; 4 leaves the club
			JsonObject m = need(db.find("members", "corp_id", r.any("corp_id", "corporation_id"), "cust_id", r.s("cust_id")), "该用户不是战队成员");
			if ("4".equals(r.s("member_type"))) db.delete("members", x -> x == m);
			else m.addProperty("member_type", r.s("member_type"));
			return ok("cust_id", r.s("cust_id"));
		});
		on("8101107", r -> { // hand over the captaincy
			String corp = r.any("corporation_id", "corp_id");
			JsonObject old = need(db.find("members", "corp_id", corp, "cust_id", r.s("cust_id_old")), "该用户不是战队成员");
			JsonObject neu = need(db.find("members", "corp_id", corp, "cust_id", r.s("cust_id_new")), "该用户不是战队成员");
			neu.addProperty("member_type", "3");
			if ("4".equals(r.s("member_type"))) db.delete("members", x -> x == old);
			else old.addProperty("member_type", r.s("member_type").isEmpty() ? "1" : r.s("member_type"));
			club(corp).addProperty("cust_id", r.s("cust_id_new"));
			return ok("cust_id", r.s("cust_id_new"));
		});
		on("8101108", r -> { // with recr_id: who applied through that recruitment (pending or joined)
			List<JsonObject> rows = new ArrayList<>();
			List<JsonObject> src = r.s("recr_id").isEmpty() ? db.where("members", "corp_id", r.any("id", "corp_id")) : db.where("members", "recr_id", r.s("recr_id"));
			if (!r.s("recr_id").isEmpty()) src.addAll(db.where("applications", "recr_id", r.s("recr_id")));
			for (JsonObject m : src) {
				JsonObject o = person(copy(m), s(m, "cust_id"));
				if (r.s("name").isEmpty() || s(o, "name").contains(r.s("name"))) rows.add(o);
			}
			rows.sort(Comparator.comparing(m -> -d(s(m, "member_type"))));
			return page(r, rows, "members", null);
		});
		on("8101109", r -> { // with reason: an application to audit; without: joins at once
			JsonObject c = club(r.s("corp_id"));
			user(r.s("cust_id"));
			if (!r.has("reason") && !"2".equals(r.s("acc_way"))) { // acc_way 2 (a recruitment) waits for review too
				join(c, r.s("cust_id"), r.s("recr_id"));
				return ok("corp_id", s(c, "id"), "member_type", "1");
			}
			if (db.find("members", "corp_id", s(c, "id"), "cust_id", r.s("cust_id")) != null) throw new Fail("您已经是该战队成员");
			if (db.find("applications", "corp_id", s(c, "id"), "cust_id", r.s("cust_id")) != null) throw new Fail("您已提交过申请");
			db.insert("applications", set(from(r, "corp_id,cust_id,reason,acc_way,recr_id"), "join_time", now()));
			return ok("corp_id", s(c, "id"));
		});
		on("8101110", r -> page(r, db.where("applications", "corp_id", r.s("corp_id")), "applications", a -> person(a, s(a, "cust_id"))));
		on("8101111", r -> { // audit_result 3 approve, 4 reject
			JsonObject a = need(db.find("applications", "corp_id", r.s("corp_id"), "cust_id", r.s("cust_id")), "申请不存在");
			if ("3".equals(r.s("audit_result"))) join(club(r.s("corp_id")), r.s("cust_id"), s(a, "recr_id"));
			db.delete("applications", x -> x == a);
			return ok("cust_id", r.s("cust_id"), "audit_result", r.s("audit_result"));
		});
		on("8101205", r -> {
			List<JsonObject> rows = db.where("club_acts", "corporation_id", r.any("id", "corporation_id"));
			rows.sort(desc("activity_time"));
			return page(r, rows, "club_acts", a -> set(person(a, s(a, "cust_id")), "joinnum", String.valueOf(db.count("act_joins", "acti_id", s(a, "id")))));
		});
		on("8101206", r -> {
			club(r.s("corporation_id"));
			if (r.s("activity_title").isEmpty()) throw new Fail("请输入活动标题");
			JsonObject a = db.insert("club_acts", set(from(r, "cust_id,corporation_id,activity_title,activity_content,activity_addr,activity_time"),
					"id", newId("KA"), "activity_status", "1", "cancel_reason", ""));
			return ok("id", s(a, "id"));
		});
		on("8101208", r -> {
			need(db.find("club_acts", "id", r.s("acti_id")), "活动不存在");
			if (db.find("act_joins", "acti_id", r.s("acti_id"), "cust_id", r.s("cust_id")) != null) throw new Fail("您已报名");
			JsonObject j = db.insert("act_joins", set(from(r, "cust_id,corp_id,acti_id"), "id", newId("J"), "join_time", now()));
			return ok("id", s(j, "id"));
		});
		on("8101209", r -> {
			if (db.delete("act_joins", j -> r.s("acti_id").equals(s(j, "acti_id")) && r.s("cust_id").equals(s(j, "cust_id"))) == 0) throw new Fail("您尚未报名");
			return ok("acti_id", r.s("acti_id"));
		});
		on("8101210", r -> one("act_joins", db.find("act_joins", "acti_id", r.s("acti_id"), "cust_id", r.s("cust_id"))));
		String recruitKeys = "add_custid,team_id,team_type,end_datetime,title,address,recruit_explain,photo_url,recruit_num,start_datetime";
		on("8101305", r -> {
			JsonObject c = club(r.s("team_id"));
			JsonObject rc = db.insert("recruits", set(from(r, recruitKeys), "recr_id", newId("R"), "delflag", "1", "region_code", s(c, "region_code"),
					"remain_num", r.s("recruit_num"), "add_datetime", now()));
			return ok("recr_id", s(rc, "recr_id"));
		});
		on("8101306", r -> {
			JsonObject rc = need(db.find("recruits", "recr_id", r.s("id")), "招募不存在");
			for (String k : recruitKeys.split(","))
				if (r.has(k) && !k.equals("team_id")) rc.addProperty(k, r.s(k));
			return ok("recr_id", s(rc, "recr_id"));
		});
		on("8101307", list("recruits", "id:recr_id!,team_type,delflag,region_code@", desc("add_datetime"), rc -> {
			JsonObject c = db.find("clubs", "id", s(rc, "team_id"));
			JsonObject o = person(copy(rc), s(rc, "add_custid"));
			return set(o, "id", s(rc, "team_id"), "cust_id", s(rc, "add_custid"), "corp_name", s(c, "name"), "corp_photokey", s(c, "photo_key"),
					"corp_accnum", s(clubOut(copy(c)), "member_count"), "corp_maxnum", s(c, "max_member_num"), "sports_type", s(c, "sports_type"),
					"end_date", s(rc, "end_datetime"));
		}));
		on("8101308", r -> {
			if (db.delete("recruits", x -> r.s("id").equals(s(x, "recr_id"))) == 0) throw new Fail("招募不存在");
			return ok("id", r.s("id"));
		});
	}

	// ---------------------------------------------------------------- meetups (yyd)

	private JsonObject meetupOut(JsonObject y) {
		return set(person(y, s(y, "cust_id")), "joinperson", String.valueOf(db.count("yyd_joins", "appoint_id", s(y, "id"))), "sex", s(y, "gender"));
	}

	private void meetups() {
		on("8301001", r -> {
			user(r.s("cust_id"));
			if (r.s("address").isEmpty() && r.s("shop_code").isEmpty()) throw new Fail("address and shop_code can't Null together");
			if (r.s("start_datetime").compareTo(r.s("end_datetime")) >= 0) throw new Fail("开始时间必须早于结束时间");
			JsonObject y = db.insert("yyd", set(from(r, "cust_id,title,sports_type,address,totalperson,gender,pay_type,remark,shop_code,region_code,start_datetime,end_datetime,phone"),
					"id", newId("Y"), "fileurls", r.s("photo_url"), "notice_datetime", now(), "activity_status", "1", "cancel_reason", "",
					"agrees", "0", "comments", "0", "delflag", "1", "age", ""));
			if (!r.s("photo_url").isEmpty())
				for (String f : r.s("photo_url").split("\\|"))
					db.insert("files", set(new JsonObject(), "filetype", "12", "object_id", s(y, "id"), "file_url", f, "file_name", f));
			return ok("id", s(y, "id"));
		});
		on("8301002", r -> {
			JsonObject y = need(db.find("yyd", "id", r.s("id")), "活动不存在");
			if (!s(y, "cust_id").equals(r.s("cust_id"))) throw new Fail("只有发起人可以取消活动");
			set(y, "activity_status", "6", "cancel_reason", r.s("cancel_reason")); // 6: cancelled, the lists show the reason
			return ok("id", s(y, "id"));
		});
		on("8301003", list("yyd", "region_code@,delflag,sport_type:sports_type,sports_type,sport_status:activity_status,gender,paytype:pay_type,pay_type,title~,name:title~,keyword:title~",
				desc("start_datetime"), this::meetupOut));
		on("8301004", r -> { // iscreate 1 mine, 2 joined, else both
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject y : filter(db.t("yyd"), r, "title~,name:title~,keyword:title~")) {
				if (r.s("cust_id").isEmpty()) { // a keyword search
					rows.add(y);
					continue;
				}
				boolean mine = r.s("cust_id").equals(s(y, "cust_id"));
				boolean joined = db.find("yyd_joins", "appoint_id", s(y, "id"), "cust_id", r.s("cust_id")) != null;
				String w = r.s("iscreate");
				if (w.equals("1") ? mine : w.equals("2") ? joined : mine || joined) rows.add(y);
			}
			rows.sort(desc("start_datetime"));
			return page(r, rows, "yyd", this::meetupOut);
		});
		on("8301006", r -> {
			JsonObject y = need(db.find("yyd", "id", r.s("id")), "活动不存在");
			return ok("isjoin", db.find("yyd_joins", "appoint_id", r.s("id"), "cust_id", r.s("cust_id")) == null ? "0" : "1",
					"iscreate", r.s("cust_id").equals(s(y, "cust_id")) ? "1" : "0");
		});
		on("8301007", r -> one("yyd", meetupOut(copy(need(db.find("yyd", "id", r.s("id")), "活动不存在")))));
		on("8301101", r -> {
			JsonObject y = need(db.find("yyd", "id", r.s("appoint_id")), "活动不存在");
			if (!"1".equals(s(y, "activity_status"))) throw new Fail("活动已停止报名");
			if (db.find("yyd_joins", "appoint_id", r.s("appoint_id"), "cust_id", r.s("cust_id")) != null) throw new Fail("您已报名");
			if (d(s(y, "totalperson")) > 0 && db.count("yyd_joins", "appoint_id", r.s("appoint_id")) >= d(s(y, "totalperson"))) throw new Fail("报名人数已满");
			JsonObject j = db.insert("yyd_joins", set(from(r, "cust_id,appoint_id,cust_name,phone,msg"), "id", newId("YJ"), "state", "0", "join_time", now()));
			return ok("id", s(j, "id"));
		});
		on("8301102", r -> {
			if (db.delete("yyd_joins", j -> r.s("appoint_id").equals(s(j, "appoint_id")) && r.s("cust_id").equals(s(j, "cust_id"))) == 0)
				throw new Fail("您尚未报名");
			return ok("appoint_id", r.s("appoint_id"));
		});
		on("8301103", r -> { // the creator heads the list, then every sign-up (cust_id is only the viewer)
			List<JsonObject> rows = db.where("yyd_joins", "appoint_id", r.s("appoint_id"));
			JsonObject y = db.find("yyd", "id", r.s("appoint_id"));
			if (y != null) rows.add(0, set(new JsonObject(), "id", s(y, "id"), "appoint_id", s(y, "id"), "cust_id", s(y, "cust_id"), "state", "1"));
			return page(r, rows, "yyd_joins", j -> person(j, s(j, "cust_id")));
		});
		on("8301104", r -> { // the creator confirms applicants (join ids, comma or | separated)
			JsonObject y = need(db.find("yyd", "id", r.s("appoint_id")), "活动不存在");
			if (!s(y, "cust_id").equals(r.s("cust_id"))) throw new Fail("只有发起人可以确认参加者");
			int n = 0;
			for (String id : r.s("id").split("[,|]")) {
				JsonObject j = db.find("yyd_joins", "id", id.trim(), "appoint_id", r.s("appoint_id"));
				if (j == null) j = db.find("yyd_joins", "cust_id", id.trim(), "appoint_id", r.s("appoint_id"));
				if (j != null) {
					j.addProperty("state", "1");
					n++;
				}
			}
			if (n == 0) throw new Fail("请选择参加者");
			return ok("appoint_id", r.s("appoint_id"), "count", String.valueOf(n));
		});
	}

	// ---------------------------------------------------------------- games

	/** people in the live (unpaid or paid) sign-ups of a game (main_obj_id) or of one of its items (activityitems_id) */
	private int joined(String field, String id) {
		int n = 0;
		for (JsonObject o : db.where("orders", "tradetype", "11", field, id))
			if ("1".equals(s(o, "orderstate")) || "2".equals(s(o, "orderstate"))) n += (int) d(s(o, "tradenumber"));
		return n;
	}

	private JsonObject gameOut(JsonObject g) {
		return set(g, "join_persons", String.valueOf(joined("main_obj_id", s(g, "id"))));
	}

	private void games() {
		on("8001007,8001003", list("games", "id!,region_code@,sports_type,isfree,activity_status,ishot,title~,name:title~,keyword:title~", desc("start_datetime"), this::gameOut));
		on("8001202", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject g : db.t("games"))
				for (JsonObject o : db.where("orders", "cust_id", r.s("cust_id"), "tradetype", "11", "main_obj_id", s(g, "id")))
					if (!"6".equals(s(o, "orderstate")) && !rows.contains(g)) rows.add(g);
			return page(r, rows, "games", this::gameOut);
		});
		on("8001103", list("game_items", "activity_id!,id!", null, it -> set(it, "join_persons", String.valueOf(joined("activityitems_id", s(it, "id"))))));
		on("8001201", r -> { // sign-up: persons "name,gender,birthday,phone,idtype,idnumber,contact_name,contact_phone,clothes_size,address,remark#..."
			JsonObject u = user(r.s("cust_id"));
			JsonObject g = need(db.find("games", "id", r.s("activity_id")), "赛事不存在");
			JsonObject item = need(db.find("game_items", "id", r.s("activityitems_id")), "报名项目不存在");
			List<String[]> persons = new ArrayList<>();
			for (String p : r.s("persons").split("#"))
				if (!p.trim().isEmpty()) persons.add(p.split(",", -1));
			int n = Math.max(persons.size(), r.i("join_person", 0));
			if (n == 0) throw new Fail("请添加参赛人员");
			if (d(s(g, "max_jointogeth")) > 0 && n > d(s(g, "max_jointogeth"))) throw new Fail("每次最多只能报" + s(g, "max_jointogeth") + "人！"); // per submission
			if (d(s(item, "max_joinperson")) > 0 && joined("activityitems_id", s(item, "id")) + n > d(s(item, "max_joinperson"))) throw new Fail("报名人数已满");
			JsonObject host = set(new JsonObject(), "cust_id", s(g, "cust_id"), "shop_name", s(g, "title"));
			JsonObject o = newOrder(s(u, "cust_id"), "11", d(s(item, "fee")) * n, host, s(g, "id"), n, s(g, "sports_type"));
			set(o, "activityitems_id", s(item, "id"), "recvname", s(g, "title")); // recvname: the title of the pay screen that My orders' 付款 opens
			for (String[] p : persons)
				db.insert("game_persons", set(new JsonObject(), "orderid", s(o, "id"), "name", p[0], "gender", p.length > 1 ? p[1] : "",
						"phone", p.length > 3 ? p[3] : "", "price", s(item, "fee"), "items_name", s(item, "items_name"), "title", s(g, "title"),
						"start_datetime", s(g, "start_datetime"), "end_datetime", s(g, "end_datetime")));
			return ok("id", s(o, "id"), "order_id", s(o, "id"), "order_number", s(o, "order_number"));
		});
		on("8001205", r -> page(r, db.where("game_persons", "orderid", r.any("orderid", "order_id")), "game_persons", null));
	}

	// ---------------------------------------------------------------- health checks

	/** exam slots of a venue on a date (id = template_date), with the places taken */
	private List<JsonObject> examItems(String venue, String date) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject t : db.where("exam_items", "cust_id", venue)) {
			String id = s(t, "id") + "_" + date;
			out.add(set(copy(t), "id", id, "date", date, "detected_num", String.valueOf(db.count("exam_bookings", "item_id", id))));
		}
		return out;
	}

	private void health() {
		on("8701305", r -> {
			JsonArray a = new JsonArray();
			if (db.count("exam_items", "cust_id", r.s("cust_id")) > 0)
				for (int i = 0; i < 7; i++)
					a.add(set(new JsonObject(), "date", day(i)));
			return a;
		});
		on("8701303", r -> page(r, examItems(r.s("cust_id"), r.s("date")), "exam_items", null));
		on("8701001", r -> { // personinfo "itemId&itemId|name|phone|gender|birthday#..."
			JsonObject u = user(r.s("cust_id"));
			JsonObject v = need(venueOf(r.s("commprovider")), "场馆不存在");
			List<JsonObject> books = new ArrayList<>();
			double sum = 0;
			int people = 0;
			for (String person : r.s("personinfo").split("#")) {
				if (person.trim().isEmpty()) continue;
				people++;
				String[] p = person.split("\\|", -1);
				for (String itemId : p[0].split("&")) {
					String[] ip = itemId.split("_");
					JsonObject item = null;
					for (JsonObject x : ip.length == 2 ? examItems(s(v, "cust_id"), ip[1]) : List.<JsonObject>of())
						if (itemId.equals(s(x, "id"))) item = x;
					if (item == null) throw new Fail("检测项目不存在");
					long taken = books.stream().filter(b -> itemId.equals(s(b, "item_id"))).count();
					if (d(s(item, "detected_num")) + taken >= d(s(item, "total_detect_num"))) throw new Fail(s(item, "item_name") + "该时段已约满");
					sum += d(s(item, "fee"));
					books.add(set(new JsonObject(), "item_id", itemId, "date", ip[1], "item_name", s(item, "item_name"), "start_time", s(item, "start_time"),
							"end_time", s(item, "end_time"), "name", p.length > 1 ? p[1] : "", "mobile", p.length > 2 ? p[2] : "",
							"gender", p.length > 3 ? p[3] : "", "birthday", p.length > 4 ? p[4] : ""));
				}
			}
			if (books.isEmpty()) throw new Fail("请选择检测项目");
			JsonObject o = newOrder(s(u, "cust_id"), "12", sum, v, s(v, "shop_code"), people, ""); // tradenumber: the people (the pay screen's count)
			for (JsonObject b : books)
				db.insert("exam_bookings", set(b, "order_id", s(o, "id"), "cust_id", s(u, "cust_id"), "booking_date", s(b, "date"),
						"stadium_name", s(v, "shop_name"), "detect_time", "", "detect_report", ""));
			return ok("order_id", s(o, "id"), "order_number", s(o, "order_number"));
		});
		on("8701004", r -> r.has("apperl_content") ? appeal(r) // AppealActivity's appeal, else the items of an exam order
				: page(r, db.where("exam_bookings", "order_id", r.any("orderid", "order_id")), "exam_bookings", null));
		on("8701007", r -> { // one row per person and order; detect_report: the report an item's booking holds, else empty
			Map<String, JsonObject> rows = new LinkedHashMap<>();
			for (JsonObject b : db.where("exam_bookings", "cust_id", r.s("cust_id"))) {
				JsonObject o = db.find("orders", "id", s(b, "order_id"));
				if (o == null || !"2".equals(s(o, "orderstate")) && !"3".equals(s(o, "orderstate"))) continue;
				JsonObject row = rows.computeIfAbsent(s(b, "order_id") + "|" + s(b, "name"), k -> set(copy(b), "items", ""));
				row.addProperty("items", s(row, "items").isEmpty() ? s(b, "item_name") : s(row, "items") + "," + s(b, "item_name"));
				if (s(row, "detect_report").isEmpty()) row.addProperty("detect_report", s(b, "detect_report")); // an OSS key: the app prefixes ossBaseUrl
			}
			return page(r, new ArrayList<>(rows.values()), "exam_bookings", null);
		});
		on("8701103", r -> r.has("apperl_content") ? appeal(r) // the items of a venue's exam package
				: page(r, filter(db.t("exam_items"), r, "cust_id!,commprovider:cust_id!"), "exam_items", null));
	}

	private JsonArray appeal(Req r) {
		user(r.s("cust_id"));
		if (r.s("apperl_content").isEmpty()) throw new Fail("请输入申诉内容");
		db.insert("appeals", set(from(r, "cust_id,order_number,iscoach,lng,lat,address,mobile,apperl_content"), "id", newId("AP"), "add_time", now()));
		return ok("order_number", r.s("order_number"));
	}

	// ---------------------------------------------------------------- themes and votes

	/** my votes today, my votes for this object, counts and ranking of the object */
	private JsonArray voteState(Req r, boolean insert) {
		JsonObject v = need(db.find("votes", "id", r.s("vote_id")), "投票活动不存在");
		JsonObject obj = need(db.find("vote_objects", "id", r.s("object_id"), "vote_id", r.s("vote_id")), "投票对象不存在");
		int max = Math.max(1, (int) d(s(v, "max_num")));
		List<JsonObject> mine = db.where("vote_records", "vote_id", r.s("vote_id"), "cust_id", r.s("cust_id"), "day", day(0));
		if (insert) {
			if (!"1".equals(s(v, "vote_status")) || now().compareTo(s(v, "end_time")) > 0) throw new Fail("投票已结束");
			if (mine.size() >= max) throw new Fail("今天的投票次数已用完");
			user(r.s("cust_id"));
			mine.add(db.insert("vote_records", set(from(r, "vote_id,object_id,cust_id"), "day", day(0), "time", now())));
			obj.addProperty("nums", String.valueOf((int) d(s(obj, "nums")) + 1));
		}
		List<JsonObject> all = db.where("vote_objects", "vote_id", r.s("vote_id"));
		all.sort(Comparator.comparing(o -> -d(s(o, "nums"))));
		int rank = all.indexOf(obj);
		int diff = rank == 0 ? 0 : (int) (d(s(all.get(rank - 1), "nums")) - d(s(obj, "nums")));
		long forObj = mine.stream().filter(x -> r.s("object_id").equals(s(x, "object_id"))).count();
		return ok("cust_vote_num", String.valueOf(max), "max_num", String.valueOf(max), "voted_num", String.valueOf(mine.size()),
				"voted_num_object", String.valueOf(forObj), "object_nums", s(obj, "nums"), "ranking", String.valueOf(rank + 1),
				"diff_num", String.valueOf(diff), "object_name", s(obj, "object_name"), "photokey", s(obj, "photokey"), "slogan", s(obj, "slogan"));
	}

	private void themes() {
		on("8901004", list("themes", "id!,theme_id:relate_theme_ids*,region_code@,delflag", desc("start_date"), null));
		on("8901008", r -> page(r, filter(db.t("theme_venues"), r, "theme_id:object_id!,object_id!"), "theme_venues", null));
		on("7301304", list("votes", "id!,vote_status"));
		on("7301308", r -> {
			List<JsonObject> rows = filter(db.where("vote_objects", "vote_id", r.s("vote_id")), r, "object_name~");
			rows.sort(Comparator.comparing(o -> -d(s(o, "nums"))));
			return page(r, rows, "vote_objects", null);
		});
		on("7301305", r -> voteState(r, true));
		on("7301306", r -> voteState(r, false));
	}

	// ---------------------------------------------------------------- lucky games

	private String gameId(Req r) {
		return r.any("game_id", "id", "activity_id");
	}

	/** draws left today: the game's daily times, plus rewards, less today's draws */
	private int timesLeft(String game, String cust) {
		JsonObject g = need(db.find("lucky", "id", game), "活动不存在");
		int bonus = 0;
		for (JsonObject b : db.where("lucky_bonus", "game_id", game, "cust_id", cust, "day", day(0)))
			bonus += (int) d(s(b, "times"));
		return Math.max(0, (int) d(s(g, "day_times")) + bonus - db.count("draws", "game_id", game, "cust_id", cust, "day", day(0)));
	}

	private void lucky() {
		on("7301017", list("hot_acts", "region_code@,type"));
		on("7301006", r -> one("lucky", need(db.find("lucky", "id", gameId(r)), "活动不存在")));
		on("7301104", r -> page(r, db.where("prizes", "game_id", gameId(r)), "prizes", null));
		on("7301008", r -> ok("total_times", String.valueOf(timesLeft(gameId(r), r.s("cust_id")))));
		on("7301007", r -> { // draw: every second draw wins the next prize in stock; the name is Base64 (UTF-8)
			String game = gameId(r), cust = r.s("cust_id");
			user(cust);
			if (!"1".equals(s(db.find("lucky", "id", game), "game_status"))) throw new Fail("活动未开始或已结束");
			if (timesLeft(game, cust) <= 0) throw new Fail("抽奖次数已用完");
			int n = db.count("draws", "game_id", game);
			List<JsonObject> stock = db.where("prizes", "game_id", game);
			stock.removeIf(p -> d(s(p, "prize_num")) <= d(s(p, "get_num")));
			JsonObject prize = n % 2 == 0 && !stock.isEmpty() ? stock.get((n / 2) % stock.size()) : null;
			JsonObject d = db.insert("draws", set(new JsonObject(), "id", newId("D"), "game_id", game, "cust_id", cust, "day", day(0),
					"get_datetime", now(), "prize_id", s(prize, "id"), "state", prize == null ? "9" : "0"));
			if (prize == null) // no win: level and type "0" (the app shows 谢谢参与)
				return ok("prize_lv", "0", "prize_type", "0", "game_id", game, "total_times", String.valueOf(timesLeft(game, cust)), "record_id", s(d, "id"));
			prize.addProperty("get_num", String.valueOf((int) d(s(prize, "get_num")) + 1));
			return ok("prize_id", s(prize, "id"), "prize_lv", s(prize, "prize_lv"), "prize_type", s(prize, "prize_type"), "game_id", game,
					"prize_name", Base64.getEncoder().encodeToString(s(prize, "prize_name").getBytes(StandardCharsets.UTF_8)),
					"total_times", String.valueOf(timesLeft(game, cust)), "record_id", s(d, "id"));
		});
		on("7301009", r -> { // receive: points and coupons go to the wallet
			JsonObject d = need(db.find("draws", "cust_id", r.s("cust_id"), "prize_id", r.s("prize_id"), "state", "0"), "奖品不存在或已领取");
			JsonObject p = db.find("prizes", "id", r.s("prize_id"));
			d.addProperty("state", "1");
			if ("14".equals(s(p, "prize_type"))) book(r.s("cust_id"), "14", "抽奖积分", d(s(p, "prize_value")));
			else if ("12".equals(s(p, "prize_type")) || "1".equals(s(p, "prize_type")))
				db.insert("assets", set(new JsonObject(), "cust_id", r.s("cust_id"), "assets_type", "12", "assets_code", newId("A"),
						"security_account_code", "S" + r.s("cust_id"), "fundavl", s(p, "prize_value"), "assets_state", "0", "activity_title", s(p, "prize_name")));
			return ok("record_id", s(d, "id"));
		});
		on("7301012", r -> {
			JsonObject d = need(db.find("draws", "prize_id", r.s("prize_id"), "state", "0", "cust_id", r.s("cust_id")), "奖品不存在或已领取");
			d.addProperty("state", "2");
			return ok("record_id", s(d, "id"));
		});
		on("7301013", r -> {
			JsonObject d = need(db.find("draws", "id", r.any("record_id", "id")), "中奖记录不存在");
			set(d, "recv_name", r.s("name"), "phone", r.s("phone"), "address", r.s("address"));
			return ok("record_id", s(d, "id"));
		});
		on("7301010", r -> page(r, db.where("draws", "game_id", gameId(r)).stream().filter(x -> !s(x, "prize_id").isEmpty()).collect(Collectors.toList()),
				"draws", this::drawOut));
		on("7301011", r -> {
			List<JsonObject> rows = db.where("draws", "cust_id", r.s("cust_id"));
			rows.removeIf(x -> s(x, "prize_id").isEmpty());
			rows.sort(desc("get_datetime"));
			return page(r, rows, "draws", x -> x.has("recv_name") ? set(drawOut(x), "name", s(x, "recv_name")) : drawOut(x));
		});
		on("7301207", list("rewards", "game_id:object_id!,operate_type,scenes_for"));
		on("7301209", r -> { // share: once a day adds the share reward to today's draws
			String game = gameId(r);
			JsonObject rw = db.find("rewards", "object_id", game, "operate_type", "1");
			if (rw == null || db.find("lucky_bonus", "game_id", game, "cust_id", r.s("cust_id"), "day", day(0), "kind", "share") != null) return ok("reward_value", "0");
			db.insert("lucky_bonus", set(new JsonObject(), "game_id", game, "cust_id", r.s("cust_id"), "day", day(0), "kind", "share", "times", s(rw, "reward_value")));
			return ok("reward_value", s(rw, "reward_value"));
		});
		on("7301208", r -> { // reward after paying an order (operate_type 2) in a scene; empty = none
			JsonObject o = order(r);
			JsonArray a = new JsonArray();
			for (JsonObject rw : filter(db.t("rewards"), r, "operate_type,scene:scenes_for,scenes_for"))
				if (db.find("lucky_bonus", "order_id", s(o, "id"), "game_id", s(rw, "object_id")) == null) {
					db.insert("lucky_bonus", set(new JsonObject(), "game_id", s(rw, "object_id"), "cust_id", s(o, "cust_id"), "day", day(0),
							"kind", "pay", "order_id", s(o, "id"), "times", s(rw, "reward_value")));
					a.add(Store.typed("rewards", rw));
				}
			return a;
		});
	}

	private JsonObject drawOut(JsonObject d) {
		JsonObject p = db.find("prizes", "id", s(d, "prize_id"));
		JsonObject g = db.find("lucky", "id", s(d, "game_id"));
		return set(person(d, s(d, "cust_id")), "prize_lv", s(p, "prize_lv"), "prize_name", s(p, "prize_name"), "prize_photo", s(p, "prize_photo"),
				"prize_type", s(p, "prize_type"), "assets_type", s(p, "assets_type"), "activity_title", s(g, "title"), "activity_introduce", s(g, "game_desc"));
	}

	// ---------------------------------------------------------------- teachers, courses, coach invitations

	private void teachers() {
		on("8201006", list("teachers", "region_code@,sports_type,cust_id!,name~"));
		on("8201101", r -> { // priceby 1 free courses only, 2 cheapest first, 3 dearest first (a course costs its cheapest class)
			List<JsonObject> rows = filter(db.t("courses"), r, "region_code@,cust_id!,teacher_cust_id:cust_id!,sports_type,classtype,course_name~");
			Function<JsonObject, Double> low = c -> db.where("groups", "course_id", s(c, "id")).stream().mapToDouble(g -> d(s(g, "price"))).min().orElse(0);
			if (r.s("priceby").equals("1")) rows.removeIf(c -> low.apply(c) > 0);
			if (r.s("priceby").equals("2")) rows.sort(Comparator.comparing(low));
			if (r.s("priceby").equals("3")) rows.sort(Comparator.comparing(low).reversed());
			return page(r, rows, "courses", null);
		});
		on("8201102", r -> one("courses", need(db.find("courses", "id", r.any("id", "course_id", "main_obj_id")), "课程不存在")));
		on("7001217", r -> { // a course's class groups, or the group an order bought
			JsonObject o = r.has("order_id") ? db.find("orders", "id", r.s("order_id")) : null;
			if (o != null) return one("groups", db.find("groups", "id", s(o, "group_id")));
			return page(r, db.where("groups", "course_id", r.s("course_id")), "groups", null);
		});
		on("8201201", r -> { // buy a class group
			JsonObject u = user(r.s("cust_id"));
			JsonObject c = need(db.find("courses", "id", r.any("course_id", "class_id", "id")), "课程不存在");
			JsonObject g = need(db.find("groups", "id", r.any("group_id", "class_group_id")), "班级不存在");
			if (d(s(g, "max_people")) > 0 && d(s(g, "buy_people")) >= d(s(g, "max_people"))) throw new Fail("该班级已满员");
			int n = Math.max(1, r.i("buy_count", (int) Math.max(1, d(s(g, "buy_count")))));
			JsonObject t = db.find("teachers", "cust_id", s(c, "cust_id"));
			JsonObject o = newOrder(s(u, "cust_id"), "13", d(s(g, "price")), set(new JsonObject(), "cust_id", s(c, "cust_id"), "name", s(t, "name")),
					s(c, "id"), n, s(c, "sports_type"));
			set(o, "group_id", s(g, "id"), "recvaddress", r.any("address", "addr"), "coach_mobile", s(t, "mobile"), "usingobj", s(g, "class_name"));
			g.addProperty("buy_people", String.valueOf((int) d(s(g, "buy_people")) + 1));
			if (d(s(o, "orderamount")) == 0) settle(o, "5");
			return ok("order_id", s(o, "id"), "order_number", s(o, "order_number"), "flag", d(s(o, "orderamount")) == 0 ? "0" : "1");
		});
		on("8201301", list("helps", "cust_id!,teacher_cust_id:cust_id!,sports_type"));
		on("8201302", r -> { // a coach's bookable hours on a date: each help time row, free unless booked
			JsonArray a = new JsonArray();
			for (JsonObject h : db.where("helps", "cust_id", r.any("cust_id", "teacher_cust_id")))
				for (int t = (int) d(s(h, "start_time")); t < (int) d(s(h, "end_time")); t++) {
					String id = s(h, "id") + "_" + r.s("date") + "_" + String.format("%02d", t);
					a.add(set(new JsonObject(), "id", id, "sparring_id", s(h, "id"), "sparring_date", r.any("date", "sparring_date"),
							"sparring_time", String.format("%02d0000", t), "goods_status", takenNum(id) > 0 ? "1" : "0", "node_id", ""));
				}
			return a;
		});
		on("8201202", r -> { // invite a coach: sparring info "timeId,timeId,..." (ids from 8201302)
			JsonObject u = user(r.s("cust_id"));
			JsonObject h = need(db.find("helps", "id", r.any("help_id", "sparring_id", "id")), "陪练服务不存在");
			JsonObject t = db.find("teachers", "cust_id", s(h, "cust_id"));
			List<String> times = new ArrayList<>();
			for (String x : r.any("sparring_info", "sparringinfo", "times").split("[,|#;]"))
				if (!x.trim().isEmpty()) times.add(x.trim());
			if (times.isEmpty()) throw new Fail("请选择时间");
			for (String x : times)
				if (takenNum(x) > 0) throw new Fail("所选时间已被预约");
			JsonObject o = newOrder(s(u, "cust_id"), "14", d(s(h, "price")) * times.size(), set(new JsonObject(), "cust_id", s(h, "cust_id"), "name", s(t, "name")),
					s(h, "id"), times.size(), s(h, "sports_type"));
			set(o, "recvaddress", r.any("address", "addr"), "coach_mobile", s(t, "mobile"), "recvname", s(u, "name"));
			for (String x : times) {
				take(x, 1);
				db.insert("order_items", set(new JsonObject(), "order_id", s(o, "id"), "slot_id", x, "tradenumber", "1", "price", s(h, "price")));
			}
			if (d(s(o, "orderamount")) == 0) settle(o, "5");
			return ok("order_id", s(o, "id"), "order_number", s(o, "order_number"), "orderamount", s(o, "orderamount"),
					"flag", d(s(o, "orderamount")) == 0 ? "0" : "1");
		});
	}
}
