/*
 * Serializable holder for fifteen values, one Integer and fourteen strings. The values are set
 * once through the all-argument constructor and can then be read and replaced through plain
 * getters and setters that do no checks. Because Integer and String are both serializable, every
 * field can go through Java serialization.
 */
package bathe.administrator.example.com.yuebei.item;

import java.io.Serializable;

public class HomePage_item implements Serializable {

	/**
	 * The fields are package-private, so classes in the same package can read or write them
	 * without the accessors.
	 */
	Integer aid;
	String islike;
	String issign;
	String mobile;
	String guanijanzi;
	String weburl;
	String imageT;
	String Gkng;
	String image;
	String money;
	String number;
	String title;
	String address;

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	String shareurl;

	public String getIslike() {
		return islike;
	}

	public void setIslike(String islike) {
		this.islike = islike;
	}

	public String getIssign() {
		return issign;
	}

	public void setIssign(String issign) {
		this.issign = issign;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Parameter order differs from field order: shareurl comes first and aid fifth. Every argument
	 * except aid is a String, so swapping two strings still compiles. Callers must follow this
	 * exact sequence.
	 */
	public HomePage_item(String shareurl,String islike, String issign, String mobile, Integer aid, String guanijanzi, String imageT, String gkng, String image, String money, String number, String title, String address, String addtime, String weburl) {
		super();
		this.shareurl = shareurl;
		this.aid = aid;
		this.islike =islike;
		this.issign = issign;
		this.mobile = mobile;
		this.imageT = imageT;
		// The field name differs from the parameter only in the case of its first letter, so no
		// this qualifier is needed to tell them apart.
		Gkng = gkng;
		this.image = image;
		this.money = money;
		this.number = number;
		this.title = title;
		this.address = address;
		this.addtime = addtime;
		this.guanijanzi=guanijanzi;
		this.weburl=weburl;

	}

	/**
	 * This returns the boxed Integer, which may be null; assigning it to an int unboxes it and
	 * throws NullPointerException in that case.
	 */
	public Integer getAid() {
		return aid;
	}

	public void setAid(Integer aid) {
		this.aid = aid;
	}

	public String getGuanijanzi() {
		return guanijanzi;
	}

	public void setGuanijanzi(String guanijanzi) {
		this.guanijanzi = guanijanzi;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getImageT() {
		return imageT;
	}

	public void setImageT(String imageT) {
		this.imageT = imageT;
	}

	public String getGkng() {
		return Gkng;
	}

	public void setGkng(String gkng) {
		Gkng = gkng;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	/**
	 * Declaring the field after the methods that use it is legal in Java; where it is declared has
	 * no effect on construction.
	 */
	String addtime;

	
	
}
