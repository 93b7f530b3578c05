/*
 * Holds one match row of fourteen strings and two ints, set only by the constructor and read
 * through getters.
 */
package bathe.administrator.example.com.yuebei.item;

public class Appoin_item {

	/**
	 * The fields are package-private, so the same-package subclass Appoin_item2 can read them, as
	 * it does with typename.
	 */
	int aid;
	String title;
	String ctitle;
	String sdate;
	String stime;
	/**
	 * zcount, kcount and count are text, so callers must parse them to compare or add.
	 */
	String zcount;
	String kcount;
	String count;
	String gametitle;
	String gamepic;
	String ketitle;
	String pic;
	String address;
	String picurl;
	int type;
	String typename;

	/**
	 * Sixteen positional parameters ending with type and then typename; Appoin_item2 passes its
	 * own arguments in this order.
	 */
	public Appoin_item(int aid, String title, String ctitle, String sdate, String stime, String zcount, String kcount, String count, String gametitle, String gamepic, String ketitle, String pic, String address, String picurl, int type, String typename) {
		super();
		this.aid = aid;
		this.title = title;
		this.ctitle = ctitle;
		this.sdate = sdate;
		this.stime = stime;
		this.zcount = zcount;
		this.kcount = kcount;
		this.count = count;
		this.gametitle = gametitle;
		this.gamepic = gamepic;
		this.ketitle = ketitle;
		this.pic = pic;
		this.address = address;
		this.picurl = picurl;
		this.type = type;
		this.typename = typename;
	}

	public int getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getCtitle() {
		return ctitle;
	}

	public String getSdate() {
		return sdate;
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

	public String getPicurl() {
		return picurl;
	}

	public String getTypeName() {
		return typename;
	}
}
