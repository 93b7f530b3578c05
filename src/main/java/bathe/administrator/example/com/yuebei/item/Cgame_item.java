package bathe.administrator.example.com.yuebei.item;

/**
 * A member of a club or a match: avatar, name and phone. groupid is filled only for a pending
 * member (Exa_item), whose request the owner answers.
 */
public class Cgame_item {

	String uid;
	String picurl;
	String username;
	String groupid;
	String mobile;

	public Cgame_item(String uid, String picurl, String username, String groupid, String mobile) {
		super();
		this.uid = uid;
		this.picurl = picurl;
		this.username = username;
		this.groupid = groupid;
		this.mobile = mobile;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}
}
