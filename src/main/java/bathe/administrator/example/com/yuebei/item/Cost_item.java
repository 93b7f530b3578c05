package bathe.administrator.example.com.yuebei.item;

import java.io.Serializable;

/**
 * One fee option: name, money, minimum count and count, in that order. Serializable, because
 * Cost_publish hands the list back to Publish_hd in an Intent.
 */
public class Cost_item implements Serializable {

	String string;
	String string1;
	String string2;
	String string3;
	String string4;

	public Cost_item(String string, String string1, String string2, String string3, String string4) {
		super();
		this.string = string;
		this.string1 = string1;
		this.string2 = string2;
		this.string3 = string3;
		this.string4 = string4;
	}

	public String getString1() {
		return string1;
	}

	public String getString2() {
		return string2;
	}

	public String getString3() {
		return string3;
	}

	public String getString4() {
		return string4;
	}
}
