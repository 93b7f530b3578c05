/*
 * Holder for fifteen string values that is filled by an all-argument constructor and exposed
 * through unchecked getters and setters. It does not implement Serializable, so unlike Match_item
 * it cannot go through Java serialization. It carries isdel where Match_item carries aid; the
 * other fourteen fields match.
 */
package bathe.administrator.example.com.yuebei.item;

public class MJItem {
	String gameid;
	String orderid;
	String ostatus;
	String ball;
	/**
	 * The count fields are stored as text, so callers must parse them before doing arithmetic;
	 * Integer.parseInt throws NumberFormatException for null or non-numeric text.
	 */
	String count;
	String zcount;
	String kcount;
	String gametitle;
	String gamepic;
	String ketitle;
	String pic;
	String stime;
	String cost;
	String mobile;
	String isdel;

	/**
	 * Arguments follow the field declaration order exactly. Since all fifteen are Strings, the
	 * compiler cannot catch two that are swapped.
	 */
	public MJItem(String gameid, String orderid, String ostatus, String ball, String count, String zcount, String kcount, String gametitle, String gamepic, String ketitle, String pic, String stime, String cost, String mobile, String isdel) {
		super();
		this.gameid = gameid;
		this.orderid = orderid;
		this.ostatus = ostatus;
		this.ball = ball;
		this.count = count;
		this.zcount = zcount;
		this.kcount = kcount;
		this.gametitle = gametitle;
		this.gamepic = gamepic;
		this.ketitle = ketitle;
		this.pic = pic;
		this.stime = stime;
		this.cost = cost;
		this.mobile = mobile;
		this.isdel = isdel;
	}

	public String getGameid() {
		return gameid;
	}

	/**
	 * The setters assign directly, with no null or format check, so an object can hold any mix of
	 * empty, null or malformed values.
	 */
	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOstatus() {
		return ostatus;
	}

	public void setOstatus(String ostatus) {
		this.ostatus = ostatus;
	}

	public String getBall() {
		return ball;
	}

	public void setBall(String ball) {
		this.ball = ball;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getZcount() {
		return zcount;
	}

	public void setZcount(String zcount) {
		this.zcount = zcount;
	}

	public String getKcount() {
		return kcount;
	}

	public void setKcount(String kcount) {
		this.kcount = kcount;
	}

	public String getGametitle() {
		return gametitle;
	}

	public void setGametitle(String gametitle) {
		this.gametitle = gametitle;
	}

	public String getGamepic() {
		return gamepic;
	}

	public void setGamepic(String gamepic) {
		this.gamepic = gamepic;
	}

	public String getKetitle() {
		return ketitle;
	}

	public void setKetitle(String ketitle) {
		this.ketitle = ketitle;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIsdel() {
		return isdel;
	}

	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}

}
