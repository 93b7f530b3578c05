/*
 * Holds seven values for one entry, and every one of them is a String, including nid, isread and
 * orderid. Any number or flag among them therefore stays as text, and callers parse or compare it
 * themselves; the constructor sets all seven and each has a getter.
 */
package bathe.administrator.example.com.yuebei.item;

public class MNITem {

	String typeName;
	String addtime;
	String picurl;
	String nid;
	String isread;
	String content;
	String orderid;

	public MNITem(String typeName, String addtime, String picurl, String nid, String isread, String content, String orderid) {
		super();
		this.typeName = typeName;
		this.addtime = addtime;
		this.picurl = picurl;
		this.nid = nid;
		this.isread = isread;
		this.content = content;
		this.orderid = orderid;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getNid() {
		return nid;
	}

	public String getIsread() {
		return isread;
	}

	public String getContent() {
		return content;
	}

	public String getOrderid() {
		return orderid;
	}
}
