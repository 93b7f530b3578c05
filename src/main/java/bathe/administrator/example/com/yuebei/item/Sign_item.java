package bathe.administrator.example.com.yuebei.item;

/**
 * Holds a boxed Integer chooseid, which can therefore be null, along with three strings and a
 * boolean ok. isOk follows the boolean getter convention, and the rest use get.
 */
public class Sign_item {

	Integer chooseid;
	String title;
	String cost;
	String ycount;
	boolean ok;

	public Sign_item(Integer chooseid, String title, String cost, String ycount, boolean ok) {
		super();
		this.chooseid = chooseid;
		this.title = title;
		this.cost = cost;
		this.ycount = ycount;
		this.ok = ok;
	}

	public Integer getChooseid() {
		return chooseid;
	}

	public String getTitle() {
		return title;
	}

	public String getCost() {
		return cost;
	}

	public String getYcount() {
		return ycount;
	}

	public boolean isOk() {
		return ok;
	}
}
