/*
 * Carries four strings and an int index, all passed to the constructor. name, num, image and
 * account have getters, while index can only be read by code in the same package.
 */
package bathe.administrator.example.com.yuebei.item;

public class MBCItem {

	String name;
	String num;
	String image;
	int index;
	String account;

	public MBCItem(String name, String num, String image, int index, String account) {
		super();
		this.name = name;
		this.num = num;
		this.image = image;
		this.index = index;
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public String getImage() {
		return image;
	}

	public String getAccount() {
		return account;
	}
}
