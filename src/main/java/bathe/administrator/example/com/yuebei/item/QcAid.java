/*
 * Holds a title and two ints, aid and feetype, set once in the constructor and read through
 * getters.
 */
package bathe.administrator.example.com.yuebei.item;

public class QcAid {

	String title;
	int aid;
	int feetype;

	public QcAid(String title, int aid, int feetype) {
		super();
		this.title = title;
		this.aid = aid;
		this.feetype = feetype;
	}

	public String getTitle() {
		return title;
	}

	public int getAid() {
		return aid;
	}

	public int getFeetype() {
		return feetype;
	}
}
