/*
 * Plain holder for one member's profile: private fields with a setter and a getter each, and
 * nothing computed. MyApplication keeps one instance in its static userInfoBean. The settings
 * screen shows the logout button only while that reference is non-null and clears it after a
 * successful logout. Fields are typed either String or Object, and nothing here converts between
 * the two, so reading an Object field means casting it or calling toString.
 */
package com.lantavan.ayocar.Model;

public class UserInfoBean {

	/**
	 * Identifier fields are kept as String. Comparing two beans must use equals rather than ==,
	 * and as text an id of "7" sorts after "10".
	 */
	private String member_id;
	private String member_lv_id;
	private String crm_member_id;
	/**
	 * Typed Object: the getter returns the same reference that was set, so a number stored here
	 * comes back as a number and needs toString or a cast before it can be shown as text.
	 */
	private Object name;
	/**
	 * The point value is text. A caller doing arithmetic must parse it first:
	 * Integer.parseInt("120") gives 120, while null or "" throws NumberFormatException.
	 */
	private String point;
	private Object lastname;
	private Object firstname;
	private Object area;
	private Object addr;
	private Object address;
	private Object pinpai;
	/**
	 * mobile and tel are Object, so a caller dialing or formatting them must first turn them into
	 * strings and handle null.
	 */
	private Object mobile;
	private Object tel;
	private String email;
	private Object zip;
	private String order_num;
	private Object refer_id;
	private Object refer_url;
	/**
	 * b_year, b_month and b_day are three separate Object fields. Combining them needs each one
	 * converted, and any of them may be null independently.
	 */
	private Object b_year;
	private Object b_month;
	private Object b_day;
	private String sex;
	private Object addon;
	private String wedlock;
	private Object education;
	private Object vocation;
	private Object interest;
	/**
	 * advance and advance_freeze are separate Strings with no link between them here, so a total
	 * or a difference must be parsed and computed by the caller.
	 */
	private String advance;
	private String advance_freeze;
	/**
	 * point_freeze and point_history sit beside point, with no check that they agree; each one is
	 * stored exactly as set.
	 */
	private String point_freeze;
	private String point_history;
	private Object score_rate;
	private Object reg_ip;
	/**
	 * regtime is kept as the raw String that was set, with no parsing, so its format is whatever
	 * the caller supplied.
	 */
	private String regtime;
	private String state;
	private Object pay_time;
	private String biz_money;
	private Object fav_tags;
	private Object custom;
	private Object cur;
	private Object lang;
	/**
	 * A badge count built from unreadmsg needs parsing, and a value that was never set stays null
	 * rather than becoming 0.
	 */
	private String unreadmsg;
	/**
	 * disabled is text, not a boolean, so a check on it must compare strings; "0" and "false" are
	 * both non-null values here.
	 */
	private String disabled;
	private Object remark;
	private String remark_type;
	/**
	 * login_count and experience are Strings; adding 1 to login_count needs a parse first, because
	 * "5" + 1 concatenates to "51".
	 */
	private String login_count;
	private String experience;
	private Object foreign_id;
	private Object resetpwd;
	private Object resetpwdtime;
	private String member_refer;
	private String source;
	private String username;

	/**
	 * Each setter assigns its argument directly, with no null check or trimming. Passing null
	 * makes the matching getter return null afterwards.
	 */
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public void setMember_lv_id(String member_lv_id) {
		this.member_lv_id = member_lv_id;
	}

	public void setCrm_member_id(String crm_member_id) {
		this.crm_member_id = crm_member_id;
	}

	/**
	 * Accepts any Object, so a non-text value can be stored as the name and only fails later,
	 * where a caller casts it to String.
	 */
	public void setName(Object name) {
		this.name = name;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public void setLastname(Object lastname) {
		this.lastname = lastname;
	}

	public void setFirstname(Object firstname) {
		this.firstname = firstname;
	}

	public void setArea(Object area) {
		this.area = area;
	}

	public void setAddr(Object addr) {
		this.addr = addr;
	}

	public void setAddress(Object address) {
		this.address = address;
	}

	public void setPinpai(Object pinpai) {
		this.pinpai = pinpai;
	}

	public void setMobile(Object mobile) {
		this.mobile = mobile;
	}

	public void setTel(Object tel) {
		this.tel = tel;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setZip(Object zip) {
		this.zip = zip;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public void setRefer_id(Object refer_id) {
		this.refer_id = refer_id;
	}

	public void setRefer_url(Object refer_url) {
		this.refer_url = refer_url;
	}

	public void setB_year(Object b_year) {
		this.b_year = b_year;
	}

	public void setB_month(Object b_month) {
		this.b_month = b_month;
	}

	public void setB_day(Object b_day) {
		this.b_day = b_day;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAddon(Object addon) {
		this.addon = addon;
	}

	public void setWedlock(String wedlock) {
		this.wedlock = wedlock;
	}

	public void setEducation(Object education) {
		this.education = education;
	}

	public void setVocation(Object vocation) {
		this.vocation = vocation;
	}

	public void setInterest(Object interest) {
		this.interest = interest;
	}

	public void setAdvance(String advance) {
		this.advance = advance;
	}

	public void setAdvance_freeze(String advance_freeze) {
		this.advance_freeze = advance_freeze;
	}

	public void setPoint_freeze(String point_freeze) {
		this.point_freeze = point_freeze;
	}

	public void setPoint_history(String point_history) {
		this.point_history = point_history;
	}

	public void setScore_rate(Object score_rate) {
		this.score_rate = score_rate;
	}

	public void setReg_ip(Object reg_ip) {
		this.reg_ip = reg_ip;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setPay_time(Object pay_time) {
		this.pay_time = pay_time;
	}

	public void setBiz_money(String biz_money) {
		this.biz_money = biz_money;
	}

	public void setFav_tags(Object fav_tags) {
		this.fav_tags = fav_tags;
	}

	public void setCustom(Object custom) {
		this.custom = custom;
	}

	public void setCur(Object cur) {
		this.cur = cur;
	}

	public void setLang(Object lang) {
		this.lang = lang;
	}

	public void setUnreadmsg(String unreadmsg) {
		this.unreadmsg = unreadmsg;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public void setRemark(Object remark) {
		this.remark = remark;
	}

	public void setRemark_type(String remark_type) {
		this.remark_type = remark_type;
	}

	public void setLogin_count(String login_count) {
		this.login_count = login_count;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public void setForeign_id(Object foreign_id) {
		this.foreign_id = foreign_id;
	}

	public void setResetpwd(Object resetpwd) {
		this.resetpwd = resetpwd;
	}

	public void setResetpwdtime(Object resetpwdtime) {
		this.resetpwdtime = resetpwdtime;
	}

	public void setMember_refer(String member_refer) {
		this.member_refer = member_refer;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Each getter returns its field unchanged. A field that was never set returns null, the Java
	 * default for a reference field.
	 */
	public String getMember_id() {
		return member_id;
	}

	public String getMember_lv_id() {
		return member_lv_id;
	}

	public String getCrm_member_id() {
		return crm_member_id;
	}

	/**
	 * Returned as Object: String.valueOf(getName()) gives "null" for an unset name, while
	 * getName().toString() throws NullPointerException.
	 */
	public Object getName() {
		return name;
	}

	/**
	 * Returns the text exactly as stored, so a value that was never set gives null rather than
	 * "0".
	 */
	public String getPoint() {
		return point;
	}

	public Object getLastname() {
		return lastname;
	}

	public Object getFirstname() {
		return firstname;
	}

	public Object getArea() {
		return area;
	}

	public Object getAddr() {
		return addr;
	}

	public Object getAddress() {
		return address;
	}

	public Object getPinpai() {
		return pinpai;
	}

	/**
	 * Returned as Object; a caller that needs a phone string must convert it and handle null
	 * itself.
	 */
	public Object getMobile() {
		return mobile;
	}

	public Object getTel() {
		return tel;
	}

	public String getEmail() {
		return email;
	}

	public Object getZip() {
		return zip;
	}

	public String getOrder_num() {
		return order_num;
	}

	public Object getRefer_id() {
		return refer_id;
	}

	public Object getRefer_url() {
		return refer_url;
	}

	public Object getB_year() {
		return b_year;
	}

	public Object getB_month() {
		return b_month;
	}

	public Object getB_day() {
		return b_day;
	}

	public String getSex() {
		return sex;
	}

	public Object getAddon() {
		return addon;
	}

	public String getWedlock() {
		return wedlock;
	}

	public Object getEducation() {
		return education;
	}

	public Object getVocation() {
		return vocation;
	}

	public Object getInterest() {
		return interest;
	}

	public String getAdvance() {
		return advance;
	}

	public String getAdvance_freeze() {
		return advance_freeze;
	}

	public String getPoint_freeze() {
		return point_freeze;
	}

	public String getPoint_history() {
		return point_history;
	}

	public Object getScore_rate() {
		return score_rate;
	}

	public Object getReg_ip() {
		return reg_ip;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getState() {
		return state;
	}

	public Object getPay_time() {
		return pay_time;
	}

	public String getBiz_money() {
		return biz_money;
	}

	public Object getFav_tags() {
		return fav_tags;
	}

	public Object getCustom() {
		return custom;
	}

	public Object getCur() {
		return cur;
	}

	public Object getLang() {
		return lang;
	}

	public String getUnreadmsg() {
		return unreadmsg;
	}

	/**
	 * Returns the stored text. Whether a member counts as disabled is decided by the caller's
	 * string comparison, not here.
	 */
	public String getDisabled() {
		return disabled;
	}

	public Object getRemark() {
		return remark;
	}

	public String getRemark_type() {
		return remark_type;
	}

	public String getLogin_count() {
		return login_count;
	}

	public String getExperience() {
		return experience;
	}

	public Object getForeign_id() {
		return foreign_id;
	}

	public Object getResetpwd() {
		return resetpwd;
	}

	public Object getResetpwdtime() {
		return resetpwdtime;
	}

	public String getMember_refer() {
		return member_refer;
	}

	public String getSource() {
		return source;
	}

	/**
	 * Returns the stored username. Nothing in this class fills it from the other name fields.
	 */
	public String getUsername() {
		return username;
	}
}
