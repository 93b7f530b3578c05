/*
 * Holds one order row as the twelve strings given to the constructor, with getters for some of
 * them and no setters.
 */
package bathe.administrator.example.com.yuebei.item;

public class AAFItem {

	/**
	 * The fields are package-private, so code in this package can read or change them directly.
	 */
	String orderid;
	String otype;
	String ostatus;
	String bstatus;
	String picurl;
	String title;
	String stime;
	String etime;
	String address;
	String cost;
	String mobile;
	String isdel;

	/**
	 * All twelve parameters are String, so a call with two values swapped still compiles; callers
	 * must keep this order.
	 */
	public AAFItem(String orderid, String otype, String ostatus, String bstatus, String picurl, String title, String stime, String etime, String address, String cost, String mobile, String isdel) {
		super();
		this.orderid = orderid;
		this.otype = otype;
		this.ostatus = ostatus;
		this.bstatus = bstatus;
		this.picurl = picurl;
		this.title = title;
		this.stime = stime;
		this.etime = etime;
		this.address = address;
		this.cost = cost;
		this.mobile = mobile;
		this.isdel = isdel;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getOstatus() {
		return ostatus;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getStime() {
		return stime;
	}

	public String getCost() {
		return cost;
	}

	public String getIsdel() {
		return isdel;
	}

	public String getMobile() {
		return mobile;
	}
}
