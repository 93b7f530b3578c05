/*
 * Holds one post row. Only zan and islike have setters, so a shown cell can update both in place
 * after a toggle while everything else stays as built.
 */
package bathe.administrator.example.com.yuebei.item;

import java.util.ArrayList;

/**
 * iamges is an ArrayList, not a List, because Agame puts it in an Intent as a Serializable extra.
 */
public class Agame_item {

	/**
	 * A boxed Integer, so aid may be null, and unboxing it to int would then throw.
	 */
	Integer aid;
	String image;
	String title;
	String gkng;
	String bits;
	String stime;
	String etime;
	String content;
	String zan;
	String pinLun;
	ArrayList<String> iamges;
	String weburl;
	/**
	 * islike is kept as text here, unlike the int islike in Comment_item and Gamef_item.
	 */
	String islike;

	/**
	 * Thirteen positional parameters, eleven of them String, so the order must match the field
	 * order above.
	 */
	public Agame_item(Integer aid, String image, String title, String gkng, String bits, String stime, String etime, String content, String zan, String pinLun, ArrayList<String> iamges, String weburl, String islike) {
		super();
		this.aid = aid;
		this.image = image;
		this.title = title;
		this.gkng = gkng;
		this.bits = bits;
		this.stime = stime;
		this.etime = etime;
		this.content = content;
		this.zan = zan;
		this.pinLun = pinLun;
		this.iamges = iamges;
		this.weburl = weburl;
		this.islike = islike;
	}

	public Integer getAid() {
		return aid;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getGkng() {
		return gkng;
	}

	public String getBits() {
		return bits;
	}

	public String getStime() {
		return stime;
	}

	public String getEtime() {
		return etime;
	}

	public String getContent() {
		return content;
	}

	public String getZan() {
		return zan;
	}

	public String getPinLun() {
		return pinLun;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this item.
	 */
	public ArrayList<String> getIamges() {
		return iamges;
	}

	public String getWeburl() {
		return weburl;
	}

	// The reply has no separate share address: the post's page is what gets shared.
	public String getShrell() {
		return weburl;
	}

	public String getIslike() {
		return islike;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public void setIslike(String islike) {
		this.islike = islike;
	}
}
