/*
 * Holds one row of an int aid and six strings, fixed after construction.
 */
package bathe.administrator.example.com.yuebei.item;

/**
 * Same order as Gjlb_item, but the counts are text here (Gjlb_Adapter compares them as numbers).
 */
public class Bs_item {

	int aid;
	String title;
	String address;
	String picurl;
	/**
	 * acount and dynamic are text and must be parsed before any arithmetic.
	 */
	String acount;
	String dynamic;
	String islike;

	/**
	 * Six String parameters sit in a row, so a swapped pair still compiles.
	 */
	public Bs_item(int aid, String title, String address, String picurl, String acount, String dynamic, String islike) {
		super();
		this.aid = aid;
		this.title = title;
		this.address = address;
		this.picurl = picurl;
		this.acount = acount;
		this.dynamic = dynamic;
		this.islike = islike;
	}

	public int getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getAcount() {
		return acount;
	}

	public String getDynamic() {
		return dynamic;
	}
}
