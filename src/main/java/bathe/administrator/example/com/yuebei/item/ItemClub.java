/*
 * Holds three strings, aid, name and img, set in the constructor and exposed read-only; here aid
 * is text, not an int.
 */
package bathe.administrator.example.com.yuebei.item;

public class ItemClub {

	String aid;
	String name;
	String img;

	public ItemClub(String aid, String name, String img) {
		super();
		this.aid = aid;
		this.name = name;
		this.img = img;
	}

	public String getAid() {
		return aid;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}
}
