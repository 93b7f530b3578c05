/*
 * Holds two ints, ball and aid, and five strings, set by the constructor in that order. Every
 * field except ball has a getter, so ball is readable only from within this package.
 */
package bathe.administrator.example.com.yuebei.item;

public class Signing_court_item {

	int ball;
	int aid;
	String images;
	String title;
	String address;
	String addtime;
	String courninfo;

	public Signing_court_item(int ball, int aid, String images, String title, String address, String addtime, String courninfo) {
		super();
		this.ball = ball;
		this.aid = aid;
		this.images = images;
		this.title = title;
		this.address = address;
		this.addtime = addtime;
		this.courninfo = courninfo;
	}

	public int getAid() {
		return aid;
	}

	public String getImages() {
		return images;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getCourninfo() {
		return courninfo;
	}
}
