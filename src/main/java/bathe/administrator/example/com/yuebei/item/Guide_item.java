/*
 * Pairs a title with a link URL string, both set by the constructor and only read afterwards.
 */
package bathe.administrator.example.com.yuebei.item;

public class Guide_item {

	String title;
	String linkurl;

	public Guide_item(String title, String linkurl) {
		super();
		this.title = title;
		this.linkurl = linkurl;
	}

	public String getTitle() {
		return title;
	}

	public String getLinkurl() {
		return linkurl;
	}
}
