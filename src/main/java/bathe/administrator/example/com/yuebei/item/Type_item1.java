/*
 * Holds the same cid, catname and ok values as Type_item, but it is a separate type. Converting
 * between the two means copying the fields.
 */
package bathe.administrator.example.com.yuebei.item;

public class Type_item1 {

	Integer cid;
	String catname;
	boolean ok;

	public Type_item1(Integer cid, String catname, boolean ok) {
		super();
		this.cid = cid;
		this.catname = catname;
		this.ok=ok;
	}

	public Integer getCid() {
		return cid;
	}

	public void setCid(Integer cid) {
		this.cid = cid;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	/**
	 * The flag is a primitive, so it cannot be null and is always set by the constructor.
	 */
	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}
}
