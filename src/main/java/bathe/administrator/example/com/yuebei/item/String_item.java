/*
 * Holds a boxed Integer cid, which may be null, and two strings, text and number, all set in the
 * constructor.
 */
package bathe.administrator.example.com.yuebei.item;

public class String_item {

	Integer cid;
	String text;
	String number;

	public String_item(Integer cid, String text, String number) {
		super();
		this.cid = cid;
		this.text = text;
		this.number = number;
	}

	public Integer getCid() {
		return cid;
	}

	public String getText() {
		return text;
	}

	public String getNumber() {
		return number;
	}
}
