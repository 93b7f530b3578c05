/*
 * Holds an Integer cid, a catname string and a boolean ok flag. setOk changes the flag in place
 * after construction.
 */
package bathe.administrator.example.com.yuebei.item;

public class Type_item {

	Integer cid;
	String catname;
	boolean ok;

	public Type_item(Integer cid, String catname, boolean ok) {
		super();
		this.cid = cid;
		this.catname = catname;
		this.ok=ok;
	}

	/**
	 * The Integer may be null, and unboxing it to int would then throw.
	 */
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

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}
}
