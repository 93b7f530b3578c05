/*
 * Holds one row of an int aid, five strings and an int islike, all fixed after construction.
 */
package bathe.administrator.example.com.yuebei.item;

public class Gamef_item {

	int aid;
	String images;
	String title;
	String address;
	String campaign;
	String trends;
	int islike;

	/**
	 * The two ints come first and last, and the five strings between them must keep this order.
	 */
	public Gamef_item(int aid, String images, String title, String address, String campaign, String trends, int islike) {
		super();
		this.aid = aid;
		this.images = images;
		this.title = title;
		this.address = address;
		this.campaign = campaign;
		this.trends = trends;
		this.islike = islike;
	}

	public int getAid() {
		return aid;
	}

	public String getImages() {
		return images;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getCampaign() {
		return campaign;
	}

	public String getTrends() {
		return trends;
	}

	public int getIslike() {
		return islike;
	}
}
