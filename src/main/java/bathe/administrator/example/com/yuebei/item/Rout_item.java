/*
 * Holds eight values for one row, all Strings including money, so any amount or count arrives as
 * text and must be parsed before arithmetic. The constructor takes them in a fixed order (orderid,
 * images, title, address, addtime, yibaoming, quxiao, money), and each has a getter.
 */
package bathe.administrator.example.com.yuebei.item;

public class Rout_item {

	String orderid;
	String images;
	String title;
	String address;
	String addtime;
	String yibaoming;
	String quxiao;
	String money;

	public Rout_item(String orderid, String images, String title, String address, String addtime, String yibaoming, String quxiao, String money) {
		super();
		this.orderid = orderid;
		this.images = images;
		this.title = title;
		this.address = address;
		this.addtime = addtime;
		this.yibaoming = yibaoming;
		this.quxiao = quxiao;
		this.money = money;
	}

	public String getOrderid() {
		return orderid;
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

	public String getYibaoming() {
		return yibaoming;
	}

	public String getQuxiao() {
		return quxiao;
	}

	public String getMoney() {
		return money;
	}
}
