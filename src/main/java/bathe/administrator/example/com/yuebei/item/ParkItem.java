/*
 * Holds one row with an int aid, six strings and an int islike, all set by the constructor. Unlike
 * the other item classes here, it has setters, so a row that is already shown can be changed in
 * place.
 */
package bathe.administrator.example.com.yuebei.item;

public class ParkItem {

	int aid;
	String collect;
	String title;
	String address;
	String phone;
	String img;
	String ball;
	int islike;

	public ParkItem(int aid, String collect, String title, String address, String phone, String img, String ball, int islike) {
		super();
		this.aid = aid;
		this.collect = collect;
		this.title = title;
		this.address = address;
		this.phone = phone;
		this.img = img;
		this.ball = ball;
		this.islike = islike;
	}

	public int getAid() {
		return aid;
	}

	public String getCollect() {
		return collect;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getImg() {
		return img;
	}

	public String getBall() {
		return ball;
	}

	public int getIslike() {
		return islike;
	}

	/**
	 * collect and islike are the only fields with setters; everything else stays as constructed.
	 */
	public void setCollect(String collect) {
		this.collect = collect;
	}

	public void setIslike(int islike) {
		this.islike = islike;
	}
}
