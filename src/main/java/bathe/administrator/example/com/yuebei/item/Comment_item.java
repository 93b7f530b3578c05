/*
 * Holds one comment row. islike and likenum have setters, so a shown comment can change its like
 * state and count in place.
 */
package bathe.administrator.example.com.yuebei.item;

public class Comment_item {

	/**
	 * Boxed, so aid can be null.
	 */
	Integer aid;
	String addtime;
	String picurl;
	String username;
	String content;
	/**
	 * islike is an int here, while likenum is text and must be parsed before adding to it.
	 */
	int islike;
	String likenum;

	public Comment_item(Integer aid, String addtime, String picurl, String username, String content, int islike, String likenum) {
		super();
		this.aid = aid;
		this.addtime = addtime;
		this.picurl = picurl;
		this.username = username;
		this.content = content;
		this.islike = islike;
		this.likenum = likenum;
	}

	public Integer getAid() {
		return aid;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getUsername() {
		return username;
	}

	public String getContent() {
		return content;
	}

	public int getIslike() {
		return islike;
	}

	public String getLikenum() {
		return likenum;
	}

	public void setIslike(int islike) {
		this.islike = islike;
	}

	public void setLikenum(String likenum) {
		this.likenum = likenum;
	}
}
