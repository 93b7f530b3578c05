/*
 * Holds a boxed Integer cid and five strings, all set once by the constructor and only read
 * afterwards. Because cid is an Integer, getCid can return null, and unboxing that value would
 * throw.
 */
package bathe.administrator.example.com.yuebei.item;

/**
 * The court session chosen on Stadium_information, kept on MyApplication until Challenge reads it.
 */
public class Sta_ITem {

	Integer cid;
	String title;
	String address;
	String time;
	String cost;
	String dqTime;

	public Sta_ITem(Integer cid, String title, String address, String time, String cost, String dqTime) {
		super();
		this.cid = cid;
		this.title = title;
		this.address = address;
		this.time = time;
		this.cost = cost;
		this.dqTime = dqTime;
	}

	public Integer getCid() {
		return cid;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getTime() {
		return time;
	}

	public String getCost() {
		return cost;
	}

	public String getDqTime() {
		return dqTime;
	}
}
