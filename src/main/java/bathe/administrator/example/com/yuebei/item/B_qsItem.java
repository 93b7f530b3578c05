/*
 * Holds one match row of fifteen values set by the constructor and read through getters, with no
 * setters.
 */
package bathe.administrator.example.com.yuebei.item;

public class B_qsItem {

	int aid;
	String title;
	String ctitle;
	String stime;
	String address;
	/**
	 * The counts are text, so callers must parse them before comparing.
	 */
	String zcount;
	String kcount;
	String count;
	String ball;
	String gametitle;
	String gamepic;
	String ketitle;
	String pic;
	/**
	 * status, like the other fields, is package-private, which lets the same-package subclass
	 * Ball_item return it from getStartstr.
	 */
	String status;
	String isdel;

	/**
	 * This parameter order decides which field gets which value; Ball_item takes its arguments in
	 * another order and reorders them when it calls this constructor.
	 */
	public B_qsItem(int aid, String title, String ctitle, String stime, String address, String zcount, String kcount, String count, String ball, String gametitle, String gamepic, String ketitle, String pic, String status, String isdel) {
		super();
		this.aid = aid;
		this.title = title;
		this.ctitle = ctitle;
		this.stime = stime;
		this.address = address;
		this.zcount = zcount;
		this.kcount = kcount;
		this.count = count;
		this.ball = ball;
		this.gametitle = gametitle;
		this.gamepic = gamepic;
		this.ketitle = ketitle;
		this.pic = pic;
		this.status = status;
		this.isdel = isdel;
	}

	public int getAid() {
		return aid;
	}

	public String getStime() {
		return stime;
	}

	public String getZcount() {
		return zcount;
	}

	public String getKcount() {
		return kcount;
	}

	public String getCount() {
		return count;
	}

	public String getBall() {
		return ball;
	}

	public String getGametitle() {
		return gametitle;
	}

	public String getGamepic() {
		return gamepic;
	}

	public String getKetitle() {
		return ketitle;
	}

	public String getPic() {
		return pic;
	}

	public String getStatus() {
		return status;
	}
}
