/*
 * Holds one row with a boxed adid and aid around four strings, fixed after construction; only some
 * fields have getters.
 */
package bathe.administrator.example.com.yuebei.item;

public class Gg_item {

	Integer adid;
	String title;
	String picurl;
	String weburl;
	String type;
	/**
	 * Boxed, so getAid may return null.
	 */
	Integer aid;

	public Gg_item(Integer adid, String title, String picurl, String weburl, String type, Integer aid) {
		super();
		this.adid = adid;
		this.title = title;
		this.picurl = picurl;
		this.weburl = weburl;
		this.type = type;
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public String getWeburl() {
		return weburl;
	}

	public String getType() {
		return type;
	}

	public Integer getAid() {
		return aid;
	}
}
