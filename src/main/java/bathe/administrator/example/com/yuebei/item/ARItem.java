/*
 * Holds one event row of an int aid and ten strings, read through getters and never changed by
 * this class after construction.
 */
package bathe.administrator.example.com.yuebei.item;

public class ARItem {

	int aid;
	String title;
	String stime;
	String etime;
	String address;
	String picurl;
	/**
	 * count and rcount are text, so callers must parse them before doing any arithmetic.
	 */
	String count;
	String rcount;
	String startstr;
	String weburl;
	String shareurl;

	/**
	 * The ten String parameters sit in a row, so arguments must follow this order exactly; a swap
	 * compiles without error.
	 */
	public ARItem(int aid, String title, String stime, String etime, String address, String picurl, String count, String rcount, String startstr, String weburl, String shareurl) {
		super();
		this.aid = aid;
		this.title = title;
		this.stime = stime;
		this.etime = etime;
		this.address = address;
		this.picurl = picurl;
		this.count = count;
		this.rcount = rcount;
		this.startstr = startstr;
		this.weburl = weburl;
		this.shareurl = shareurl;
	}

	public int getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getStime() {
		return stime;
	}

	public String getEtime() {
		return etime;
	}

	public String getAddress() {
		return address;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getCount() {
		return count;
	}

	public String getRcount() {
		return rcount;
	}

	public String getStartstr() {
		return startstr;
	}

	public String getWeburl() {
		return weburl;
	}
}
