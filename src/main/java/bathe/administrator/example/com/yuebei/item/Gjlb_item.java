/*
 * Holds one row of list data: an int aid, a title, an address, a picture URL and three more int
 * values. All are set once by the constructor and read back through getters; there are no setters,
 * and islike has no getter.
 */
package bathe.administrator.example.com.yuebei.item;

public class Gjlb_item {

	int aid;
	String title;
	String address;
	String picurl;
	int acount;
	int dynamic;
	int islike;

	public Gjlb_item(int aid, String title, String address, String picurl, int acount, int dynamic, int islike) {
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

	public int getAcount() {
		return acount;
	}

	public int getDynamic() {
		return dynamic;
	}
}
